/*
 * Plays a timed stretch routine. onCreate picks a move list from the launching intent. A
 * one-second Handler tick counts `left` down and calls advancePhase at zero, moving each move
 * through INTRO, HOLD, an optional SWITCH and second HOLD, then REST. The skip and primary buttons
 * call the same advancePhase, so taps and the timer drive one state machine over phase, side,
 * moveIndex and left, and bindUi redraws after each change. When the moves run out, finishSession
 * saves a StretchSession and opens a per-region tightness dialog. That dialog either records
 * prescription relief and offers a cooldown breath session, or hands the regions to MainActivity
 * through ShellNav.
 */
package com.fendenia.sportdiary.ui.flex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.data.prescription.PrescriptionStage
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.prescription.RecoveryPrescription
import com.fendenia.sportdiary.data.prescription.RecoveryPrescriptionEngine
import com.fendenia.sportdiary.data.yue.BreathCatalog
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.StretchCatalog
import com.fendenia.sportdiary.data.yue.StretchMove
import com.fendenia.sportdiary.data.yue.StretchSession
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.data.yue.YueRegions
import com.fendenia.sportdiary.databinding.ActivityStretchPlayerBinding
import com.fendenia.sportdiary.ui.breath.BreathSessionActivity
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.ui.shell.ShellNav
import com.fendenia.sportdiary.util.SystemBars

class StretchPlayerActivity : AppCompatActivity() {

    /**
     * DONE is terminal: advancePhase returns at once for it, and scheduleTick posts nothing once
     * it is set.
     */
    private enum class Phase { INTRO, HOLD, SWITCH, REST, DONE }

    private lateinit var binding: ActivityStretchPlayerBinding
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var planId: String
    private lateinit var planTitle: String
    /**
     * Assigned by initPlanFromIntent before any read and may be empty; in that case the first
     * advance out of INTRO finds no current move and ends the session.
     */
    private lateinit var playableMoves: List<StretchMove>
    private var moveIndex = 0
    /**
     * Incremented when a move's last side leaves HOLD, whether by the timer or by a tap;
     * finishSession caps it at the move count.
     */
    private var completedMoves = 0
    private var sessionStart = 0L
    /**
     * Set whenever the intent's prescription id resolves, even if that prescription yields no
     * playable moves; showRegionDialog branches on it.
     */
    private var activePrescription: RecoveryPrescription? = null

    private var phase = Phase.INTRO
    /**
     * 0 while holding the first side, 1 after a SWITCH; REST resets it to 0 for the next move.
     */
    private var side = 0
    /**
     * Seconds remaining in the current phase; the session opens with a 3-second intro.
     */
    private var left = 3
    /**
     * Only finishSession sets this to false, which stops further ticks.
     */
    private var autoTick = true

