/*
 * Gates entry to MainActivity: privacy consent first, then onboarding if it is not completed, then
 * a three-second countdown that ends by navigating. A skip control navigates at once. The
 * hasAgreed and hasNavigated flags let tryNavigateToMain go ahead only once and only after
 * consent, and declining closes the task through finishAffinity.
 */
package com.fendenia.sportdiary.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.config.AppConfig
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.ui.onboarding.OnboardingActivity
import com.fendenia.sportdiary.ui.privacy.PrivacyGuideDialog
import com.fendenia.sportdiary.util.OnboardingPrefs
import com.fendenia.sportdiary.util.PrivacyPrefs
import com.fendenia.sportdiary.util.SystemBars

class SplashActivity : AppCompatActivity() {
    private var hasAgreed = false
    private var hasNavigated = false

    private lateinit var tvSkip: TextView

    // The countdown starts once onboarding returns, whatever its result.
    private val onboardingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { countDownTimer.start() }

    private val countDownTimer = object : CountDownTimer(AppConfig.SPLASH_COUNTDOWN_SECONDS * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // The +1 rounds the remaining time up, so ticks near 2990, 1990 and 990 ms show 3, 2
            // and 1, never 0.
            val seconds = (millisUntilFinished / 1000).toInt() + 1
            tvSkip.text = getString(R.string.splash_skip_with_seconds, seconds)
            tvSkip.visibility = View.VISIBLE
        }
        override fun onFinish() {
            tvSkip.text = getString(R.string.splash_skip)
            tvSkip.visibility = View.VISIBLE
            tryNavigateToMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_splash)

        tvSkip = findViewById(R.id.tv_skip)
        SystemBars.applySystemBarInsets(tvSkip, top = true, right = true)
        tvSkip.setOnClickListener {
            // Cancelling stops onFinish from making a second navigation attempt; hasNavigated
            // would block it anyway.
            countDownTimer.cancel()
            tryNavigateToMain()
        }
        // Stays hidden until the first tick or onFinish makes it visible.
        tvSkip.visibility = View.GONE

        if (PrivacyPrefs.isAgreed()) {
            hasAgreed = true
            openOnboardingOrCountdown()
        } else {
            showPrivacyDialog()
        }
    }

    private fun openOnboardingOrCountdown() {
        if (OnboardingPrefs.isCompleted()) {
            countDownTimer.start()
        } else {
            onboardingLauncher.launch(Intent(this, OnboardingActivity::class.java))
        }
    }

    private fun showPrivacyDialog() {
        // Consent is saved before onboarding or the countdown starts, so later launches take the
        // agreed path in onCreate.
        PrivacyGuideDialog.show(
            activity = this,
            onAgreed = { PrivacyPrefs.markAgreed(); hasAgreed = true; openOnboardingOrCountdown() },
            onDisagreed = { finishAffinity() },
        )
    }

    private fun tryNavigateToMain() {
        // Both the skip tap and onFinish can reach this point, so the first flag keeps it to one
        // MainActivity start.
        if (hasNavigated) return
        if (!hasAgreed) return
        hasNavigated = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Stops pending ticks from touching views or navigating after the activity is destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
