/*
 * Robolectric tests of the figures the stores compute from saved records. These cover the feel and
 * breath week counts and streaks, the prescription list's cap and its handling of duplicates, the
 * average relief, and the last completed stretch recipe. Dates are made relative to the real clock
 * with ago. Expectations that depend on the weekday are computed the same way the store should
 * compute them.
 */
package com.fendenia.sportdiary

import com.fendenia.sportdiary.data.prescription.EquipmentMode
import com.fendenia.sportdiary.data.prescription.FatigueInput
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.prescription.RecoveryPrescriptionEngine
import com.fendenia.sportdiary.data.yue.BreathSession
import com.fendenia.sportdiary.data.yue.BreathStore
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.StretchSession
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.data.yue.YueDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Week figures and streaks of the stores, kept through the app's MMKV storage. */
@RunWith(RobolectricTestRunner::class)
class StoreRulesTest {

    /**
     * ago(n) gives the date string n days before now. Eight days back is always before the current
     * week's Monday, so lastWeek never counts toward this week.
     */
    private val day = 24 * 3600 * 1000L
    private fun ago(n: Int) = YueDate.today(System.currentTimeMillis() - n * day)
    private val lastWeek = ago(8)

    @Test
    fun feelAndBreathWeekFiguresAndStreaks() {
        listOf(ago(0), ago(1), lastWeek).forEach { FeelStore.add(FeelEntry(id = FeelStore.newId(), date = it, feel = "ok", minutes = 5)) }
        // Yesterday falls in the previous week when today is Monday, so the expected count is
        // derived, not fixed.
        assertEquals(listOf(ago(0), ago(1), lastWeek).count { it >= YueDate.weekStart() }, FeelStore.weekCount())
        // Today and yesterday are logged and the day before is not, so the streak is 2.
        assertEquals(2, FeelStore.nightStreak())

        BreathStore.addSession(BreathSession(ago(1), "box4444", "box", 3, 2))
        BreathStore.addSession(BreathSession(ago(0), "box4444", "box", 0, 0))
        BreathStore.addSession(BreathSession(lastWeek, "box4444", "box", 5, 4))
        // Only yesterday's 3 rounds can count this week. Today's session adds 0, and last week's
        // is outside the week.
        assertEquals(if (ago(1) >= YueDate.weekStart()) 3 else 0, BreathStore.weekCompletedRounds())
        // Today's zero-round session does not extend the streak, so only yesterday counts: 1.
        assertEquals(1, BreathStore.breathNightStreak())
    }

    @Test
    fun prescriptionsStayUniqueCappedAndAverageRelief() {
        val input = FatigueInput(mapOf("neck" to 2), 10, EquipmentMode.BODYWEIGHT, 3)
        repeat(41) { PrescriptionStore.save(RecoveryPrescriptionEngine.buildPrescription(input, id = "p$it")) }
        PrescriptionStore.save(PrescriptionStore.byId("p5")!!)
        // Saving 41 prescriptions keeps only the newest 40, so p0 is dropped. Saving p5 again
        // moves it to the front instead of adding a second copy.
        assertEquals(40, PrescriptionStore.all().size)
        assertEquals("p5", PrescriptionStore.latest()!!.id)
        assertNull(PrescriptionStore.byId("p0"))
        // No prescription has relief recorded yet, so there is no average.
        assertNull(PrescriptionStore.averageReliefReduction())

        PrescriptionStore.recordPostSessionRelief("p5", mapOf("neck" to 1))
        val p6 = PrescriptionStore.byId("p6")!!
        PrescriptionStore.save(p6.copy(preAvgTightness = 3.0))
        PrescriptionStore.recordPostSessionRelief("p6", mapOf("neck" to 1))
        // p6 has a pre-session value of 3.0 and a post-session value of 1, which rounds to 67
        // percent. p5 starts at the neck's 2.0 and gives 50. p6 was saved last, so it comes first.
        assertEquals(listOf(67, 50), PrescriptionStore.all().take(2).map { it.reliefReductionPercent })
        // The two reliefs, 67 and 50, average to 58.
        assertEquals(58, PrescriptionStore.averageReliefReduction())
    }

    @Test
    fun lastCompletedRecipeSkipsUnfinishedSessions() {
        StretchStore.addSession(StretchSession("a", ago(1), "unknown", "x", 5, 3, 3))
        // A completed session whose recipe id is not in the catalog does not count.
        assertNull(StretchStore.lastCompletedRecipeId())
        val recipe = com.fendenia.sportdiary.data.yue.StretchCatalog.allRecipes()
        StretchStore.addSession(StretchSession("b", ago(1), recipe[0].id, "x", 5, 3, 3))
        StretchStore.addSession(StretchSession("c", ago(0), recipe[1].id, "x", 5, 2, 3))
        // Session "c" finished only 2 of 3 moves, so the latest fully completed recipe is still
        // recipe[0].
        assertEquals(recipe[0].id, StretchStore.lastCompletedRecipeId())
    }
}
