/*
 * Robolectric tests of the app's outer layer: the consent and onboarding path from the splash
 * screen, the main tabs, the back-to-exit dialog, and the settings tab. The settings tests cover
 * the weekly goal, night mode, clearing the diary, logout, login, the policy page and the about
 * page. Screens are chained with follow, which checks which activity was started and builds it
 * from that same intent. Prefs and stores are read directly to confirm each action took effect.
 */
package com.fendenia.sportdiary

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import com.fendenia.sportdiary.data.yue.FeelEntry
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.ui.login.LoginActivity
import com.fendenia.sportdiary.ui.main.MainActivity
import com.fendenia.sportdiary.ui.onboarding.OnboardingActivity
import com.fendenia.sportdiary.ui.splash.SplashActivity
import com.fendenia.sportdiary.ui.webview.WebViewActivity
import com.fendenia.sportdiary.ui.about.AboutActivity
import com.fendenia.sportdiary.util.AppPrefs
import com.fendenia.sportdiary.util.OnboardingPrefs
import com.fendenia.sportdiary.util.PrivacyPrefs
import com.fendenia.sportdiary.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    /**
     * Throws if no activity was started, and fails if a different class was started.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun consentThenOnboardingThenMainShell() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent dialog is already showing once the splash activity has been set up.
        val consent = ShadowDialog.getLatestDialog().window!!.decorView
        // The read-and-agree box is ticked before the agree button is pressed.
        Ui.tap(consent, "我已阅读并同意")
        Ui.tap(consent, "同意并继续")
        assertTrue(PrivacyPrefs.isAgreed())

        val onboarding = follow(splash, OnboardingActivity::class.java)
        // Only index 2 gets the final "start" label, so this loop assumes the last page is the
        // third.
        repeat(OnboardingActivity.PAGES.size) { Ui.tap(onboarding, if (it == 2) "开始使用" else "下一步") }
        assertTrue(onboarding.isFinishing && OnboardingPrefs.isCompleted())
        // Robolectric does not deliver activity results by itself, so onboarding's RESULT_OK is
        // fed back to the splash by hand.
        shadowOf(splash).receiveResult(Intent(splash, OnboardingActivity::class.java), Activity.RESULT_OK, null)

        // Three seconds of looper time let the splash's delayed move to the main screen run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        follow(splash, MainActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declinedConsentClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Declining closes the splash and leaves consent unrecorded.
        Ui.tap(ShadowDialog.getLatestDialog().window!!.decorView, "不同意")
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyPrefs.isAgreed())
    }

    @Test
    fun mainTabsSwitchAndBackAsksBeforeExit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home tab is selected on start.
        assertTrue(main.findViewById<android.view.View>(R.id.tab_home).isSelected)
        main.findViewById<android.view.View>(R.id.tab_settings).performClick()
        Ui.idle()
        assertTrue(main.findViewById<android.view.View>(R.id.tab_settings).isSelected)
        assertTrue(Ui.screen(main).contains("一周恢复目标"))

        // Back on the main screen first shows an exit confirmation; only its positive button
        // finishes the activity.
        main.onBackPressedDispatcher.onBackPressed()
        Ui.idle()
        assertTrue(Ui.texts(Ui.dialog().window!!.decorView).contains(main.getString(R.string.exit_confirm_title)))
        Ui.dialogButton()
        assertTrue(main.isFinishing)
    }

    @Test
    fun spaceGoalNightModeClearDataAndLogout() {
        // A feel entry is seeded so that clearing the diary has something to remove.
        FeelStore.add(FeelEntry(id = FeelStore.newId(), date = FeelStore.today(), feel = "easy", minutes = 10))
        UserPrefs.signIn("13812345678", "tk", "用户5678")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.openSettingsTab(); Ui.idle()
        // The settings tab shows the phone number only in its masked form.
        assertTrue(Ui.screen(main).contains(UserPrefs.maskPhone("13812345678")))

        Ui.tap(main, "一周恢复目标")
        findEdit(Ui.dialog().window!!.decorView).setText("15")
        Ui.dialogButton()
        // A goal of 15 is refused with a toast naming the 1 to 14 range, and the stored goal is
        // left alone.
        assertEquals("请填 1 到 14", ShadowToast.getTextOfLatestToast())
        Ui.tap(main, "一周恢复目标")
        findEdit(Ui.dialog().window!!.decorView).setText("5")
        Ui.dialogButton()
        assertEquals(5, FeelStore.goal())

        Ui.tap(main, "清空体感日记")
        Ui.dialogButton()
        // Confirming the clear removes every feel entry.
        assertTrue(FeelStore.all().isEmpty())

        Ui.tap(main, main.getString(R.string.mine_logout))
        Ui.dialogButton()
        assertFalse(UserPrefs.isLoggedIn)
        // After logout the account row falls back to the not-signed-in label.
        assertTrue(Ui.screen(main).contains("未登录"))

        Ui.tap(main, "外观")
        // Not idled: the recreation AppCompat posts would also reach other tests' stale activities.
        Ui.dialog().listView.performItemClick(null, 2, 2L)
        // Item 2 in the appearance list is night mode. It is stored in AppPrefs and also applied
        // as AppCompat's default.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPrefs.nightMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The default night mode is process-wide, so it is reset here to keep it from reaching
        // other tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Depth-first search for the first EditText. runCatching swallows the exception thrown by leaf
     * views, and firstNotNullOf throws when no child holds one.
     */
    private fun findEdit(v: android.view.View): EditText = when (v) {
        is EditText -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findEdit(v.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    @Test
    fun spaceOpensLoginPolicyPageAndAbout() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.openSettingsTab(); Ui.idle()
        // Tapping the not-signed-in row opens the login screen.
        Ui.tap(main, "未登录")
        val login = follow(main, LoginActivity::class.java)
        Ui.tap(login, "登录")
        // An empty phone field is refused with a toast asking for an 11-digit number.
        assertEquals("请输入正确的 11 位手机号", ShadowToast.getTextOfLatestToast())
        findEdit(login.window.decorView).setText("13912345678")
        Ui.tap(login, "登录")
        // A valid number signs in and closes the login screen. It stores the phone and a non-empty
        // access token.
        assertTrue(login.isFinishing && UserPrefs.isLoggedIn)
        assertEquals("13912345678", UserPrefs.userPhone)
        assertTrue(UserPrefs.getAccessToken()!!.isNotEmpty())

        Ui.tap(main, "隐私政策")
        val web = follow(main, WebViewActivity::class.java)
        assertTrue(Ui.screen(web).contains(main.getString(R.string.privacy_policy_title)))
        val page = shadowOf(findWeb(web.window.decorView))
        // The policy screen shows its title and loads a URL ending in /privacy into its WebView.
        assertTrue(page.lastLoadedUrl.endsWith("/privacy"))

        Ui.tap(main, "关于飞羽")
        val about = follow(main, AboutActivity::class.java)
        // The about screen shows the app's version text.
        assertTrue(Ui.screen(about).contains("1.0.1"))
    }

    private fun findWeb(v: android.view.View): android.webkit.WebView = when (v) {
        is android.webkit.WebView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findWeb(v.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }
}
