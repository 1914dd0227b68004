/*
 * Shows the About page. It draws edge to edge, pads the header and scroll area for the system
 * bars, makes both header buttons close the page, and fills in the version line. Callers open it
 * through start.
 */
package com.fendenia.sportdiary.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.BuildConfig
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.databinding.ActivityAboutBinding
import com.fendenia.sportdiary.util.SystemBars

class AboutActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The header takes the top inset and the scroll container takes the bottom inset, so each
        // edge stays clear of its system bar.
        SystemBars.applySystemBarInsets(binding.pageHeader.header, applyTop = true, applyHorizontal = true)
        SystemBars.applySystemBarInsets(binding.scrollContainer, applyBottom = true, applyHorizontal = true)

        binding.pageHeader.tvTitle.setText(R.string.about_page_title)
        binding.pageHeader.ivBack.setOnClickListener { finish() }
        binding.pageHeader.btnClose.setOnClickListener { finish() }

        binding.tvVersion.text = getString(R.string.settings_footer_version_format, BuildConfig.VERSION_NAME)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