    private val tickRunnable = object : Runnable {
        override fun run() {
            // Decrementing and the zero check are separate, so a phase that starts at 0 (a hold of
            // 0 seconds) advances on its next tick rather than counting below zero.
            if (left > 0) {
                left--
                binding.tvCountdown.text = "$left"
            }
            if (left <= 0) advancePhase()
            // advancePhase already rescheduled, but this call removes that posting and posts
            // again, so exactly one tick stays queued; after DONE nothing is posted.
            scheduleTick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        binding = ActivityStretchPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.applySystemBarInsets(binding.pageHeader.root, applyTop = true, applyHorizontal = true)
        SystemBars.applySystemBarInsets(binding.root, applyBottom = true)

        // Must run before the title and bindUi, which read planTitle and playableMoves.
        initPlanFromIntent()
        binding.pageHeader.tvTitle.text = planTitle
        binding.pageHeader.ivBack.setOnClickListener { finish() }
        binding.pageHeader.btnClose.setOnClickListener { finish() }
        binding.btnSkip.setOnClickListener { advancePhase() }
        binding.btnPrimary.setOnClickListener { advancePhase() }

        sessionStart = SystemClock.elapsedRealtime()
        left = 3
        autoTick = true
        bindUi()
        scheduleTick()
    }

    /**
     * Tries three sources in order: a stored prescription, then an explicit list of move ids, then
     * a catalog recipe. Each of the first two is used only if it yields at least one playable
     * move.
     */
    private fun initPlanFromIntent() {
        val rxId = intent.getStringExtra(EXTRA_PRESCRIPTION_ID)
        val rx = rxId?.let { PrescriptionStore.byId(it) }
        if (rx != null) {
            activePrescription = rx
            planId = rx.id
            planTitle = rx.title
            // Breath-cooldown items are left out of the player. The catalog move's cue wins over
            // the item's own, and the id falls back to the item id when it has no moveId.
            playableMoves = rx.items
                .filter { it.stage != PrescriptionStage.BREATH_COOLDOWN }
                .map { item ->
                    val m = RecoveryPrescriptionEngine.findMove(item.moveId)
                    StretchMove(
                        id = item.moveId ?: item.id,
                        name = item.name,
                        region = item.region,
                        holdSec = item.holdSec,
                        sides = item.sides,
                        cue = m?.cue ?: item.cue
                    )
                }
            // Otherwise planId and planTitle from the prescription are overwritten by a later
            // branch.
            if (playableMoves.isNotEmpty()) return
        }
        val customIds = intent.getStringArrayListExtra(EXTRA_CUSTOM_MOVE_IDS)
        if (!customIds.isNullOrEmpty()) {
            // Ids that findMove cannot resolve are dropped; if none resolve, the recipe branch
            // runs.
            playableMoves = customIds.mapNotNull { RecoveryPrescriptionEngine.findMove(it) }
            if (playableMoves.isNotEmpty()) {
                planId = "custom_queue"
                planTitle = intent.getStringExtra(EXTRA_CUSTOM_TITLE) ?: getString(R.string.stretch_player_title)
                return
            }
        }
        val fromIntent = intent.getStringExtra(EXTRA_RECIPE_ID)
        // Falls back from the intent's recipe id to the last completed recipe, then to the first
        // catalog recipe, and again to the first recipe if the id is not in the catalog.
        val recipeId = fromIntent ?: StretchStore.lastCompletedRecipeId() ?: StretchCatalog.allRecipes().first().id
        val plan = StretchCatalog.recipe(recipeId) ?: StretchCatalog.allRecipes().first()
        planId = plan.id
        planTitle = plan.title
        playableMoves = plan.moveIds.mapNotNull { StretchCatalog.move(it) }
    }

    override fun onDestroy() {
        // Clears the pending tick so the runnable cannot fire and touch the binding after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun scheduleTick() {
        // Removing first keeps a single tick queued; a button tap mid-countdown therefore restarts
        // the full one-second delay.
        handler.removeCallbacks(tickRunnable)
        if (autoTick && phase != Phase.DONE) {
            handler.postDelayed(tickRunnable, 1000L)
        }
    }

    /**
     * Transitions: INTRO (3 s) to HOLD (holdSec); HOLD to SWITCH (4 s) for two-sided moves, else
     * to REST (8 s) or finish; SWITCH back to HOLD; REST to the next INTRO.
     */
    private fun advancePhase() {
        if (phase == Phase.DONE) return
        when (phase) {
            Phase.INTRO -> {
                val move = currentMove()
                if (move == null) { finishSession(); return }
                phase = Phase.HOLD
                left = move.holdSec
                autoTick = true
            }
            Phase.HOLD -> {
                val move = currentMove()
                if (move == null) { finishSession(); return }
                // For a move with sides = 2 the first HOLD goes to SWITCH and sets side = 1, and
                // the second HOLD then takes the else branch.
                if (move.sides > 1 && side == 0) {
                    phase = Phase.SWITCH
                    left = 4
                    side = 1
                    autoTick = true
                } else {
                    // A tap during HOLD counts the move as completed, the same as letting the
                    // timer run out.
                    completedMoves++
                    goRestOrNext()
                }
            }
            Phase.SWITCH -> {
                phase = Phase.HOLD
                // A missing move gives 0 seconds, so the next tick advances straight out of this
                // HOLD.
                left = currentMove()?.holdSec ?: 0
                autoTick = true
            }
            Phase.REST -> {
                moveIndex++
                side = 0
                // Past the end of the list the session ends instead of showing another intro.
                if (moveIndex >= playableMoves.size) {
                    finishSession()
                    return
                }
                phase = Phase.INTRO
                left = 3
                autoTick = true
            }
            Phase.DONE -> return
        }
        // Finishing paths return above, so the dialog is not overwritten by a redraw.
        bindUi()
        scheduleTick()
    }

    private fun goRestOrNext() {
        // With 3 moves, reaching this from index 2 finishes directly with no trailing rest; an
        // empty list has lastIndex -1, so any index finishes.
        if (moveIndex >= playableMoves.lastIndex) {
            finishSession()
            return
        }
        phase = Phase.REST
        left = 8
        autoTick = true
    }

    private fun currentMove(): StretchMove? = playableMoves.getOrNull(moveIndex)

    private fun bindUi() {
        val move = currentMove()
        binding.tvMoveName.text = move?.name ?: planTitle
        // With 3 moves at index 2 this shows "3 / 3"; an empty list shows "1 / 1".
        binding.tvProgress.text = "${moveIndex + 1} / ${playableMoves.size.coerceAtLeast(1)}"
        binding.tvCue.text = move?.cue ?: ""
        binding.tvPhase.text = when (phase) {
            Phase.INTRO -> getString(R.string.stretch_phase_intro)
            Phase.HOLD -> when {
                side == 1 && (move?.sides ?: 1) > 1 -> "${getString(R.string.stretch_phase_hold)} · 第二侧"
                else -> getString(R.string.stretch_phase_hold)
            }
            Phase.SWITCH -> getString(R.string.stretch_phase_switch)
            Phase.REST -> getString(R.string.stretch_phase_rest)
            Phase.DONE -> getString(R.string.stretch_finish)
        }
        // Clamped so the display never shows a negative count.
        binding.tvCountdown.text = if (phase == Phase.DONE) "0" else left.coerceAtLeast(0).toString()
        binding.btnPrimary.text = when {
            // Switches the label to finish when the next tap ends the session: the last move is in
            // HOLD on its final side (side 1, or a one-sided move).
            moveIndex >= playableMoves.lastIndex && phase == Phase.HOLD && (side == 1 || (move?.sides ?: 1) <= 1) ->
                getString(R.string.stretch_finish)
            else -> getString(R.string.stretch_next)
        }
    }

    private fun finishSession() {
        phase = Phase.DONE
        autoTick = false
        handler.removeCallbacksAndMessages(null)
        // Whole minutes, truncated and at least 1. For example, 90,000 ms gives 1 and 150,000 ms
        // gives 2, and a 20-second session still records 1.
        val minutes = ((SystemClock.elapsedRealtime() - sessionStart) / 60000).toInt().coerceAtLeast(1)
        val sessionId = StretchStore.newId()
        StretchStore.addSession(
            StretchSession(
                id = sessionId,
                date = FeelStore.today(),
                recipeId = planId,
                recipeTitle = planTitle,
                durationMin = minutes,
                completedMoves = completedMoves.coerceAtMost(playableMoves.size),
                totalMoves = playableMoves.size
            )
        )
        // The activity stays open behind the dialog; only its buttons call finish.
        showRegionDialog(sessionId, minutes)
    }

    private fun showRegionDialog(sessionId: String, minutes: Int) {
        val rx = activePrescription
        // Every region starts at level 0; each row's taps update this map, which the save buttons
        // read.
        val selected = YueRegions.ALL.associateWith { 0 }.toMutableMap()
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = resources.getDimensionPixelSize(R.dimen.page_horizontal_padding)
            setPadding(pad, pad, pad, pad)
        }
        YueRegions.ALL.forEach { region ->
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, container, false) as TextView
            // Regions listed as targets of the active prescription get an extra label.
            val hint = if (rx?.targetRegions?.contains(region) == true) "（处方部位）" else ""
            row.text = "${YueRegions.label(region)}$hint · 0"
            // Each tap cycles the tightness level 0..3
            row.setOnClickListener {
                val cur = selected[region] ?: 0
                val next = (cur + 1) % 4
                selected[region] = next
                row.text = "${YueRegions.label(region)}$hint · $next"
            }
            container.addView(row)
        }
        if (rx != null) {
            MaterialAlertDialogBuilder(this)
                .setTitle("练后各部位紧度（计算酸痛缓解率）")
                .setView(container)
                .setNegativeButton(R.string.stretch_skip_regions) { _, _ -> finish() }
                .setPositiveButton("保存体感并继续") { _, _ ->
                    val updated = PrescriptionStore.recordPostSessionRelief(rx.id, selected)
                    val pct = updated?.reliefReductionPercent ?: 0
                    // A reduction of 25% or more is logged as "easy" (for example 30 gives easy,
                    // 24 gives ok).
                    val mood = if (pct >= 25) "easy" else "ok"
                    FeelStore.add(
                        FeelEntry(
                            id = FeelStore.newId(),
                            date = FeelStore.today(),
                            minutes = minutes,
                            feel = mood,
                            source = "stretch",
                            exerciseName = rx.title,
                            note = "处方跟练完成 · 酸痛缓解 ${pct}%",
                            stretchSessionId = sessionId,
                            regions = selected.filterValues { it > 0 }
                        )
                    )
                    Toast.makeText(this, "已记录体感 · 酸痛缓解 $pct%", Toast.LENGTH_SHORT).show()
                    // Falls back to the restore446 protocol when the prescription's breath id is
                    // unknown.
                    val breath = BreathCatalog.byId(rx.breathProtocolId) ?: BreathCatalog.restore446
                    MaterialAlertDialogBuilder(this)
                        .setTitle("三段式收尾呼吸")
                        .setMessage("本次酸痛缓解约 $pct%。是否立即进入「${breath.title}」降心率收尾？")
                        .setNegativeButton("完成返回") { _, _ -> finish() }
                        .setPositiveButton("进入收尾呼吸") { _, _ ->
                            BreathSessionActivity.start(this, breath.id)
                            finish()
                        }
                        .show()
                }
                .show()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.stretch_region_after)
            .setView(container)
            .setNegativeButton(R.string.stretch_skip_regions) { _, _ -> finish() }
            .setPositiveButton(R.string.stretch_go_feel) { _, _ ->
                ShellNav.prefillRegions = selected.filterValues { it > 0 }
                ShellNav.prefillStretchSessionId = sessionId
                ShellNav.source = "stretch"
                ShellNav.goFeel = true
                val intent = Intent(this, MainActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front
                    // instead of stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                startActivity(intent)
                finish()
            }
            .show()
    }

    companion object {
        const val EXTRA_RECIPE_ID = "recipe_id"
        const val EXTRA_PRESCRIPTION_ID = "prescription_id"
        const val EXTRA_CUSTOM_MOVE_IDS = "custom_move_ids"
        const val EXTRA_CUSTOM_TITLE = "custom_title"

        /**
         * Each starter sets only its own extras, so initPlanFromIntent's order decides which
         * source wins.
         */
        fun start(context: Context, recipeId: String) {
            context.startActivity(Intent(context, StretchPlayerActivity::class.java).apply {
                putExtra(EXTRA_RECIPE_ID, recipeId)
            })
        }

        fun startForPrescription(context: Context, prescriptionId: String) {
            context.startActivity(Intent(context, StretchPlayerActivity::class.java).apply {
                putExtra(EXTRA_PRESCRIPTION_ID, prescriptionId)
            })
        }

        fun startCustomQueue(context: Context, title: String, moveIds: List<String>) {
            context.startActivity(Intent(context, StretchPlayerActivity::class.java).apply {
                putExtra(EXTRA_CUSTOM_TITLE, title)
                putStringArrayListExtra(EXTRA_CUSTOM_MOVE_IDS, ArrayList(moveIds))
            })
        }
    }
}
