/*
 * Starts the launcher activity the way the system would and checks two things: its visible screen
 * contains the app name, and a dialog with text is open (the consent dialog shown at first start).
 * The activity class is found from the manifest, not named in code. The visible text of the screen
 * and of the dialog is gathered by walking their view trees.
 */
package com.fendenia.sportdiary

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Starts the app the way Android does: the launcher activity from the manifest, under App. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsSplashAndConsent() {
        val app = RuntimeEnvironment.getApplication() as App
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test unless exactly one launcher activity is registered for this
        // package.
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        // setup() drives create, start, post-create and resume, so the dialog shown during
        // start-up is already open.
        val activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(android.app.Activity::class.java)).setup().get()
        val screen = texts(activity.window.decorView)
        // With no dialog the list is empty, so the second assertion fails rather than throwing a
        // null error.
        val dialog = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::texts).orEmpty()
        println("${info.name}: " + screen.joinToString(" | "))
        println("dialog: " + dialog.joinToString(" | "))
        assertTrue(app.getString(R.string.app_name) in screen)
        assertTrue(dialog.isNotEmpty())
    }

    /**
     * The walk is depth-first, and a hidden view drops its whole subtree. Blank TextViews are left
     * out, so the list holds only text a user could read.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
