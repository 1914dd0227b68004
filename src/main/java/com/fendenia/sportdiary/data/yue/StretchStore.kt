/*
 * Keeps completed stretch sessions, the move queue and favourite recipes as JSON in MMKVStore.
 */
package com.fendenia.sportdiary.data.yue

import com.fendenia.sportdiary.util.MMKVStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

data class StretchQueueItem(val slug: String?, val name: String, val cover: String?)

data class StretchSession(
    val id: String,
    val date: String,
    val recipeId: String,
    val recipeTitle: String,
    val durationMin: Int,
    val completedMoves: Int,
    val totalMoves: Int
)

object StretchStore {
    private const val KEY_SESSIONS = "feiyu_stretch_sessions_v1"
    private const val KEY_QUEUE = "feiyu_stretch_queue_v1"
    private const val KEY_FAVS = "feiyu_stretch_favs_v1"
    private val gson = Gson()

    private inline fun <reified T> read(key: String): List<T> =
        gson.fromJson<List<T>>(MMKVStore.getString(key, "[]"), object : TypeToken<List<T>>() {}.type).orEmpty()

    fun sessions(): List<StretchSession> = read(KEY_SESSIONS)

    fun addSession(session: StretchSession) {
        MMKVStore.putString(KEY_SESSIONS, gson.toJson(listOf(session) + sessions()))
    }

    fun newId(): String = UUID.randomUUID().toString()

    /** The newest catalog recipe that was played to its last move. */
    fun lastCompletedRecipeId(): String? =
        sessions().firstOrNull { it.completedMoves >= it.totalMoves && StretchCatalog.recipe(it.recipeId) != null }?.recipeId

    fun clearSessions() {
        MMKVStore.putString(KEY_SESSIONS, "[]")
    }

    fun queue(): List<StretchQueueItem> = read(KEY_QUEUE)

    fun addToQueue(item: StretchQueueItem) {
        MMKVStore.putString(KEY_QUEUE, gson.toJson(queue().filterNot { it.slug == item.slug } + item))
    }

    fun favouriteRecipeIds(): List<String> = read(KEY_FAVS)

    /** Adds the recipe to the favourites, or removes it when it is there; true when it was added. */
    fun toggleFavourite(recipeId: String): Boolean {
        val favs = favouriteRecipeIds()
        val added = recipeId !in favs
        MMKVStore.putString(KEY_FAVS, gson.toJson(if (added) favs + recipeId else favs - recipeId))
        return added
    }
}
