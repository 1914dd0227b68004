/*
 * The home tab: this week's figures, tonight's stretch plan picked from the catalog by scene,
 * minutes and this week's tightness, the move library and queue, favourites, the fatigue matrix
 * and recent feels, with ways into the prescription builder, the breath tab and the feel tab.
 * render() rebuilds every part from the stores; scene, minutes, shuffle and the two toggles are
 * the only state kept across renders.
 */
package com.fendenia.sportdiary.ui.shell

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.RecoveryInsights
import com.fendenia.sportdiary.data.yue.StretchCatalog
import com.fendenia.sportdiary.data.yue.StretchMove
import com.fendenia.sportdiary.data.yue.StretchPlanRequest
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.data.yue.YueDate
import com.fendenia.sportdiary.data.yue.YueRegions
import com.fendenia.sportdiary.databinding.FragmentTonightBinding
import com.fendenia.sportdiary.ui.flex.PrescriptionBuilderActivity
import com.fendenia.sportdiary.ui.flex.StretchPlayerActivity
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.util.ShellUi

/**
 * Reads every figure from FeelStore, StretchStore, StretchCatalog and PrescriptionStore on each
 * render. Coming back to the tab (through onResume or onHiddenChanged) therefore picks up changes
 * made on other screens.
 */
class TonightFragment : Fragment() {

