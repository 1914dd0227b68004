/*
 * Builds styled views in code rather than from layouts, converting dp to pixels through display
 * density and taking colors from resources. The rounded card is the base that the entry card fills
 * with three text rows. The other builders return clickable text views, or a padded container that
 * holds a dialog's text input.
 */
package com.fendenia.sportdiary.ui.shell

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.RecoveryInsights
import com.fendenia.sportdiary.data.yue.YueRegions
import com.fendenia.sportdiary.data.yue.feelWord

/**
 * Multiplies by density and truncates rather than rounds, so 5dp at density 1.5 gives 7.5, which
 * becomes 7 px.
 */
internal fun Context.dp(v: Int) = (v * resources.displayMetrics.density).toInt()
internal fun View.dp(v: Int) = context.dp(v)
/**
 * requireContext throws if the fragment is not attached.
 */
internal fun Fragment.dp(v: Int) = requireContext().dp(v)

/**
 * Full-width, wrap-height params whose top margin is given in dp, with no margin by default; these
 * are LinearLayout params.
 */
internal fun View.lp(top: Int = 0) =
    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(top) }

internal fun TextView.titleStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.text_primary))
    textSize = 22f
}

internal fun TextView.bodyStyle() {
    setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
    textSize = 14f
}

/**
 * A text view styled as a button, with a rounded brand-colored fill and centered text, that
 * forwards clicks to onClick.
 */
internal fun filled(context: Context, label: String, onClick: () -> Unit) =
    TextView(context).apply {
        text = label; gravity = Gravity.CENTER; textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.text_on_primary))
        background = GradientDrawable().apply {
            cornerRadius = context.dp(12).toFloat()
            setColor(ContextCompat.getColor(context, R.color.brand_orange_600))
        }
        // 16dp horizontal and 14dp vertical padding.
        val h = context.dp(16); val v = context.dp(14); setPadding(h, v, h, v)
        setOnClickListener { onClick() }
    }

internal fun textLink(context: Context, label: String, onClick: () -> Unit) =
    TextView(context).apply {
        text = label; setTextColor(ContextCompat.getColor(context, R.color.text_link))
        textSize = 14f; setPadding(context.dp(8), context.dp(8), context.dp(8), context.dp(8))
        setOnClickListener { onClick() }
    }

/**
 * Vertical container with 12dp corners, a 1dp hairline border and 12dp padding on every side.
 */
internal fun roseCard(context: Context) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    background = GradientDrawable().apply {
        cornerRadius = context.dp(12).toFloat()
        setColor(ContextCompat.getColor(context, R.color.card_background))
        setStroke(context.dp(1), ContextCompat.getColor(context, R.color.hairline_divider))
    }
    setPadding(context.dp(12), context.dp(12), context.dp(12), context.dp(12))
}

/**
 * Stacks the date, the word from feelWord for the feel value, and a summary row.
 */
internal fun feelCard(context: Context, entry: FeelEntry) = roseCard(context).apply {
    addView(TextView(context).apply {
        text = entry.date
        setTextColor(ContextCompat.getColor(context, R.color.text_tertiary)); textSize = 12f
    })
    addView(TextView(context).apply {
        text = feelWord(entry.feel)
        setTextColor(ContextCompat.getColor(context, R.color.text_primary)); textSize = 16f
        setPadding(0, context.dp(4), 0, 0)
    })
    // Summary line: minutes, exercise name and note, skipping missing parts.
    val minutesText = if (entry.minutes > 0) "${entry.minutes} 分钟" else "未填分钟"
    addView(TextView(context).apply {
        // minutesText is never null, so the summary always starts with it; for example, 30 minutes
        // with no exercise name and a note gives "30 分钟 · note", and zero or negative minutes show
        // the placeholder text instead.
        text = listOfNotNull(minutesText, entry.exerciseName, entry.note).joinToString(" · ")
        bodyStyle(); setPadding(0, context.dp(4), 0, 0)
    })
}

/**
 * Wraps the input in a vertical container with the page padding at start and end (mirrored for
 * right-to-left layouts). The input must not already have a parent, or addView throws.
 */
internal fun dialogInputHost(context: Context, input: EditText) =
    LinearLayout(context).apply {
        val h = context.resources.getDimensionPixelSize(R.dimen.page_horizontal_padding)
        orientation = LinearLayout.VERTICAL
        setPaddingRelative(h, 0, h, 0)
        addView(
            input,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

/**
 * A rounded, tappable chip; the selected one is filled with the brand colour.
 */
internal fun chip(context: Context, label: String, selected: Boolean, onClick: () -> Unit) =
    TextView(context).apply {
        text = label; textSize = 13f; isSelected = selected
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.text_on_brand else R.color.text_primary))
        background = GradientDrawable().apply {
            cornerRadius = context.dp(16).toFloat()
            setColor(ContextCompat.getColor(context, if (selected) R.color.brand_orange_600 else R.color.chip_background))
        }
        setPadding(context.dp(12), context.dp(6), context.dp(12), context.dp(6))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { marginEnd = context.dp(8) }
        setOnClickListener { onClick() }
    }

/**
 * Fills the container with one row per body region; each tap cycles its tightness 0..3 in values.
 */
internal fun regionGrid(container: LinearLayout, values: MutableMap<String, Int>) {
    val context = container.context
    container.removeAllViews()
    YueRegions.ALL.forEach { region ->
        val row = TextView(context).apply {
            text = "${YueRegions.label(region)} · 紧度 ${values[region] ?: 0}"
            bodyStyle(); setPadding(0, context.dp(8), 0, context.dp(8))
        }
        row.setOnClickListener {
            values[region] = ((values[region] ?: 0) + 1) % 4
            row.text = "${YueRegions.label(region)} · 紧度 ${values[region]}"
        }
        container.addView(row)
    }
}

/**
 * Fills the container with this week's average tightness per region as a bar of up to three
 * blocks, or a hint when no entry carries regions.
 */
internal fun fatigueMatrix(container: LinearLayout, weekFeels: List<FeelEntry>) {
    val context = container.context
    container.removeAllViews()
    val avg = RecoveryInsights.weekRegionTightness(weekFeels)
    if (avg.isEmpty()) {
        container.addView(TextView(context).apply { text = "本周还没有记录部位紧度"; bodyStyle() })
        return
    }
    YueRegions.ALL.filter { it in avg }.forEach { region ->
        val v = avg.getValue(region)
        container.addView(TextView(context).apply {
            text = "${YueRegions.label(region)}  ${"■".repeat(v.roundToInt())}${"□".repeat(3 - v.roundToInt())}  ${"%.1f".format(v)}"
            bodyStyle(); setPadding(0, context.dp(4), 0, context.dp(4))
        })
    }
}
