/*
 * One tab of the bottom bar: icon over label; the selected tab shows its icon fully and its label
 * in the brand colour, the others dimmed.
 */
package com.fendenia.sportdiary.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fendenia.sportdiary.R

class BottomNavTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val label = TextView(context).apply { textSize = 11f; gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        addView(label)
        isClickable = true
        refresh()
    }

    fun bind(iconRes: Int, text: String) {
        icon.setImageResource(iconRes)
        label.text = text
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refresh()
    }

    private fun refresh() {
        icon.alpha = if (isSelected) 1f else 0.35f
        label.setTextColor(ContextCompat.getColor(context, if (isSelected) R.color.brand_orange_600 else R.color.text_tertiary))
    }
}
