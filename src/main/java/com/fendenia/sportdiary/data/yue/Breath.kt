/*
 * Breathing protocols (phases of inhale, hold and exhale), the built-in catalog, the user's custom
 * pattern, the evening recommendation and the store of sessions and hold tests.
 */
package com.fendenia.sportdiary.data.yue

import com.fendenia.sportdiary.util.MMKVStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * One step of a breathing protocol. In the catalog, kind is "inhale", "hold" or "exhale", and
 * seconds is how long the step lasts. BreathCatalog.phases leaves out any step whose seconds is
 * not above zero.
 */
data class BreathPhase(val kind: String, val label: String, val seconds: Int)

/**
 * A protocol whose phases run in list order once per round. defaultRounds is how many rounds
 * BreathSessionActivity runs before it finishes on its own.
 */
data class BreathProtocol(
    val id: String,
    val title: String,
    val subtitle: String,
    val defaultRounds: Int,
    val phases: List<BreathPhase>
)

/**
 * Four durations in seconds, in the order inhale, first hold, exhale, second hold. A zero removes
 * that step from the protocol built by BreathStore.customProtocol.
 */
data class BreathCustomPattern(val inhale: Int, val hold1: Int, val exhale: Int, val hold2: Int)

/**
 * One recorded breathing session. The date is compared as a string against YueDate.weekStart() for
 * the week totals, and minutes is the whole rounds' seconds rounded up.
 */
data class BreathSession(
    val date: String,
    val protocolId: String,
    val protocolTitle: String,
    val roundsCompleted: Int,
    val minutes: Int
)

/**
 * One breath-hold test: the day it was taken and how many seconds the hold lasted.
 */
data class BreathHoldTest(val date: String, val seconds: Int)

object BreathCatalog {
    /**
     * Builds the four steps in a fixed order and drops those of zero or fewer seconds. For
     * example, phases(4, 7, 8, 0) gives inhale, hold and exhale, which is 19 seconds a round.
     */
    internal fun phases(inhale: Int, hold1: Int, exhale: Int, hold2: Int) = listOf(
        BreathPhase("inhale", "吸气", inhale),
        BreathPhase("hold", "屏息", hold1),
        BreathPhase("exhale", "呼气", exhale),
        BreathPhase("hold", "屏息", hold2)
    ).filter { it.seconds > 0 }

    val sleep478 = BreathProtocol("sleep478", "4-7-8 助眠呼吸", "吸 4 · 屏 7 · 呼 8", 6, phases(4, 7, 8, 0))
    val box4444 = BreathProtocol("box4444", "方块呼吸", "吸 4 · 屏 4 · 呼 4 · 屏 4", 8, phases(4, 4, 4, 4))
    val resonance66 = BreathProtocol("resonance66", "共振呼吸", "吸 6 · 呼 6", 10, phases(6, 0, 6, 0))
    val restore446 = BreathProtocol("restore446", "恢复呼吸", "吸 4 · 屏 4 · 呼 6", 8, phases(4, 4, 6, 0))

    fun builtIn(): List<BreathProtocol> = listOf(sleep478, box4444, resonance66, restore446)

    /**
     * Built-in protocols are searched first. The custom protocol always carries the id "custom",
     * so only that id can reach it. Its pattern is read from storage on each call, and an unknown
     * id gives null.
     */
    fun byId(id: String): BreathProtocol? =
        builtIn().firstOrNull { it.id == id } ?: BreathStore.customProtocol()?.takeIf { it.id == id }

    /**
     * Length of one round in seconds; for box4444 this is 4 + 4 + 4 + 4 = 16.
     */
    fun roundSeconds(p: BreathProtocol): Int = p.phases.sumOf { it.seconds }
}

