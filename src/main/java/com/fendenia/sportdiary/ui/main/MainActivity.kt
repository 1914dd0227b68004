/*
 * Hosts a four-tab bottom-navigation shell in which every tab's fragment stays in one container
 * and is swapped by hide/show rather than replace. TABS ties each nav view id to a fragment tag,
 * icon, label and factory. switchTab resolves the tag, hides every other tagged fragment, then
 * adds or shows the target and records currentTabId. Only the selected id is saved across
 * recreation, and back presses at the task root ask for confirmation before closing.
 */
package com.fendenia.sportdiary.ui.main

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.ui.breath.BreathFragment
import com.fendenia.sportdiary.ui.feel.FeelFragment
import com.fendenia.sportdiary.ui.shell.ShellNav
import com.fendenia.sportdiary.ui.shell.SpaceFragment
import com.fendenia.sportdiary.ui.shell.TonightFragment
import com.fendenia.sportdiary.ui.widget.BottomNavTabView
import com.fendenia.sportdiary.util.SystemBars

class MainActivity : AppCompatActivity() {

    /**
     * One bottom-nav entry: id is both the BottomNavTabView id and the key that switchTab, tagFor
     * and createFragment match on.
     */
    private data class Tab(
        val id: Int,
        val tag: String,
        val iconRes: Int,
        val labelRes: Int,
        val factory: () -> Fragment
    )

    private var exitCallback: OnBackPressedCallback? = null
    /**
     * Kept to an id present in TABS; onCreate enforces this on restore.
     */
    private var currentTabId: Int = R.id.tab_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)   // 全局 edge-to-edge
        setContentView(R.layout.activity_main)
        SystemBars.applySystemBarInsets(findViewById(R.id.fragment_container), applyTop = true, applyBottom = true)
        SystemBars.applySystemBarInsets(findViewById(R.id.bottom_nav_bar), applyHorizontal = true, applyBottom = true)

        TABS.forEach { tab ->
            findViewById<BottomNavTabView>(tab.id).apply {
                bind(tab.iconRes, getString(tab.labelRes))
                setOnClickListener { switchTab(tab.id) }
            }
        }

        // A fresh start has no fragments, so home is added. After recreation the fragment manager
        // restores the added fragments and their hidden state itself, so only the id and highlight
        // are restored.
        if (savedInstanceState == null) {
            switchTab(R.id.tab_home)
        } else {
            currentTabId = savedInstanceState.getInt(KEY_TAB_ID, R.id.tab_home)
            // A saved id that is not in TABS falls back to home.
            if (TABS.none { it.id == currentTabId }) currentTabId = R.id.tab_home
            updateNavSelection(currentTabId)
        }
        setupExitConfirm()
    }

    // Switches to the record tab when ShellNav.goFeel was set before coming back to the foreground.
    override fun onStart() {
        super.onStart()
        if (ShellNav.goFeel) {
            // Cleared before switching, so a later onStart does not reopen the record tab.
            ShellNav.goFeel = false
            openRecordTab()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB_ID, currentTabId)
    }

    fun openHomeTab() = switchTab(R.id.tab_home)

    fun openRecordTab() = switchTab(R.id.tab_record)

    /**
     * The stats tab hosts BreathFragment, as TABS defines it.
     */
    fun openReviewTab() = switchTab(R.id.tab_stats)

    // 保留入口兼容，落到统计 tab。
    fun openBreathTab() = switchTab(R.id.tab_stats)

    fun openSettingsTab() = switchTab(R.id.tab_settings)

    private fun setupExitConfirm() {
        exitCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // If other activities sit below this one in the task, back just finishes it
                // without asking.
                if (!isTaskRoot) {
                    finish()
                    return
                }
                showExitConfirm()
            }
        }
        onBackPressedDispatcher.addCallback(this, exitCallback!!)
    }

    private fun showExitConfirm() {
        // Disabled while the dialog is shown; the dismiss listener re-enables it for both cancel
        // and confirm.
        exitCallback?.isEnabled = false
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.exit_confirm_title)
            .setMessage(R.string.exit_confirm_message)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.exit_confirm_action) { _, _ ->
                finishAffinity()
            }
            .setOnDismissListener {
                exitCallback?.isEnabled = true
            }
            .show()
    }

    private fun switchTab(tabId: Int) {
        val targetTag = tagFor(tabId) ?: return
        val target = supportFragmentManager.findFragmentByTag(targetTag)
        // Re-tapping the current, visible tab does nothing, e.g. home while on home.
        if (target?.isVisible == true && currentTabId == tabId) return

        val tx = supportFragmentManager.beginTransaction()
        // Hides every tagged fragment except the target, so exactly one tab shows after commit.
        ALL_TAGS.forEach { tag ->
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (fragment != null && fragment !== target) {
                tx.hide(fragment)
            }
        }

        if (target == null) {
            // The first visit to a tab builds its fragment from the factory; later visits reuse
            // it.
            tx.add(R.id.fragment_container, createFragment(tabId), targetTag)
        } else {
            tx.show(target)
        }
        // commit runs asynchronously, so currentTabId and the highlight change before the
        // transaction executes.
        tx.commit()

        currentTabId = tabId
        updateNavSelection(tabId)
    }

    private fun updateNavSelection(selectedTabId: Int) {
        TABS.forEach { tab ->
            findViewById<BottomNavTabView>(tab.id).isSelected = tab.id == selectedTabId
        }
    }

    /**
     * Through switchTab this never throws, because tagFor has already matched the same id.
     */
    private fun createFragment(tabId: Int): Fragment =
        TABS.firstOrNull { it.id == tabId }?.factory?.invoke()
            ?: throw IllegalStateException("Unknown tab id: $tabId")

    /**
     * Null for an unknown id, which turns switchTab into a no-op.
     */
    private fun tagFor(tabId: Int): String? = TABS.firstOrNull { it.id == tabId }?.tag

    companion object {
        private const val KEY_TAB_ID = "key_tab_id"
        private const val TAG_SETTINGS = "tag_settings"

        /**
         * Tags must be distinct because fragments are found only by tag.
         */
        private val TABS = listOf(
            Tab(R.id.tab_home, "tag_home", R.drawable.ic_tab_home, R.string.tab_home) { TonightFragment() },
            Tab(R.id.tab_record, "tag_record", R.drawable.ic_tab_record, R.string.tab_record) { FeelFragment() },
            Tab(R.id.tab_stats, "tag_stats", R.drawable.ic_tab_stats, R.string.tab_stats) { BreathFragment() },
            // 该 tab 沿用 TAG_SETTINGS 作为 tag。
            Tab(R.id.tab_settings, TAG_SETTINGS, R.drawable.ic_tab_settings, R.string.tab_settings) { SpaceFragment() }
        )
        /**
         * Used by switchTab to find every tab fragment that has already been added.
         */
        private val ALL_TAGS = TABS.map { it.tag }
    }
}
