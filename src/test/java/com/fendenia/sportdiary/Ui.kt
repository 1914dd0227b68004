/*
 * Robolectric test helpers that read the visible text of a view tree and tap it the way a user
 * would. Lookups walk the tree depth-first and skip any view that is not VISIBLE, together with
 * its children.
 */
package com.fendenia.sportdiary

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test helpers that find views by their text and tap them as a user would. */
object Ui {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun screen(a: Activity) = texts(a.window.decorView).joinToString("\n")

    /** Taps the nearest clickable view around the first text that contains [label]. */
    fun tap(root: View, label: String) {
        // An exact match is tried before a substring match, so "Save" picks a "Save" label over
        // "Save all". A miss fails the test and lists the visible texts.
        var v: View? = find(root) { it == label } ?: find(root) { label in it } ?: throw AssertionError("no \"$label\" in:\n" + texts(root).joinToString("\n"))
        // Climbs parents to the first clickable view. If none is found, v ends null and the !!
        // throws.
        while (v != null && !v.hasOnClickListeners() && v !is CompoundButton) v = v.parent as? View
        v!!.performClick()
        // Runs the main-looper work queued by the click, so the test sees its effects.
        idle()
    }

    fun tap(a: Activity, label: String) = tap(a.window.decorView, label)

    private fun find(v: View, match: (String) -> Boolean): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && match(v.text.toString()) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /**
     * Fails if no dialog was shown or the latest one is not an AlertDialog.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogButton(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog().getButton(which).performClick()
        idle()
    }
}