object BreathPlanner {
    /** Mirrors the prescription engine: tired evenings get 4-7-8, tight ones box breathing. */
    fun recommendProtocol(feel: FeelEntry?): BreathProtocol {
        // With no feel entry, a missing energy counts as 3, a missing sleepiness as 0 and missing
        // regions as 0. The branches are checked in order, so energy 2 with tightness 4 still gets
        // 4-7-8, while energy 4 with tightness 3 gets box breathing.
        if (feel == null) return BreathCatalog.restore446
        val energy = feel.energy ?: 3
        val maxTight = feel.regions?.values?.maxOrNull() ?: 0
        return when {
            energy <= 2 || (feel.sleepiness ?: 0) >= 4 -> BreathCatalog.sleep478
            maxTight >= 3 -> BreathCatalog.box4444
            energy >= 4 -> BreathCatalog.resonance66
            else -> BreathCatalog.restore446
        }
    }
}

object BreathStore {
    /**
     * Each list is kept as one JSON string under its own key; the custom pattern is one JSON
     * object.
     */
    private const val KEY_SESSIONS = "feiyu_breath_sessions_v1"
    private const val KEY_HOLDS = "feiyu_breath_holds_v1"
    private const val KEY_CUSTOM = "feiyu_breath_custom_v1"
    private val gson = Gson()

    /**
     * When the stored text parses to null, the pattern falls back to inhale 4 and exhale 6 with no
     * holds.
     */
    fun customPattern(): BreathCustomPattern =
        gson.fromJson(MMKVStore.getString(KEY_CUSTOM, ""), BreathCustomPattern::class.java) ?: BreathCustomPattern(4, 0, 6, 0)

    fun saveCustom(pattern: BreathCustomPattern) {
        MMKVStore.putString(KEY_CUSTOM, gson.toJson(pattern))
    }

    /** The saved custom pattern as a protocol, or null before one is saved. */
    fun customProtocol(): BreathProtocol? {
        // Without this check, customPattern's fallback would surface as a "custom" protocol before
        // the user has saved one.
        if (MMKVStore.getString(KEY_CUSTOM, "").isEmpty()) return null
        val p = customPattern()
        // The subtitle shows all four numbers, zeros included, even though zero steps are left out
        // of the phases.
        return BreathProtocol("custom", "自定义节奏", "吸 ${p.inhale} · 屏 ${p.hold1} · 呼 ${p.exhale} · 屏 ${p.hold2}", 6,
            BreathCatalog.phases(p.inhale, p.hold1, p.exhale, p.hold2))
    }

    /**
     * Sessions are newest first. orEmpty turns a null parse into an empty list.
     */
    fun sessions(): List<BreathSession> =
        gson.fromJson<List<BreathSession>>(MMKVStore.getString(KEY_SESSIONS, "[]"), object : TypeToken<List<BreathSession>>() {}.type).orEmpty()

    fun addSession(session: BreathSession) {
        // The whole list is rewritten on each add, with the new session put in front so the list
        // stays newest first.
        MMKVStore.putString(KEY_SESSIONS, gson.toJson(listOf(session) + sessions()))
    }

    /**
     * Keeps sessions whose date string sorts at or after the start of this week.
     */
    private fun weekSessions() = YueDate.weekStart().let { start -> sessions().filter { it.date >= start } }

    fun weekCompletedRounds(): Int = weekSessions().sumOf { it.roundsCompleted }

    fun weekMinutes(): Int = weekSessions().sumOf { it.minutes }

    /**
     * Only days with at least one completed round count toward the streak, and duplicate dates
     * collapse in the set.
     */
    fun breathNightStreak(): Int = YueDate.streakDays(sessions().filter { it.roundsCompleted > 0 }.map { it.date }.toSet())

    fun holdTests(): List<BreathHoldTest> =
        gson.fromJson<List<BreathHoldTest>>(MMKVStore.getString(KEY_HOLDS, "[]"), object : TypeToken<List<BreathHoldTest>>() {}.type).orEmpty()

    fun addHoldTest(seconds: Int) {
        // The test is stamped with today's date and placed at the front, so the list stays newest
        // first.
        MMKVStore.putString(KEY_HOLDS, gson.toJson(listOf(BreathHoldTest(YueDate.today(), seconds)) + holdTests()))
    }

    /**
     * Empties sessions and hold tests but leaves the saved custom pattern in place.
     */
    fun clearAll() {
        MMKVStore.putString(KEY_SESSIONS, "[]")
        MMKVStore.putString(KEY_HOLDS, "[]")
    }
}
