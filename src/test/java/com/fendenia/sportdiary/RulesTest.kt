/*
 * Plain JUnit checks of the pure rules the features depend on. These cover the engine's duration
 * tiers, move counts, region ranking, hold lengths and relief math, the week insights, and the
 * date helpers. No Android runtime is needed, because every call here takes its inputs as
 * arguments, including "now" for the date helpers. Dates are built at local noon, and expected
 * values are written out as literal date strings.
 */
package com.fendenia.sportdiary

import com.fendenia.sportdiary.data.prescription.EquipmentMode
import com.fendenia.sportdiary.data.prescription.FatigueInput
import com.fendenia.sportdiary.data.prescription.PrescriptionItem
import com.fendenia.sportdiary.data.prescription.PrescriptionStage
import com.fendenia.sportdiary.data.prescription.RecoveryPrescriptionEngine as Engine
import com.fendenia.sportdiary.data.yue.BreathCatalog
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.RecoveryInsights
import com.fendenia.sportdiary.data.yue.StretchSession
import com.fendenia.sportdiary.data.yue.YueDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

/** The rules the jobs rest on: engine, insights and dates. */
class RulesTest {

    /**
     * Calendar months are 0-based, hence m - 1; noon keeps the instant well inside the intended
     * day.
     */
    private fun millis(y: Int, m: Int, d: Int) = Calendar.getInstance().apply { set(y, m - 1, d, 12, 0, 0) }.timeInMillis

    @Test
    fun durationTiersSetMoveCountsAndBreathRounds() {
        // The tier boundaries: 6 stays at 5, 7 goes to 10, 12 stays at 10, 13 goes to 15, 17 stays
        // at 15 and 18 goes to 20. A request of 0 still gets the 5-minute tier.
        assertEquals(listOf(5, 5, 10, 10, 15, 15, 20), listOf(0, 6, 7, 12, 13, 17, 18).map(Engine::normalizeDuration))
        val tight = mapOf("neck" to 2, "shoulder" to 2, "low_back" to 2, "hip" to 2)
        // The move count excludes the one breath cooldown item, which always comes last. The 5-,
        // 10- and 20-minute tiers give 3, 5 and 9 moves.
        for ((minutes, moves) in listOf(5 to 3, 10 to 5, 20 to 9)) {
            val rx = Engine.buildPrescription(FatigueInput(tight, minutes, EquipmentMode.BODYWEIGHT, 3))
            val stages = rx.items.groupingBy { it.stage }.eachCount()
            assertEquals(moves, rx.items.size - 1)
            // Sessions of 15 minutes or more get two wake-up moves; shorter ones get one.
            assertEquals(if (minutes >= 15) 2 else 1, stages[PrescriptionStage.WAKEUP])
            assertEquals(PrescriptionStage.BREATH_COOLDOWN, rx.items.last().stage)
            assertEquals(Engine.estimateTotalMinutes(rx.items), rx.totalMinutes)
        }
        val breath = BreathCatalog.restore446
        val short = Engine.buildPrescription(FatigueInput(mapOf("neck" to 1), 5)).items.last()
        // The closing breath item in a 5-minute session uses half the protocol's default rounds,
        // but never fewer than 2. For example, 3 default rounds give 3 / 2 = 1, which is raised to
        // 2. The count is then multiplied by the seconds per round.
        assertEquals((breath.defaultRounds / 2).coerceAtLeast(2) * BreathCatalog.roundSeconds(breath), short.holdSec)
    }

    @Test
    fun regionsRankByTightnessThenBodyOrder() {
        // Higher tightness ranks first. Calf and hip tie at 2, and hip comes first by body order.
        // The shoulder at 0 is left out.
        assertEquals(listOf("neck", "low_back", "hip", "calf"),
            Engine.rankTargetRegions(mapOf("calf" to 2, "hip" to 2, "neck" to 5, "low_back" to 3, "shoulder" to 0)))
        // With no regions entered, the engine falls back to neck and shoulder.
        assertEquals(listOf("neck", "shoulder"), Engine.rankTargetRegions(emptyMap()))
    }

    @Test
    fun noMoveRepeatsAndLowEnergyShortensHolds() {
        // Every equipment mode is crossed with energy levels 1 to 5. No move may appear twice, and
        // every non-breath hold must stay within 15 to 60 seconds.
        for (eq in EquipmentMode.values()) for (energy in 1..5) {
            val rx = Engine.buildPrescription(FatigueInput(mapOf("hamstring" to 3, "calf" to 3), 20, eq, energy))
            val ids = rx.items.mapNotNull { it.moveId }
            assertEquals(ids.distinct(), ids)
            rx.items.filter { it.stage != PrescriptionStage.BREATH_COOLDOWN }.forEach { assert(it.holdSec in 15..60) }
        }
        val calm = Engine.buildPrescription(FatigueInput(mapOf("neck" to 1), 10, energyLevel = 1)).items.first()
        val lively = Engine.buildPrescription(FatigueInput(mapOf("neck" to 1), 10, energyLevel = 3)).items.first()
        assertEquals(lively.moveId, calm.moveId)
        // Energy level 1 keeps the same first move but holds it 5 seconds shorter than level 3,
        // clamped to 15..60.
        assertEquals((lively.holdSec - 5).coerceIn(15, 60), calm.holdSec)
        // Extra moves offered for a prescription exclude the moves already used and contain no
        // duplicates.
        val extra = Engine.availableExtraMoves(setOf(calm.moveId!!), EquipmentMode.BODYWEIGHT).map { it.id }
        assertEquals(extra.distinct(), extra)
        assert(calm.moveId !in extra)
    }

