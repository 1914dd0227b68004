/*
 * The record tab: one feel entry with feel, energy, sleepiness, tags, region tightness, minutes,
 * note and an optional attached move, saved to FeelStore; below it this week's rhythm, the fatigue
 * matrix, a stretch-day comparison, a filterable timeline and the insight line. A move detail or a
 * finished stretch hands its move, regions and session over through ShellNav, which this screen
 * takes and clears whenever it becomes visible.
 */
package com.fendenia.sportdiary.ui.feel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fendenia.sportdiary.data.yue.FEELS
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.RecoveryInsights
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.data.yue.YueDate
import com.fendenia.sportdiary.data.yue.feelWord
import com.fendenia.sportdiary.databinding.FragmentFeelBinding
import com.fendenia.sportdiary.ui.shell.ShellNav
import com.fendenia.sportdiary.ui.shell.bodyStyle
import com.fendenia.sportdiary.ui.shell.chip
import com.fendenia.sportdiary.ui.shell.dp
import com.fendenia.sportdiary.ui.shell.fatigueMatrix
import com.fendenia.sportdiary.ui.shell.feelCard
import com.fendenia.sportdiary.ui.shell.lp
import com.fendenia.sportdiary.ui.shell.regionGrid
import com.fendenia.sportdiary.util.ShellUi

/**
 * The fields hold the unsaved form draft. render rebuilds every section from FeelStore and
 * StretchStore each time, and renderForm rebuilds only the form from the draft fields.
 */
class FeelFragment : Fragment() {

