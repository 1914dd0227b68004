/*
 * Shows a consent dialog that the user cannot cancel, built from an inflated layout, with two
 * links that open agreement pages in WebViewActivity. The agree button's enabled state tracks the
 * checkbox, and each of the two buttons dismisses the dialog before running its callback, so the
 * caller decides what happens next.
 */
package com.fendenia.sportdiary.ui.privacy

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.ui.webview.WebViewActivity

object PrivacyGuideDialog {
    fun show(activity: Activity, onAgreed: () -> Unit, onDisagreed: () -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_guide, null)

        view.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            val title = activity.getString(R.string.privacy_policy_title)
            WebViewActivity.start(activity, "https://agreements.example/agreement/APP_ID/privacy", title)
        }
        view.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            val title = activity.getString(R.string.user_agreement_title)
            WebViewActivity.start(activity, "https://agreements.example/agreement/APP_ID/user", title)
        }

        // The agree button follows the checkbox state.
        val cbAgree = view.findViewById<CheckBox>(R.id.cb_agree)
        val btnAgree = view.findViewById<Button>(R.id.btn_agree)
        // Only later toggles update the button, so its enabled state before the first toggle comes
        // from the layout.
        cbAgree.setOnCheckedChangeListener { _, isChecked -> btnAgree.isEnabled = isChecked }

        // Because it cannot be cancelled, back presses and outside taps do nothing, and the two
        // buttons are the only way out.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(view)
            .setCancelable(false)
            .create()

        // The dialog is created before these listeners are set so that they can capture it and
        // dismiss it before handing control back.
        btnAgree.setOnClickListener { dialog.dismiss(); onAgreed() }
        view.findViewById<View>(R.id.btn_disagree).setOnClickListener { dialog.dismiss(); onDisagreed() }

        dialog.show()
    }
}
