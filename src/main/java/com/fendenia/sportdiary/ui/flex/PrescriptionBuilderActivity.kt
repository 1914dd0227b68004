/*
 * Builds a recovery prescription from the regions, minutes, energy and equipment picked on the
 * page, previews it, lets one extra move be added, saves and syncs it through the mock repository,
 * lists the saved history and starts the guided stretch player on the current prescription.
 */
package com.fendenia.sportdiary.ui.flex

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.data.prescription.EquipmentMode
import com.fendenia.sportdiary.data.prescription.FatigueInput
import com.fendenia.sportdiary.data.prescription.MockPrescriptionSyncRepository
import com.fendenia.sportdiary.data.prescription.PrescriptionItem
import com.fendenia.sportdiary.data.prescription.PrescriptionStage
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.prescription.RecoveryPrescription
import com.fendenia.sportdiary.data.prescription.RecoveryPrescriptionEngine
import com.fendenia.sportdiary.data.prescription.SyncState
import com.fendenia.sportdiary.databinding.ActivityPrescriptionBuilderBinding
import com.fendenia.sportdiary.ui.shell.bodyStyle
import com.fendenia.sportdiary.ui.shell.chip
import com.fendenia.sportdiary.ui.shell.regionGrid
import com.fendenia.sportdiary.util.ShellUi
import com.fendenia.sportdiary.util.SystemBars
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Holds the picked inputs in fields and turns them into a RecoveryPrescription on Generate. The
 * prescription on screen is kept in current, and every change to current goes through show(),
 * which also refreshes the buttons, the sync badge and the history list.
 */
class PrescriptionBuilderActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrescriptionBuilderBinding
    /**
     * Runs sync coroutines on the main thread. It is cancelled in onDestroy, so a sync still
     * pending when the page closes does not finish here.
     */
    private val scope = MainScope()
    /**
     * Region scores filled in through regionGrid. Generate passes a toMap() copy, so later taps do
     * not change an input that was already built.
     */
    private val regions = mutableMapOf<String, Int>()
    /**
     * The defaults of 10 minutes and energy 3 appear in the lists in renderRows (10 is among the
     * durations, 3 is within 1..5), so one chip in each row starts highlighted.
     */
    private var minutes = 10
    private var energy = 3
    private var equipment = EquipmentMode.BODYWEIGHT
    /**
     * Stays null until Generate or a history tap. While it is null, Add move, Save and sync, Retry
     * and Start guided do nothing.
     */
    private var current: RecoveryPrescription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        binding = ActivityPrescriptionBuilderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.applySystemBarInsets(binding.pageHeader.root, applyTop = true, applyHorizontal = true)
        SystemBars.applySystemBarInsets(binding.root, applyBottom = true)
        binding.pageHeader.tvTitle.text = "恢复处方"
        binding.pageHeader.ivBack.setOnClickListener { finish() }
        binding.pageHeader.btnClose.setOnClickListener { finish() }

        regionGrid(binding.regionGrid, regions)
        renderRows()
        binding.btnGenerate.setOnClickListener {
            // Each tap builds a fresh prescription from the current picks and replaces whatever
            // was previewed, including one opened from history.
            show(RecoveryPrescriptionEngine.buildPrescription(FatigueInput(regions.toMap(), minutes, equipment, energy)))
        }
        binding.btnAddMove.setOnClickListener { addMove() }
        // Saves before syncing, so the store holds the prescription even if the sync later fails.
        binding.btnSaveSync.setOnClickListener { current?.let { PrescriptionStore.save(it); sync(it) } }
        binding.btnRetrySync.setOnClickListener { current?.let { sync(it) } }
        binding.btnStartGuided.setOnClickListener {
            val rx = current ?: return@setOnClickListener
            // Only the id is passed to the player, so an unsaved preview is saved first to give
            // that id an entry in PrescriptionStore. One that is already stored is not written
            // again.
            if (PrescriptionStore.byId(rx.id) == null) PrescriptionStore.save(rx)
            StretchPlayerActivity.startForPrescription(this, rx.id)
        }
        // Starts with the preview hidden and its buttons disabled, and draws the saved history.
        show(null)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun renderRows() {
        // The last lambda writes the picked value back to its field. fillRow then redraws all
        // three rows so the highlight follows the new pick.
        fillRow(binding.durationRow, listOf(5, 10, 15, 20), minutes, { "$it 分钟" }) { minutes = it }
        fillRow(binding.energyRow, (1..5).toList(), energy, { "能量 $it" }) { energy = it }
        fillRow(binding.equipmentRow, EquipmentMode.values().toList(), equipment, { it.label }) { equipment = it }
    }

    /**
     * The parameter current shadows the prescription field of the same name. Here it is only the
     * value to highlight, compared with == against each entry.
     */
    private fun <T> fillRow(row: LinearLayout, values: List<T>, current: T, label: (T) -> String, pick: (T) -> Unit) {
        row.removeAllViews()
        values.forEach { value -> row.addView(chip(this, label(value), value == current) { pick(value); renderRows() }) }
    }

    private fun addMove() {
        val rx = current ?: return
        // Candidates exclude every move already in the prescription (items without a moveId are
        // skipped) and must fit its equipment. The first candidate left is taken.
        val move = RecoveryPrescriptionEngine.availableExtraMoves(rx.items.mapNotNull { it.moveId }.toSet(), rx.equipment)
            .firstOrNull() ?: return Toast.makeText(this, "没有可加的动作了", Toast.LENGTH_SHORT).show()
        // The id is the prescription id, then _x, then the new item count; for example, a 6-item
        // prescription gives id_x7. The move is placed in the FOCUS_RELEASE stage.
        val item = PrescriptionItem("${rx.id}_x${rx.items.size + 1}", PrescriptionStage.FOCUS_RELEASE, move.id, move.name, move.region, move.holdSec, move.sides, move.cue, rx.equipment)
        // 收尾呼吸保持在最后
        val (breath, moves) = rx.items.partition { it.stage == PrescriptionStage.BREATH_COOLDOWN }
        // For items [A, B, breath] this gives [A, B, new, breath]. With no breath items, the new
        // move simply goes last.
        val items = moves + item + breath
        // When the store hands back no updated copy, the change lives only in current, with the
        // total minutes recomputed from the new list.
        show(PrescriptionStore.updateItems(rx.id, items)
            ?: rx.copy(items = items, totalMinutes = RecoveryPrescriptionEngine.estimateTotalMinutes(items)))
    }

    private fun sync(rx: RecoveryPrescription) {
        // The badge and the hidden Retry button show progress until show() sets them again from
        // the result.
        binding.tvSyncBadge.text = "同步中…"
        binding.btnRetrySync.visibility = View.GONE
        scope.launch {
            try {
                val receipt = MockPrescriptionSyncRepository.sync(rx)
                // On success a stored copy is preferred. Otherwise the local copy is marked SYNCED
                // and given the receipt id and time.
                show(PrescriptionStore.byId(rx.id) ?: rx.copy(syncState = SyncState.SYNCED, syncReceiptId = receipt.receiptId, syncTime = receipt.syncedAt))
            } catch (e: Exception) {
                // Leaving the page mid-sync cancels it too; the history then offers the retry.
                show(PrescriptionStore.updateSyncReceipt(rx.id, SyncState.FAILED, null, null))
            }
        }
    }

    /**
     * Replaces current, so every caller decides what the action buttons work on next.
     */
    private fun show(rx: RecoveryPrescription?) {
        current = rx
        binding.cardPreview.visibility = if (rx == null) View.GONE else View.VISIBLE
        binding.btnStartGuided.isEnabled = rx != null
        binding.btnSaveSync.isEnabled = rx != null
        binding.btnAddMove.isEnabled = rx != null
        if (rx != null) {
            binding.tvPreviewTitle.text = rx.title
            binding.tvTotalMin.text = "总时长 ${rx.totalMinutes} 分钟"
            binding.tvCoverage.text = "覆盖 ${rx.coveragePercent}%"
            binding.tvReliefEst.text = "预计缓解 ${rx.estimatedReliefPercent}%"
            ShellUi.loadExerciseCover(binding.ivBuilderThumb, null, rx.title)
            binding.stageItemsContainer.removeAllViews()
            rx.items.forEach { item ->
                binding.stageItemsContainer.addView(TextView(this).apply {
                    text = "${item.stage.label} · ${item.name} · ${item.holdSec} 秒 × ${item.sides}"
                    bodyStyle()
                })
            }
            // Lets the badge tell a saved local-only prescription apart from a generated one that
            // has not been saved.
            val saved = PrescriptionStore.byId(rx.id) != null
            binding.tvSyncBadge.text = when (rx.syncState) {
                SyncState.SYNCED -> "已同步 · ${rx.syncReceiptId} · ${rx.syncTime}"
                SyncState.FAILED -> "同步失败"
                SyncState.LOCAL_ONLY -> if (saved) "仅本地" else "未保存"
            }
            // Retry is offered only for FAILED. sync() hides it again when a new attempt starts.
            binding.btnRetrySync.visibility = if (rx.syncState == SyncState.FAILED) View.VISIBLE else View.GONE
        }
        // History is redrawn even when rx is null, so saves and syncs show up there at once.
        renderHistory()
    }

    private fun renderHistory() {
        binding.historyContainer.removeAllViews()
        PrescriptionStore.all().forEach { rx ->
            val relief = rx.reliefReductionPercent?.let { " · 缓解 $it%" }.orEmpty()
            binding.historyContainer.addView(TextView(this).apply {
                text = "${rx.createdAt} · ${rx.title} · ${rx.totalMinutes} 分钟 · ${rx.syncState.name}$relief"
                bodyStyle()
                setPadding(0, 12, 0, 12)
                // Tapping an entry makes that saved prescription current, so Add move, Retry and
                // Start guided then act on it.
                setOnClickListener { show(rx) }
            })
        }
    }
}