    private var _binding: FragmentFeelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws.
     */
    private val binding get() = _binding!!
    /**
     * The draft feel starts at "ok" and goes back to it after each save.
     */
    private var feel = "ok"
    private var energy: Int? = null
    private var sleepiness: Int? = null
    /**
     * A linked set keeps tags in the order they were tapped, and that order is what gets saved.
     */
    private val tags = linkedSetOf<String>()
    /**
     * The same map is handed to regionGrid on every form render and replaced by a handover from
     * ShellNav. When saved, only levels above zero are kept.
     */
    private val regions = linkedMapOf<String, Int>()
    private var moveName: String? = null
    private var source: String? = null
    private var stretchSessionId: String? = null
    /**
     * A null filter shows every entry; otherwise only entries with that feel key are shown.
     */
    private var filter: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFeelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ShellUi.applyShellInput(binding.etMinutes)
        ShellUi.applyShellInput(binding.etNote)
        // Removing the attached move clears the move and its source but keeps any stretch session
        // id.
        binding.btnRemoveMove.setOnClickListener { moveName = null; source = null; renderForm() }
        binding.btnSaveFeel.setOnClickListener { save() }
    }

    override fun onResume() {
        super.onResume()
        // The handover is taken before rendering so the form shows it straight away.
        takeShellNav()
        render()
    }

    /**
     * Showing a hidden tab does not call onResume, so the handover is taken here too. The null
     * check skips calls made when there is no view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && _binding != null) {
            takeShellNav()
            render()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }

    /**
     * A ShellNav value replaces the matching draft field only when it is set, and regions are
     * replaced as a whole. Clearing afterwards means each handover is used once.
     */
    private fun takeShellNav() {
        ShellNav.name?.let { moveName = it }
        ShellNav.source?.let { source = it }
        ShellNav.prefillStretchSessionId?.let { stretchSessionId = it }
        ShellNav.prefillRegions?.let { regions.clear(); regions.putAll(it) }
        ShellNav.clear()
    }

    private fun save() {
        // Minutes must parse as a whole number; blank or non-numeric text shows a toast and saves
        // nothing.
        val minutes = binding.etMinutes.text.toString().trim().toIntOrNull()
        if (minutes == null) {
            Toast.makeText(requireContext(), "请填写练习分钟（数字）", Toast.LENGTH_SHORT).show()
            return
        }
        // Zero-level regions, an empty note and empty tags and regions are stored as null rather
        // than as empty values.
        FeelStore.add(
            FeelEntry(
                id = FeelStore.newId(),
                date = FeelStore.today(),
                feel = feel,
                minutes = minutes,
                source = source,
                exerciseName = moveName,
                note = binding.etNote.text.toString().trim().ifEmpty { null },
                stretchSessionId = stretchSessionId,
                regions = regions.filterValues { it > 0 }.ifEmpty { null },
                energy = energy,
                sleepiness = sleepiness,
                tags = tags.toList().ifEmpty { null },
            )
        )
        Toast.makeText(requireContext(), "已保存感受", Toast.LENGTH_SHORT).show()
        // After saving, the whole draft goes back to its defaults, including the move, source and
        // stretch session handed over from ShellNav.
        feel = "ok"; energy = null; sleepiness = null; tags.clear(); regions.clear()
        moveName = null; source = null; stretchSessionId = null
        binding.etMinutes.setText("")
        binding.etNote.setText("")
        render()
    }

    private fun render() {
        renderForm()
        val context = requireContext()
        val all = FeelStore.all()
        val weekStart = FeelStore.weekStart()
        val sessions = StretchStore.sessions()
        val weekFeels = all.filter { it.date >= weekStart }
        // When summarize gives no insight, a prompt to keep recording is shown instead.
        binding.tvInsight.text = RecoveryInsights.summarize(all, sessions, weekStart)?.text ?: "再记几晚，就能看出规律"

        binding.weekRhythm.removeAllViews()
        // One label per day of this week. Because the store is newest first, firstOrNull picks the
        // latest entry of that day, and a day with none shows a dot.
        YueDate.weekDates().forEach { date ->
            val dayFeel = weekFeels.firstOrNull { it.date == date }
            binding.weekRhythm.addView(TextView(context).apply {
                text = "${YueDate.shortLabel(date)}\n${dayFeel?.let { feelWord(it.feel) } ?: "·"}"
                bodyStyle(); textSize = 12f; setPadding(0, 0, dp(12), 0)
            })
        }
        fatigueMatrix(binding.fatigueMatrixContainer, weekFeels)

        // Easy nights on days with a stretch session against days without one.
        val stretchDates = sessions.map { it.date }.toSet()
        // Splits this week's entries by whether a stretch session shares their date. For example,
        // 3 easy out of 4 with stretch against 1 out of 3 without.
        val (withStretch, without) = weekFeels.partition { it.date in stretchDates }
        binding.compareContainer.removeAllViews()
        listOf(
            "本周记录 ${weekFeels.size}/${FeelStore.goal()} 次 · 连续 ${FeelStore.nightStreak()} 晚",
            "有柔韧的日子：轻松 ${withStretch.count { it.feel == "easy" }}/${withStretch.size}",
            "没柔韧的日子：轻松 ${without.count { it.feel == "easy" }}/${without.size}",
        ).forEach { line -> binding.compareContainer.addView(TextView(context).apply { text = line; bodyStyle() }) }

        binding.filterChips.removeAllViews()
        (listOf<String?>(null) + FEELS).forEach { key ->
            binding.filterChips.addView(chip(context, key?.let { feelWord(it) } ?: "全部", key == filter) {
                filter = key; render()
            })
        }
        binding.timeline.removeAllViews()
        // The timeline draws from the full newest-first list, not just this week.
        val shown = all.filter { filter == null || it.feel == filter }
        if (shown.isEmpty()) binding.timeline.addView(TextView(context).apply { text = "还没有记录"; bodyStyle() })
        shown.forEach { binding.timeline.addView(feelCard(context, it), binding.timeline.lp(8)) }
    }

    private fun renderForm() {
        val context = requireContext()
        binding.feelChips.removeAllViews()
        FEELS.forEach { key ->
            binding.feelChips.addView(chip(context, feelWord(key), key == feel) { feel = key; renderForm() })
        }
        // Each pick sets the draft level, after which levelRow re-renders the form.
        levelRow(binding.energyRow, energy) { energy = it }
        levelRow(binding.sleepinessRow, sleepiness) { sleepiness = it }
        binding.tagChips.removeAllViews()
        TAGS.forEach { tag ->
            binding.tagChips.addView(chip(context, tag, tag in tags) {
                // remove returns false when the tag is absent, in which case it is added, so each
                // tap toggles the tag.
                if (!tags.remove(tag)) tags.add(tag)
                renderForm()
            })
        }
        regionGrid(binding.regionGrid, regions)
        // The attached-move row shows only while a move name is set.
        binding.attachedMoveRow.visibility = if (moveName != null) View.VISIBLE else View.GONE
        binding.tvAttachedMove.text = "关联动作：${moveName.orEmpty()}"
    }

    /**
     * Draws five chips for levels 1 to 5 and marks the current one. Tapping the selected level
     * picks it again rather than clearing it, so once set a level stays until save resets it to
     * null.
     */
    private fun levelRow(row: LinearLayout, current: Int?, onPick: (Int) -> Unit) {
        row.removeAllViews()
        (1..5).forEach { level ->
            row.addView(chip(requireContext(), "$level", level == current) { onPick(level); renderForm() })
        }
    }

    companion object {
        /**
         * Fixed quick tags offered in the form, shown in this order.
         */
        private val TAGS = listOf("跑步", "力量", "久坐", "加班", "熬夜")
    }
}
