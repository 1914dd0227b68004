/*
 * Shows the breathing screen: one selected protocol with a proportional rhythm bar, a row of
 * protocol cards, weekly totals, recent sessions, an editable custom pattern and a breath-hold
 * stopwatch. render() rebuilds every one of these views from the stores, and every user action
 * that changes state writes it and then calls render() again. selectedProtocolId is the only
 * selection state kept across renders. The stopwatch is driven by a main-thread Handler that
 * reposts holdTick until toggleHold stops it or the view is destroyed; a new view picks a running
 * stopwatch up again.
 */
package com.fendenia.sportdiary.ui.breath

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.data.yue.BreathCatalog
import com.fendenia.sportdiary.data.yue.BreathCustomPattern
import com.fendenia.sportdiary.data.yue.BreathPlanner
import com.fendenia.sportdiary.data.yue.BreathProtocol
import com.fendenia.sportdiary.data.yue.BreathStore
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.databinding.FragmentBreathBinding
import com.fendenia.sportdiary.util.ShellUi

class BreathFragment : Fragment() {

    private var _binding: FragmentBreathBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so any callback that touches views must be
     * cancelled before then.
     */
    private val binding get() = _binding!!
    private var selectedProtocolId: String? = null
    private var holdRunning = false
    private var holdStart = 0L
    private var holdSeconds = 0
    private val holdHandler = Handler(Looper.getMainLooper())
    /**
     * Derives seconds from the stored start time rather than counting ticks, so late posts cause
     * no drift; e.g. 2700 ms elapsed gives 2. Polling every 500 ms keeps the display within half a
     * second of each whole-second change.
     */
    private val holdTick = object : Runnable {
        override fun run() {
            holdSeconds = ((SystemClock.elapsedRealtime() - holdStart) / 1000).toInt()
            binding.tvHoldTimer.text = holdSeconds.toString()
            holdHandler.postDelayed(this, 500)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBreathBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(binding.etInhale, binding.etHold1, binding.etExhale, binding.etHold2).forEach(ShellUi::applyShellInput)
        binding.btnSaveCustom.setOnClickListener { saveCustom() }
        binding.btnHoldToggle.setOnClickListener { toggleHold() }
        render()
        // A stopwatch still running when the last view was destroyed ticks again in this one.
        if (holdRunning) {
            binding.btnHoldToggle.text = getString(R.string.breath_hold_stop)
            holdHandler.post(holdTick)
        }
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    /**
     * Fragments shown and hidden by transactions get no onResume, so this refreshes the data when
     * they become visible again; the null check skips calls made while no view exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && _binding != null) render()
    }

    override fun onDestroyView() {
        // Stops holdTick first, because a tick that ran after _binding is cleared would throw in
        // the binding getter.
        holdHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        _binding = null
    }

    private fun render() {
        val context = requireContext()
        val recommended = BreathPlanner.recommendProtocol(feel = FeelStore.latest())
        val protocols = BreathCatalog.builtIn() + listOfNotNull(BreathStore.customProtocol())
        // Falls back to the recommendation when nothing has been chosen yet or the stored id
        // matches no current protocol, and then records that fallback as the selection.
        val selected = protocols.firstOrNull { it.id == selectedProtocolId } ?: recommended
        selectedProtocolId = selected.id
        binding.tvRecommendKicker.text =
            if (selected.id == recommended.id) getString(R.string.breath_recommend) else "已选协议"
        binding.tvRecommendTitle.text = selected.title
        binding.tvRecommendSub.text = "${selected.subtitle} · 建议 ${selected.defaultRounds} 轮"
        renderRhythmBar(selected)
        // Rebound on every render so the button always starts the protocol that is selected now.
        binding.btnStartRecommend.setOnClickListener {
            BreathSessionActivity.start(requireContext(), selected.id)
        }
        // Cleared before rebuilding, since render runs repeatedly and would otherwise add
        // duplicate cards.
        binding.protocolList.removeAllViews()
        protocols.forEach { protocol ->
            binding.protocolList.addView(
                buildHorizontalProtocolCard(protocol, protocol.id == selected.id),
            )
        }
        val weekRounds = BreathStore.weekCompletedRounds()
        val weekMin = BreathStore.weekMinutes()
        binding.tvWeekRounds.text = weekRounds.toString()
        binding.tvWeekMinutes.text = weekMin.toString()
        binding.tvBreathHeroRounds.text = weekRounds.toString()
        binding.tvBreathHeroMinutes.text = getString(R.string.breath_hero_minutes_format, weekMin)
        binding.tvStreak.text = BreathStore.breathNightStreak().toString()
        // Zero means no positive record, and in that case the best-hold label is left empty.
        val bestHold = BreathStore.holdTests().maxOfOrNull { it.seconds } ?: 0
        binding.tvHoldBest.text =
            if (bestHold > 0) getString(R.string.breath_hold_best, bestHold) else ""
        // While the stopwatch runs holdTick owns this label; otherwise it shows holdSeconds, which
        // toggleHold resets to 0 after a stop.
        if (!holdRunning) binding.tvHoldTimer.text = holdSeconds.toString()

        binding.recentSessions.removeAllViews()
        val sessions = BreathStore.sessions().take(5)
        if (sessions.isEmpty()) {
            binding.recentSessions.addView(TextView(context).apply {
                text = "完成一轮呼吸后会显示在这里"
                setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                textSize = 13f
            })
        } else {
            sessions.forEach { s ->
                binding.recentSessions.addView(TextView(context).apply {
                    text = "${s.date} · ${s.protocolTitle} · ${s.roundsCompleted} 轮"
                    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                    setPadding(0, dp(6), 0, dp(6))
                })
            }
        }

        // Runs on every render, including onResume and after a card tap, so any unsaved edits in
        // the four fields are replaced by the stored pattern.
        val custom = BreathStore.customPattern()
        binding.etInhale.setText(custom.inhale.toString())
        binding.etHold1.setText(custom.hold1.toString())
        binding.etExhale.setText(custom.exhale.toString())
        binding.etHold2.setText(custom.hold2.toString())
    }

    private fun renderRhythmBar(protocol: BreathProtocol) {
        val context = requireContext()
        binding.rhythmBarContainer.removeAllViews()
        // Each cell's layout weight equals its phase length with zero base width, so widths are
        // proportional: phases of 4, 7 and 8 s take 4/19, 7/19 and 8/19 of the row. A 0 s phase
        // gets no width.
        protocol.phases.forEachIndexed { index, phase ->
            val bg = when (phase.kind) {
                "inhale" -> ContextCompat.getColor(context, R.color.brand_orange_500)
                "exhale" -> ContextCompat.getColor(context, R.color.brand_blue_500)
                else -> ContextCompat.getColor(context, R.color.brand_orange_200)
            }
            val fg = when (phase.kind) {
                "inhale", "exhale" -> ContextCompat.getColor(context, R.color.text_on_brand)
                else -> ContextCompat.getColor(context, R.color.text_primary)
            }
            val cell = TextView(context).apply {
                text = "${phase.label} ${phase.seconds}s"
                textSize = 11f
                gravity = Gravity.CENTER
                setTextColor(fg)
                setPadding(dp(6), dp(8), dp(6), dp(8))
                background = GradientDrawable().apply {
                    cornerRadius = dp(8).toFloat()
                    setColor(bg)
                }
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    phase.seconds.toFloat(),
                ).apply { if (index < protocol.phases.lastIndex) marginEnd = dp(4) }
            }
            binding.rhythmBarContainer.addView(cell)
        }
    }

    private fun buildHorizontalProtocolCard(
        protocol: BreathProtocol,
        selected: Boolean,
    ): View {
        val context = requireContext()
        val card = MaterialCardView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                dp(156),
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = dp(10) }
            setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.chip_background else R.color.card_background,
                ),
            )
            strokeWidth = if (selected) dp(1) else 0
            // Set on every card but visible only when selected, because strokeWidth is 0
            // otherwise.
            strokeColor = ContextCompat.getColor(context, R.color.brand_orange_600)
            cardElevation = 0f
            radius = resources.getDimension(R.dimen.radius_lg)
            setContentPadding(dp(14), dp(12), dp(14), dp(12))
            // Tapping the card only changes the selection and re-renders, which also rebuilds this
            // card in its selected style.
            setOnClickListener {
                selectedProtocolId = protocol.id
                render()
            }
        }
        val inner = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        inner.addView(TextView(context).apply {
            text = protocol.title
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.brand_orange_700 else R.color.text_primary,
                ),
            )
            textSize = 15f
        })
        inner.addView(TextView(context).apply {
            text = protocol.subtitle
            setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            textSize = 12f
            setPadding(0, dp(4), 0, dp(8))
        })
        inner.addView(TextView(context).apply {
            text = "立即开练 ›"
            setTextColor(ContextCompat.getColor(context, R.color.text_link))
            textSize = 12f
            // This link has its own listener, so a tap on it starts a session straight away
            // instead of only selecting the card.
            setOnClickListener { BreathSessionActivity.start(context, protocol.id) }
        })
        card.addView(inner)
        return card
    }

    private fun saveCustom() {
        // Text that does not parse as an integer falls back to 4/0/6/0 before clamping. Inhale and
        // exhale are kept in 1..20 and the holds in 0..20, so "35" becomes 20 and an empty inhale
        // becomes 4.
        val inhale = binding.etInhale.text.toString().toIntOrNull() ?: 4
        val hold1 = binding.etHold1.text.toString().toIntOrNull() ?: 0
        val exhale = binding.etExhale.text.toString().toIntOrNull() ?: 6
        val hold2 = binding.etHold2.text.toString().toIntOrNull() ?: 0
        BreathStore.saveCustom(
            BreathCustomPattern(
                inhale.coerceIn(1, 20), hold1.coerceIn(0, 20),
                exhale.coerceIn(1, 20), hold2.coerceIn(0, 20),
            ),
        )
        // Selects the saved pattern by its id; if no protocol in the list carries that id, render
        // falls back to the recommendation.
        selectedProtocolId = "custom"
        render()
    }

    private fun toggleHold() {
        if (!holdRunning) {
            holdRunning = true
            // The start time is stored, not a counter, so holdTick can compute elapsed time
            // directly.
            holdStart = SystemClock.elapsedRealtime()
            binding.btnHoldToggle.text = getString(R.string.breath_hold_stop)
            // Posted rather than called directly so the first tick and every later tick run
            // through the same Handler loop.
            holdHandler.post(holdTick)
        } else {
            holdRunning = false
            holdHandler.removeCallbacks(holdTick)
            // Saves the last value holdTick computed, which may trail the true elapsed time by up
            // to one 500 ms interval.
            BreathStore.addHoldTest(holdSeconds)
            binding.btnHoldToggle.text = getString(R.string.breath_hold_start)
            holdSeconds = 0
            // Re-renders so the best-hold label picks up the new test and the timer shows the
            // reset 0.
            render()
        }
    }

    /**
     * Converts dp to pixels and truncates; e.g. density 2.75 turns 6 into 16.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
