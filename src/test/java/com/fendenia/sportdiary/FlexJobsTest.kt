/*
 * Robolectric tests of the flexibility features, driven through the real screens. Each flow starts
 * where a user would, usually MainActivity. It takes the intent that activity started from its
 * shadow and builds the next activity from that intent. The results are then checked in the stores
 * (PrescriptionStore, FeelStore, StretchStore) and in the shared ShellNav hand-off. Delayed work
 * is moved forward with Ui.idle or by advancing the main looper.
 */
package com.fendenia.sportdiary

import android.view.View
import android.widget.TextView
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.prescription.RecoveryPrescriptionEngine
import com.fendenia.sportdiary.data.prescription.SyncState
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.StretchCatalog
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.ui.flex.PrescriptionBuilderActivity
import com.fendenia.sportdiary.ui.flex.StretchPlayerActivity
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.ui.shell.ShellNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FlexJobsTest {

    /**
     * Opening the builder through MainActivity's button, rather than building it directly, passes
     * on whatever extras main puts on the intent.
     */
    private fun builderFromTonight(): PrescriptionBuilderActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_open_prescription).performClick()
        return Robolectric.buildActivity(PrescriptionBuilderActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Taps the player's primary button until the end-of-session dialog shows. */
    private fun playThrough(player: StretchPlayerActivity) {
        // The 200-tap cap ends the loop even if the dialog never appears; the test then fails at
        // its later dialog and store checks.
        repeat(200) {
            if (ShadowDialog.getLatestDialog()?.isShowing == true) return
            // Idling after each click lets the player's posted steps run before the next check for
            // the dialog.
            player.findViewById<View>(R.id.btn_primary).performClick(); Ui.idle()
        }
    }

    @Test
    fun builderGeneratesSavesSyncsAndAddsAMove() {
        val builder = builderFromTonight()
        val grid = builder.findViewById<View>(R.id.region_grid)
        // Tapping the low-back chip three times raises its level. It is then the only region in
        // targetRegions, as the later check shows.
        repeat(3) { Ui.tap(grid, "腰部") }
        Ui.tap(builder, "15 分钟")
        builder.findViewById<View>(R.id.btn_generate).performClick()
        val title = builder.findViewById<TextView>(R.id.tv_preview_title).text.toString()
        assertTrue(title.startsWith("腰部"))

        builder.findViewById<View>(R.id.btn_save_sync).performClick()
        // The sync finishes only after looper time passes, so one second is advanced before the
        // saved state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val saved = PrescriptionStore.latest()!!
        assertEquals(SyncState.SYNCED, saved.syncState)
        // A synced prescription carries both a receipt id starting with "RX-" and a sync time, and
        // the screen shows that receipt id in its badge.
        assertTrue(saved.syncReceiptId!!.startsWith("RX-") && saved.syncTime != null)
        assertTrue(Ui.screen(builder).contains("已同步 · ${saved.syncReceiptId}"))
        assertEquals(listOf("low_back"), saved.targetRegions)

        // Adding a move must grow the list by exactly one and recompute totalMinutes with the
        // engine's estimate. It must also pick a move not already in the list, which the
        // distinct-id check confirms.
        builder.findViewById<View>(R.id.btn_add_move).performClick()
        val grown = PrescriptionStore.byId(saved.id)!!
        assertEquals(saved.items.size + 1, grown.items.size)
        assertEquals(RecoveryPrescriptionEngine.estimateTotalMinutes(grown.items), grown.totalMinutes)
        assertEquals(grown.items.map { it.moveId }.distinct().size, grown.items.size)
        assertTrue(Ui.screen(builder).contains("总时长 ${grown.totalMinutes} 分钟"))
    }

    @Test
    fun interruptedSyncIsMarkedFailedAndRetriedFromHistory() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_open_prescription).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val first = Robolectric.buildActivity(PrescriptionBuilderActivity::class.java, intent).setup()
        first.get().findViewById<View>(R.id.btn_generate).performClick()
        first.get().findViewById<View>(R.id.btn_save_sync).performClick(); Ui.idle()
        // The builder is destroyed after only an idle, with no looper time for the sync to finish.
        // An interrupted sync must leave the record FAILED, not stuck in progress.
        first.pause().stop().destroy(); Ui.idle()
        val rx = PrescriptionStore.latest()!!
        assertEquals(SyncState.FAILED, rx.syncState)

        // A fresh builder is built from the same intent; its history list offers the failed
        // prescription by title.
        val builder = Robolectric.buildActivity(PrescriptionBuilderActivity::class.java, intent).setup().get()
        Ui.tap(builder.findViewById<View>(R.id.history_container), rx.title)
        assertEquals("同步失败", builder.findViewById<TextView>(R.id.tv_sync_badge).text.toString())
        builder.findViewById<View>(R.id.btn_retry_sync).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(SyncState.SYNCED, PrescriptionStore.byId(rx.id)!!.syncState)
        // Once the retry succeeds, the retry button is hidden.
        assertEquals(View.GONE, builder.findViewById<View>(R.id.btn_retry_sync).visibility)
    }

    @Test
    fun guidedPrescriptionRecordsReliefFromTheRegionsEntered() {
        val builder = builderFromTonight()
        val grid = builder.findViewById<View>(R.id.region_grid)
        // Two taps put the neck at level 2, so the pre-session average is 2.0.
        repeat(2) { Ui.tap(grid, "颈部") }
        builder.findViewById<View>(R.id.btn_generate).performClick()
        builder.findViewById<View>(R.id.btn_start_guided).performClick()
        val rx = PrescriptionStore.latest()!!
        val player = Robolectric.buildActivity(StretchPlayerActivity::class.java, shadowOf(builder).nextStartedActivity).setup().get()
        playThrough(player)
        // The end-of-session dialog asks how the regions feel now; one tap on the neck gives level
        // 1.
        Ui.tap(ShadowDialog.getLatestDialog().window!!.decorView, "颈部")
        Ui.dialogButton()
        val done = PrescriptionStore.byId(rx.id)!!
        // A pre-session average of 2.0 and a post-session average of 1.0 give (2.0 − 1.0) / 2.0 =
        // 50 percent relief.
        assertEquals(1.0, done.postAvgTightness!!, 0.001)
        assertEquals(50, done.reliefReductionPercent)
        // Finishing a guided session also writes a feel entry tagged "stretch" and exactly one
        // stretch session.
        assertEquals("stretch", FeelStore.latest()!!.source)
        assertEquals(1, StretchStore.sessions().size)
    }

    @Test
    fun tonightPlanPlaysThroughAndHandsRegionsToFeel() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_start_plan).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The player receives only a recipe id, which is resolved through StretchCatalog. The same
        // recipe's title must appear on the main card and in the player.
        val recipe = StretchCatalog.recipe(intent.getStringExtra(StretchPlayerActivity.EXTRA_RECIPE_ID)!!)!!
        assertEquals(recipe.title, main.findViewById<TextView>(R.id.tv_plan_title).text.toString())
        val player = Robolectric.buildActivity(StretchPlayerActivity::class.java, intent).setup().get()
        assertTrue(Ui.screen(player).contains(recipe.title))
        playThrough(player)
        val session = StretchStore.sessions().single()
        assertEquals(recipe.id, session.recipeId)
        // Playing to the end records every move as completed. This makes the recipe the last
        // completed one.
        assertEquals(session.totalMoves, session.completedMoves)
        assertEquals(recipe.id, StretchStore.lastCompletedRecipeId())

        Ui.tap(ShadowDialog.getLatestDialog().window!!.decorView, "髋部")
        Ui.dialogButton()
        // One tap on the hip gives level 1. That level and the session id are left in ShellNav for
        // the next screen, and the player starts that screen.
        assertEquals(mapOf("hip" to 1), ShellNav.prefillRegions)
        assertEquals(session.id, ShellNav.prefillStretchSessionId)
        assertNotNull(shadowOf(player).nextStartedActivity)
        // ShellNav is a shared object, so its prefill is cleared to keep it from reaching later
        // tests.
        ShellNav.clear()
    }
}
