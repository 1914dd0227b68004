/*
 * Runs a breathing protocol phase by phase, round by round, with a countdown; ending early or
 * finishing records the completed rounds in BreathStore.
 */
package com.fendenia.sportdiary.ui.breath

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.data.yue.BreathCatalog
import com.fendenia.sportdiary.data.yue.BreathSession
import com.fendenia.sportdiary.data.yue.BreathStore
import com.fendenia.sportdiary.data.yue.YueDate
import com.fendenia.sportdiary.ui.shell.bodyStyle
import com.fendenia.sportdiary.ui.shell.dp
import com.fendenia.sportdiary.ui.shell.filled
import com.fendenia.sportdiary.ui.shell.lp
import com.fendenia.sportdiary.ui.shell.titleStyle
import com.fendenia.sportdiary.util.SystemBars

/**
 * Runs its whole UI from code rather than a layout. A once-a-second Runnable on the main looper
 * drives round, phaseIndex and left, and finishSession is the single exit that stops ticking,
 * saves and closes.
 */
class BreathSessionActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so the intent is read only after the activity has one. A missing or unknown id falls
     * back to restore446.
     */
    private val protocol by lazy { BreathCatalog.byId(intent.getStringExtra(EXTRA_ID).orEmpty()) ?: BreathCatalog.restore446 }
    /**
     * round counts completed rounds from 0, phaseIndex is the current step and left is the seconds
     * still to go in that step.
     */
    private var round = 0
    private var phaseIndex = 0
    private var left = 0
    /**
     * Keeps a session from being saved twice if finishSession runs more than once.
     */
    private var recorded = false
    private lateinit var tvPhase: TextView
    private lateinit var tvRound: TextView

    /**
     * Each run takes one second off. When a step reaches zero it moves to the next step, and after
     * the last step it wraps to the first and counts a round. For box4444 that is a round every 16
     * seconds, and once the eighth round completes it finishes. The return skips the repost.
     */
    private val tick = object : Runnable {
        override fun run() {
            left--
            if (left <= 0) {
                phaseIndex++
                if (phaseIndex > protocol.phases.lastIndex) {
                    phaseIndex = 0
                    round++
                    if (round >= protocol.defaultRounds) { finishSession(); return }
                }
                // The countdown restarts at the new step's length; zero-second steps were already
                // left out of the phases.
                left = protocol.phases[phaseIndex].seconds
            }
            render()
            // Reposts itself, which keeps the tick running until the callbacks are removed.
            handler.postDelayed(this, 1000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(64), dp(24), dp(24))
        }
        tvPhase = TextView(this).apply { titleStyle(); textSize = 40f }
        tvRound = TextView(this).apply { bodyStyle() }
        col.addView(TextView(this).apply { text = protocol.title; titleStyle() })
        col.addView(TextView(this).apply { text = protocol.subtitle; bodyStyle() })
        col.addView(tvPhase, col.lp(32))
        col.addView(tvRound, col.lp(8))
        // Ending early goes through the same finishSession, so whole rounds done so far are still
        // saved.
        col.addView(filled(this, "结束") { finishSession() }, col.lp(32))
        SystemBars.applySystemBarInsets(col, true, true, true)
        setContentView(col)
        // The first step's length starts the countdown; first() requires the protocol to have at
        // least one step.
        left = protocol.phases.first().seconds
        render()
        handler.postDelayed(tick, 1000L)
    }

    private fun render() {
        val phase = protocol.phases[phaseIndex]
        tvPhase.text = "${phase.label} $left"
        // round counts completed rounds, so the current round is shown as round + 1.
        tvRound.text = "第 ${round + 1} / ${protocol.defaultRounds} 轮"
    }

    /** Counts only whole rounds; minutes are those rounds' seconds rounded up. */
    private fun finishSession() {
        // Stops the pending tick first, so no tick can render or finish again after this point.
        handler.removeCallbacksAndMessages(null)
        // Ending during the first round saves nothing, and a partly done round is never counted.
        if (!recorded && round > 0) {
            recorded = true
            // For example, 4-7-8 is 19 seconds a round, so 3 rounds are 57 seconds and (57 + 59) /
            // 60 gives 1 minute; 6 rounds are 114 seconds, which gives 2.
            val seconds = round * BreathCatalog.roundSeconds(protocol)
            BreathStore.addSession(BreathSession(YueDate.today(), protocol.id, protocol.title, round, (seconds + 59) / 60))
        }
        finish()
    }

    override fun onDestroy() {
        // Clears the repeating tick when the activity is destroyed without finishSession, such as
        // on back, so the tick does not keep running after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ID = "protocol_id"

        /**
         * The id goes in as an extra, and the lazy protocol reads it back when the activity
         * starts.
         */
        fun start(context: Context, protocolId: String) {
            context.startActivity(Intent(context, BreathSessionActivity::class.java).putExtra(EXTRA_ID, protocolId))
        }
    }
}
