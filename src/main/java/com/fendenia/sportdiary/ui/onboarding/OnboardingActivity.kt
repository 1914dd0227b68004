/*
 * First-run introduction: three short pages; the last one marks onboarding completed and returns
 * RESULT_OK to the splash screen.
 */
package com.fendenia.sportdiary.ui.onboarding

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.ui.shell.bodyStyle
import com.fendenia.sportdiary.ui.shell.dp
import com.fendenia.sportdiary.ui.shell.filled
import com.fendenia.sportdiary.ui.shell.lp
import com.fendenia.sportdiary.ui.shell.titleStyle
import com.fendenia.sportdiary.util.OnboardingPrefs
import com.fendenia.sportdiary.util.SystemBars

/**
 * Steps through PAGES with a single title, body and button, and only the button on the final page
 * ends the flow.
 */
class OnboardingActivity : AppCompatActivity() {

    /**
     * An index into PAGES, from 0 to PAGES.lastIndex.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        val title = TextView(this).apply { titleStyle() }
        val body = TextView(this).apply { bodyStyle() }
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(96), dp(24), dp(24))
        }
        // Declared before show() because show() sets its text and its click handler calls show().
        // It must be assigned before show() first runs at the end of onCreate.
        lateinit var next: TextView
        fun show() {
            title.text = PAGES[page].first
            body.text = PAGES[page].second
            next.text = if (page == PAGES.lastIndex) "开始使用" else "下一步"
        }
        next = filled(this, "") {
            // On pages 0 and 1 a tap moves to the next page. On page 2 (lastIndex) it records
            // completion before finishing.
            if (page < PAGES.lastIndex) { page++; show() } else {
                OnboardingPrefs.markCompleted()
                // Leaving with Back instead keeps the default RESULT_CANCELED, and onboarding is
                // not marked completed.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        col.addView(title)
        col.addView(body, col.lp(16))
        col.addView(next, col.lp(32))
        SystemBars.applySystemBarInsets(col, true, true, true)
        setContentView(col)
        // Fills in page 0 and labels the button 下一步.
        show()
    }

    companion object {
        val PAGES = listOf(
            "今晚拉伸" to "按场景和时长生成今晚的拉伸计划，跟着计时一步步做。",
            "记录感受" to "记下轻松还是酸痛、哪里紧，每周看到自己的恢复节奏。",
            "呼吸收尾" to "用 4-7-8、方块呼吸等节奏放慢心率，安心入睡。"
        )
    }
}
