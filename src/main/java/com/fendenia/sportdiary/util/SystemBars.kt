/*
 * Edge-to-edge drawing and padding views by the system bar insets.
 */
package com.fendenia.sportdiary.util

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object SystemBars {
    fun enableEdgeToEdge(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /** Adds the bar insets to the view's own padding on the chosen sides; top and right pad only those sides. */
    fun applySystemBarInsets(
        view: View,
        applyTop: Boolean = false,
        applyHorizontal: Boolean = false,
        applyBottom: Boolean = false,
        top: Boolean = false,
        right: Boolean = false
    ) {
        val l = view.paddingLeft; val t = view.paddingTop; val r = view.paddingRight; val b = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                l + if (applyHorizontal) bars.left else 0,
                t + if (applyTop || top) bars.top else 0,
                r + if (applyHorizontal || right) bars.right else 0,
                b + if (applyBottom) bars.bottom else 0
            )
            insets
        }
    }
}
