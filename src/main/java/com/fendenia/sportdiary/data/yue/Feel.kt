/*
 * A feel diary entry (how the evening felt, minutes trained, tight regions) and its store, with
 * the week count, night streak and weekly goal.
 */
package com.fendenia.sportdiary.data.yue

import com.fendenia.sportdiary.util.MMKVStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

/**
 * feel holds one of the FEELS keys. regions maps a region key to a tightness level, and
 * FeelFragment stores only levels above zero. energy and sleepiness are levels 1 to 5 picked in
 * the form, and any optional field left empty is null.
 */
data class FeelEntry(
    val id: String,
    val date: String,
    val feel: String,
    val minutes: Int,
    val source: String? = null,
    val exerciseName: String? = null,
    val note: String? = null,
    val stretchSessionId: String? = null,
    val regions: Map<String, Int>? = null,
    val energy: Int? = null,
    val sleepiness: Int? = null,
    val tags: List<String>? = null
)

data class RecoveryInsight(val text: String)

/**
 * The order here is the order of the feel and filter chips on the record tab.
 */
val FEELS: List<String> = listOf("easy", "ok", "tired", "sore")

/**
 * A null or unknown key shows the not-recorded word instead of failing.
 */
fun feelWord(feel: String?): String = when (feel) {
    "easy" -> "轻松"
    "ok" -> "一般"
    "tired" -> "疲惫"
    "sore" -> "酸痛"
    else -> "未记录"
}

object FeelStore {
    private const val KEY = "feiyu_feels_v1"
    private const val KEY_GOAL = "feiyu_feel_goal_v1"
    private val gson = Gson()

    fun all(): List<FeelEntry> =
        gson.fromJson<List<FeelEntry>>(MMKVStore.getString(KEY, "[]"), object : TypeToken<List<FeelEntry>>() {}.type).orEmpty()

    fun add(entry: FeelEntry) {
        // The new entry goes in front, so all() is newest first and latest() can take the first
        // item.
        MMKVStore.putString(KEY, gson.toJson(listOf(entry) + all()))
    }

    fun newId(): String = UUID.randomUUID().toString()

    fun today(): String = YueDate.today()

    fun latest(): FeelEntry? = all().firstOrNull()

    fun weekStart(): String = YueDate.weekStart()

    /**
     * Counts entries rather than days, so two entries on one day count as two.
     */
    fun weekCount(): Int = weekStart().let { start -> all().count { it.date >= start } }

    /**
     * The set collapses several entries on one day into one date.
     */
    fun nightStreak(): Int = YueDate.streakDays(all().map { it.date }.toSet())

    /**
     * The goal is stored as text; a value that does not parse as a number falls back to 4.
     */
    fun goal(): Int = MMKVStore.getString(KEY_GOAL, "4").toIntOrNull() ?: 4

    fun setGoal(n: Int) {
        MMKVStore.putString(KEY_GOAL, n.toString())
    }

    fun clear() {
        // Empties the diary but keeps the weekly goal.
        MMKVStore.putString(KEY, "[]")
    }
}