    private var _binding: FragmentTonightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it after the view is gone throws.
     */
    private val binding get() = _binding!!
    /**
     * Null means all scenes and matches the null key of the 全部 chip.
     */
    private var scene: String? = null
    /**
     * The default of 8 is one of the duration chips, so one chip starts highlighted.
     */
    private var minutes = 8
    /**
     * Passed to planFor together with the request. Shuffle raises it, and picking a scene or a
     * duration resets it to 0.
     */
    private var skip = 0
    private var showAllMoves = false
    private var showOffline = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTonightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ShellUi.applyShellInput(binding.etSearch)
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Typing redraws only the library list, not the whole tab.
            override fun afterTextChanged(s: Editable?) { renderLibrary() }
        })
        binding.btnOpenLibrary.setOnClickListener { showAllMoves = !showAllMoves; renderLibrary() }
        // The offline list is drawn in render(), so this toggle redraws the whole tab.
        binding.btnToggleOfflineMoves.setOnClickListener { showOffline = !showOffline; render() }
        binding.btnShufflePlan.setOnClickListener { skip++; render() }
        binding.btnOpenPrescription.setOnClickListener {
            startActivity(Intent(requireContext(), PrescriptionBuilderActivity::class.java))
        }
        binding.btnPlayLatestRx.setOnClickListener {
            val latest = PrescriptionStore.latest()
            if (latest == null) Toast.makeText(requireContext(), "还没有保存的处方", Toast.LENGTH_SHORT).show()
            else StretchPlayerActivity.startForPrescription(requireContext(), latest.id)
        }
        binding.btnGoBreath.setOnClickListener { (activity as? MainActivity)?.openBreathTab() }
        binding.btnGoFeel.setOnClickListener { (activity as? MainActivity)?.openRecordTab() }
        binding.btnPlayQueue.setOnClickListener {
            // Queue items without a slug are dropped before the player is started.
            val slugs = StretchStore.queue().mapNotNull { it.slug }
            if (slugs.isEmpty()) Toast.makeText(requireContext(), "队列还是空的", Toast.LENGTH_SHORT).show()
            else StretchPlayerActivity.startCustomQueue(requireContext(), "我的队列", slugs)
        }
        render()
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A tab can be hidden and shown again without being resumed, so render runs here as well.
        // The binding check covers a change that arrives after the view was destroyed.
        if (!hidden && _binding != null) render()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun render() {
        val context = requireContext()
        val weekStart = YueDate.weekStart()
        val feels = FeelStore.all()
        val sessions = StretchStore.sessions()
        // Entries dated from the week start onward count as this week. The KPIs, the summary
        // fallback and the matrix use these lists.
        val weekFeels = feels.filter { it.date >= weekStart }
        val weekStretch = sessions.filter { it.date >= weekStart }
        binding.tvHeroKicker.text = "${YueDate.today()} · 今晚"
        // The title switches once today's date is among this week's feels.
        binding.tvHeroTitle.text = if (FeelStore.today() in weekFeels.map { it.date }) "今晚已记录，放松一下" else "今晚怎么恢复？"
        // Falls back to a count line when summarize returns null; for example, two feels and one
        // stretch this week give 本周体感 2/goal 次，柔韧 1 次.
        binding.tvHeroSummary.text = RecoveryInsights.summarize(feels, sessions, weekStart)?.text
            ?: "本周体感 ${weekFeels.size}/${FeelStore.goal()} 次，柔韧 ${weekStretch.size} 次"
        binding.kpiRow.removeAllViews()
        listOf(
            "体感" to "${weekFeels.size}", "柔韧" to "${weekStretch.size}",
            "分钟" to "${weekStretch.sumOf { it.durationMin }}", "连续" to "${FeelStore.nightStreak()} 晚",
        ).forEach { (label, value) ->
            binding.kpiRow.addView(TextView(context).apply {
                // Shows the value above its label; for example, 3 above 体感.
                text = "$value\n$label"; bodyStyle(); setPadding(0, 0, dp(20), 0)
            })
        }

        // The plan depends on the scene, the minutes, this week's tightness per region and the
        // last completed recipe. skip can select a different plan for the same request.
        val plan = StretchCatalog.planFor(
            StretchPlanRequest(
                scene = scene,
                minutes = minutes,
                weekRegionTightness = RecoveryInsights.weekRegionTightness(weekFeels),
                lastCompletedRecipeId = StretchStore.lastCompletedRecipeId(),
            ),
            skip,
        )
        val faved = plan.id in StretchStore.favouriteRecipeIds()
        // The badge is the label paired with the plan's scene key in SCENES, or empty when no key
        // matches.
        binding.tvPlanBadge.text = StretchCatalog.SCENES.firstOrNull { it.first == plan.scene }?.second ?: ""
        binding.tvPlanTitle.text = plan.title
        binding.tvPlanDesc.text = plan.desc
        // Each region is listed once; for example, moves on hip, hip and back give two labels
        // joined with 、.
        binding.tvPlanMeta.text = "${plan.minutes} 分钟 · ${plan.moveIds.size} 个动作 · " +
            plan.moveIds.mapNotNull { StretchCatalog.move(it)?.region }.distinct().joinToString("、") { YueRegions.label(it) }
        // Listeners are set again on every render so they act on the plan just shown.
        binding.btnStartPlan.setOnClickListener { StretchPlayerActivity.start(context, plan.id) }
        binding.btnFavPlan.text = if (faved) "已收藏" else "收藏"
        binding.btnFavPlan.setOnClickListener { StretchStore.toggleFavourite(plan.id); render() }
        // The chip list begins with (null, 全部) so the scene can be cleared. Picking any chip
        // resets skip and renders again.
        binding.sceneChips.removeAllViews()
        (listOf<Pair<String?, String>>(null to "全部") + StretchCatalog.SCENES).forEach { (key, label) ->
            binding.sceneChips.addView(chip(context, label, key == scene) { scene = key; skip = 0; render() })
        }
        binding.durationSegments.removeAllViews()
        // Picking a length resets skip, so Shuffle starts over for the new request.
        listOf(5, 8, 12, 15).forEach { m ->
            binding.durationSegments.addView(chip(context, "$m 分钟", m == minutes) { minutes = m; skip = 0; render() })
        }

        renderLibrary()
        binding.queueRow.removeAllViews()
        val queue = StretchStore.queue()
        if (queue.isEmpty()) binding.queueRow.addView(TextView(context).apply { text = "在动作详情里加入队列"; bodyStyle() })
        // Queue chips are for display only; their click does nothing.
        queue.forEach { item -> binding.queueRow.addView(chip(context, item.name, false) {}) }
        binding.favRow.removeAllViews()
        val favs = StretchStore.favouriteRecipeIds().mapNotNull { StretchCatalog.recipe(it) }
        if (favs.isEmpty()) binding.favRow.addView(TextView(context).apply { text = "收藏的计划会出现在这里"; bodyStyle() })
        // A favourite whose recipe id no longer resolves in the catalog is left out.
        favs.forEach { r -> binding.favRow.addView(chip(context, r.title, false) { StretchPlayerActivity.start(context, r.id) }) }

        // While collapsed, the button shows how many offline moves exist.
        binding.btnToggleOfflineMoves.text = if (showOffline) "收起离线动作" else "离线动作（${StretchCatalog.allMoves().size}）"
        binding.offlineMovesContainer.removeAllViews()
        if (showOffline) StretchCatalog.allMoves().forEach { binding.offlineMovesContainer.addView(moveRow(it)) }

        fatigueMatrix(binding.matrixContainer, weekFeels)
        binding.recentFeelsContainer.removeAllViews()
        // Takes the first three entries in the order FeelStore.all() returns them.
        val recent = feels.take(3)
        if (recent.isEmpty()) binding.recentFeelsContainer.addView(TextView(context).apply { text = "还没有体感记录"; bodyStyle() })
        recent.forEach { binding.recentFeelsContainer.addView(feelCard(context, it), binding.recentFeelsContainer.lp(8)) }
    }

    private fun renderLibrary() {
        val query = binding.etSearch.text.toString().trim()
        // A move matches when the query is a substring of its name or its region label, and
        // String.contains here is case-sensitive. An empty query keeps every move.
        val found = StretchCatalog.allMoves().filter {
            query.isEmpty() || it.name.contains(query) || YueRegions.label(it.region).contains(query)
        }
        binding.btnOpenLibrary.text = if (showAllMoves) "收起" else "查看全部动作"
        binding.libraryPreview.removeAllViews()
        // When nothing matches, a single line repeats the query instead of a list.
        if (found.isEmpty()) binding.libraryPreview.addView(TextView(requireContext()).apply { text = "没有找到「$query」"; bodyStyle() })
        (if (showAllMoves) found else found.take(4)).forEach { binding.libraryPreview.addView(moveRow(it)) }
    }

    /** One move line that opens its detail page. */
    private fun moveRow(move: StretchMove) = TextView(requireContext()).apply {
        text = "${move.name} · ${YueRegions.label(move.region)} · ${move.holdSec} 秒"
        bodyStyle(); setPadding(0, dp(8), 0, dp(8))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            startActivity(Intent(context, MoveDetailActivity::class.java).apply {
                // The detail page receives the move's 1-based position in allMoves (the third move
                // sends 3) and its id as the slug.
                putExtra("id", StretchCatalog.allMoves().indexOf(move) + 1)
                putExtra("name", move.name)
                putExtra("slug", move.id)
                putExtra("cover", "")
                putExtra("muscle", YueRegions.label(move.region))
                // Equipment is always sent as 徒手, whatever the move.
                putExtra("equipment", "徒手")
                // Moves with sides above 1 are labelled per side; for example, a 30-second hold
                // gives 每侧 30 秒.
                putExtra("type", if (move.sides > 1) "每侧 ${move.holdSec} 秒" else "保持 ${move.holdSec} 秒")
            })
        }
    }
}