    @Test
    fun reliefAndTightnessAverages() {
        // (2.5 − 1.0) / 2.5 = 60 percent. Feeling worse gives 0, not a negative value, and a
        // pre-session value of 0 also gives 0.
        assertEquals(60, Engine.calculateReliefReductionPercent(2.5, 1.0))
        assertEquals(0, Engine.calculateReliefReductionPercent(1.0, 2.0))
        assertEquals(0, Engine.calculateReliefReductionPercent(0.0, 1.0))
        // Only the three non-zero regions count: (3 + 2 + 2) / 3 = 2.333, rounded to 2.33.
        // Counting the zero would give 1.75.
        assertEquals(2.33, Engine.averageTightness(mapOf("neck" to 3, "hip" to 2, "calf" to 2, "low_back" to 0)), 0.0)
        // A listed region missing from the map does not pull the average down, so it stays 2.0.
        assertEquals(2.0, Engine.averageTightness(mapOf("hip" to 2), listOf("neck")), 0.0)
        assertEquals(0.0, Engine.averageTightness(emptyMap()), 0.0)
        val items = listOf(
            PrescriptionItem("a", PrescriptionStage.WAKEUP, "m1", "m1", "neck", 30, 2, ""),
            PrescriptionItem("b", PrescriptionStage.FOCUS_RELEASE, "m2", "m2", "hip", 25, 1, ""),
            PrescriptionItem("c", PrescriptionStage.BREATH_COOLDOWN, "br", "br", "breath", 60, 1, ""),
        )
        assertEquals(3, Engine.estimateTotalMinutes(items))
    }

    /**
     * The id is made from date plus feel, so each entry in a list needs a distinct pair.
     */
    private fun feel(date: String, feel: String = "ok", regions: Map<String, Int>? = null, source: String? = null, session: String? = null) =
        FeelEntry(id = date + feel, date = date, feel = feel, minutes = 10, source = source, stretchSessionId = session, regions = regions)

    /**
     * A session with 3 of 3 moves done, using its date as its id.
     */
    private fun session(date: String) = StretchSession(date, date, "r", "r", 10, 3, 3)

    @Test
    fun insightThresholds() {
        // The reference week starts on this Monday.
        val week = "2026-03-02"
        // One night alone gives no insight, even at hip level 3.
        assertNull(RecoveryInsights.summarize(listOf(feel(week, regions = mapOf("hip" to 3))), emptyList(), week))
        val justUnder = listOf(feel(week, regions = mapOf("hip" to 2)), feel("2026-03-03", regions = mapOf("hip" to 1, "neck" to 0)), feel("2026-03-04", regions = mapOf("hip" to 1)))
        // The hip levels 2, 1 and 1 average 1.33, just under the line, so there is no insight.
        assertNull(RecoveryInsights.summarize(justUnder, emptyList(), week))
        val atLine = listOf(feel(week, regions = mapOf("hip" to 2)), feel("2026-03-03", regions = mapOf("hip" to 1)))
        // The hip levels 2 and 1 over two nights average 1.5, which reaches the line and names the
        // hip.
        assertEquals("本周髋部偏紧", RecoveryInsights.summarize(atLine, emptyList(), week)!!.text)
        // The same entries, asked about the following week, fall outside it and give nothing.
        assertNull(RecoveryInsights.summarize(atLine, emptyList(), "2026-03-09"))

        val stretchDays = listOf(session("2026-03-03"), session("2026-03-04"))
        val sameDay = listOf(feel("2026-03-03", "easy"), feel("2026-03-04"), feel("2026-03-04", "easy", source = "stretch"))
        // On the two stretch days, the entry tagged "stretch" is not counted. That leaves one easy
        // entry out of two.
        assertEquals("有柔韧的晚上，1/2 次体感偏轻松", RecoveryInsights.summarize(sameDay, stretchDays, week)!!.text)
        val linked = listOf(feel("2026-03-05", "easy", session = "x"), feel("2026-03-06", "easy", session = "y"))
        // Entries linked to a stretch session are counted on their own: both are easy, giving 2/2.
        assertEquals("做完柔韧方案后有 2/2 次记成轻松", RecoveryInsights.summarize(linked, stretchDays, week)!!.text)
        // With only one stretch session in the week, the linked-entry insight is withheld.
        assertNull(RecoveryInsights.summarize(linked, stretchDays.take(1), week))
    }

    @Test
    fun weekStartsOnMondayAndStreaksSkipAnEmptyToday() {
        // Weeks start on Monday, so a Sunday belongs to the week that began six days earlier.
        // weekDates gives all seven days, Monday to Sunday, even across a month end. lastNDays
        // lists the oldest day first and ends at today.
        assertEquals("2026-02-23", YueDate.weekStart(millis(2026, 3, 1)))
        assertEquals("2026-03-02", YueDate.weekStart(millis(2026, 3, 2)))
        assertEquals((23..28).map { "2026-02-$it" } + "2026-03-01", YueDate.weekDates(millis(2026, 2, 25)))
        assertEquals(listOf("2025-12-31", "2026-01-01"), YueDate.lastNDays(2, millis(2026, 1, 1)))
        val now = millis(2026, 3, 10)
        // An empty today is skipped. Yesterday and the day before count, then a missing day stops
        // the streak at 2. If today is logged it counts too (3). If yesterday is missing as well,
        // the streak is 0.
        assertEquals(2, YueDate.streakDays(setOf("2026-03-09", "2026-03-08", "2026-03-06"), now))
        assertEquals(3, YueDate.streakDays(setOf("2026-03-10", "2026-03-09", "2026-03-08"), now))
        assertEquals(0, YueDate.streakDays(setOf("2026-03-08"), now))
    }
}
