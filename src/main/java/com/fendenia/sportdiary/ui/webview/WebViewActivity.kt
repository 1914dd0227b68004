/*
 * Shows a web page (policy, agreement, about, help) under a page header with its title.
 */
package com.fendenia.sportdiary.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.databinding.ViewPageHeaderBinding
import com.fendenia.sportdiary.util.SystemBars

/**
 * Takes the URL and title from the intent extras that start() sets, and loads the page in a
 * WebView under the shared header.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val header = ViewPageHeaderBinding.inflate(layoutInflater, root, true)
        header.tvTitle.text = intent.getStringExtra(EXTRA_TITLE)
        header.ivBack.setOnClickListener { finish() }
        header.btnClose.setOnClickListener { finish() }
        val web = WebView(this).apply {
            // Because a WebViewClient is set, links followed on the page open inside this WebView
            // rather than being handed to another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
        }
        // A height of 0 with weight 1 lets the WebView take all the height left under the header.
        root.addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        // Only the header receives insets, at the top and sides.
        SystemBars.applySystemBarInsets(header.root, applyTop = true, applyHorizontal = true)
        setContentView(root)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        /**
         * Builds the intent with both extras; the title and the page come only from these.
         */
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title))
        }
    }
}
