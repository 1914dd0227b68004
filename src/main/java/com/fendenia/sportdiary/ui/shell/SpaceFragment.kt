/*
 * Builds the personal space screen: a header with the nickname and account line, a row of four
 * summary figures, grouped settings cards for the recovery goal, appearance, data clearing and
 * help, an optional logout card and a version footer. All of it is built in code by render, which
 * reads current values from the preference and store objects, empties its containers and fills
 * them again. render runs when the view is created, on every resume, when the fragment is shown
 * again after being hidden, and after any dialog action that changes stored data, so figures and
 * counts follow storage.
 */
package com.fendenia.sportdiary.ui.shell

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fendenia.sportdiary.BuildConfig
import com.fendenia.sportdiary.R
import com.fendenia.sportdiary.config.AppConfig
import com.fendenia.sportdiary.data.prescription.PrescriptionStore
import com.fendenia.sportdiary.data.yue.BreathStore
import com.fendenia.sportdiary.data.yue.FeelStore
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.databinding.FragmentSpaceBinding
import com.fendenia.sportdiary.ui.about.AboutActivity
import com.fendenia.sportdiary.ui.login.LoginActivity
import com.fendenia.sportdiary.ui.webview.WebViewActivity
import com.fendenia.sportdiary.util.AppPrefs
import com.fendenia.sportdiary.util.ShellUi
import com.fendenia.sportdiary.util.UserPrefs

/** 空间：昵称、本周数据、处方、关于、隐私说明、版本反馈 */
class SpaceFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. The binding getter
     * throws when this is null, which is why onHiddenChanged checks this field before rendering.
     */
    private var _binding: FragmentSpaceBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the parent, because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSpaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        render()
    }

    override fun onResume() {
        super.onResume()
        render()
    }

    /**
     * Fragments switched with hide and show get no onResume when they reappear, so content is
     * refreshed here on becoming visible. The null check skips the refresh when no view exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && _binding != null) render()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be released while the fragment instance stays
        // alive.
        _binding = null
    }

    /**
     * Rebuilds every dynamic part of the screen from stored values. It must run only while the
     * view exists, since it uses binding and requireContext. Containers are emptied before
     * refilling, so repeated calls do not stack duplicate cells or rows.
     */
    private fun render() {
        val ctx = requireContext()
        // A blank or whitespace-only nickname falls back to the app name.
        val nick = UserPrefs.nickname.trim().ifEmpty { ctx.getString(R.string.app_name) }
        val loggedIn = UserPrefs.isLoggedIn
        binding.tvSpaceNickname.text = nick
        binding.tvSpaceAccount.text = if (loggedIn) {
            UserPrefs.maskPhone(UserPrefs.userPhone)
        } else {
            "未登录 · 点击登录同步个人昵称"
        }
        // Passing null when logged in removes the login listener that an earlier render may have
        // attached while the user was logged out.
        binding.tvSpaceAccount.setOnClickListener(
            if (loggedIn) null else View.OnClickListener {
                startActivity(Intent(ctx, LoginActivity::class.java))
            },
        )
        binding.spaceKpiRow.removeAllViews()
        // This may be null, and the last figure then shows "--". A value of 35 is shown as "35%".
        val avg = PrescriptionStore.averageReliefReduction()
        val kpis = listOf(
            "连续夜晚" to FeelStore.nightStreak().toString(),
            "本周次数" to FeelStore.weekCount().toString(),
            "处方数" to PrescriptionStore.all().size.toString(),
            "平均缓解" to (avg?.let { "$it%" } ?: "--"),
        )
        for ((label, value) in kpis) {
            val cell = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // Zero width with weight 1 gives each of the four cells an equal share of the row.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                addView(TextView(ctx).apply {
                    text = value
                    textSize = 18f
                    setTextColor(ContextCompat.getColor(ctx, R.color.text_on_brand))
                })
                addView(TextView(ctx).apply {
                    text = label
                    textSize = 11f
                    alpha = 0.88f
                    setTextColor(ContextCompat.getColor(ctx, R.color.text_on_brand))
                })
            }
            binding.spaceKpiRow.addView(cell)
        }

        // —— 分组设置：恢复偏好 / 数据管理 / 帮助与协议 ——
        val groups = binding.settingsGroupsContainer
        groups.removeAllViews()

        // Local extension that appends one tappable row to the receiver card. The title takes all
        // width left by weight 1, and the trailing text, which may be empty, sits at the end.
        fun LinearLayout.row(title: String, trailing: String, onClick: () -> Unit) {
            val rowView = LinearLayout(ctx).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, dp(12), 0, dp(12))
                setOnClickListener { onClick() }
                addView(TextView(ctx).apply {
                    text = title
                    textSize = 16f
                    setTextColor(ContextCompat.getColor(ctx, R.color.text_primary))
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                })
                addView(TextView(ctx).apply {
                    text = trailing
                    bodyStyle()
                })
            }
            addView(rowView)
        }

        // Adds a small section header followed by a card. The block runs with that card as
        // receiver, so row calls inside it land in the card.
        fun group(title: String, block: LinearLayout.() -> Unit) {
            groups.addView(TextView(ctx).apply {
                text = title
                bodyStyle()
                textSize = 12f
                setPadding(0, ctx.dp(16), 0, ctx.dp(8))
            })
            groups.addView(roseCard(ctx).apply { block() })
        }

        group("恢复偏好") {
            row("一周恢复目标", "${FeelStore.goal()} 次") {
                val et = EditText(ctx).apply {
                    ShellUi.applyShellInput(this)
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setText(FeelStore.goal().toString())
                }
                MaterialAlertDialogBuilder(ctx)
                    .setTitle("一周恢复目标")
                    .setView(dialogInputHost(ctx, et))
                    .setPositiveButton("保存目标") { _, _ ->
                        val n = et.text.toString().toIntOrNull()
                        // Accepts only whole numbers from 1 to 14. Entering "7" saves the goal,
                        // and render redraws the row as "7 次". Entering "0", "15" or nothing only
                        // shows the toast, and the old goal is kept.
                        if (n != null && n in 1..14) {
                            FeelStore.setGoal(n)
                            render()
                        } else Toast.makeText(ctx, "请填 1 到 14", Toast.LENGTH_SHORT).show()
                    }
                    .setNegativeButton(R.string.common_cancel, null)
                    .show()
            }
            // Any stored mode other than the explicit light and dark constants, follow-system
            // included, is labelled as following the system.
            val label = when (AppPrefs.nightMode) {
                AppCompatDelegate.MODE_NIGHT_NO -> "浅色"
                AppCompatDelegate.MODE_NIGHT_YES -> "深色"
                else -> "跟系统"
            }
            row("外观", label) {
                MaterialAlertDialogBuilder(ctx)
                    .setItems(arrayOf("跟系统", "浅色", "深色")) { _, which ->
                        AppPrefs.nightMode = when (which) {
                            // Positions follow the item array: 1 is light, 2 is dark, and 0 or any
                            // other value follows the system.
                            1 -> AppCompatDelegate.MODE_NIGHT_NO
                            2 -> AppCompatDelegate.MODE_NIGHT_YES
                            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        }
                        // No render call follows, so the trailing label shows the new mode on the
                        // next render.
                        AppPrefs.applyNightMode()
                    }
                    .show()
            }
        }

        // Each clearing row asks for confirmation, and only its positive button touches storage.
        // After clearing, render refreshes the counts shown as trailing text.
        group("数据管理") {
            row("清空体感日记", "${FeelStore.all().size} 条") {
                MaterialAlertDialogBuilder(ctx)
                    .setMessage("只清空体感日记，微课、处方与呼吸记录不受影响。")
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton("清空") { _, _ ->
                        FeelStore.clear()
                        Toast.makeText(ctx, "已清空", Toast.LENGTH_SHORT).show()
                        render()
                    }
                    .show()
            }
            // This count and the prescription figure in the summary row both come from
            // PrescriptionStore.all(), so one render updates both.
            row(getString(R.string.space_clear_prescriptions), "${PrescriptionStore.all().size} 条") {
                MaterialAlertDialogBuilder(ctx)
                    .setMessage(R.string.space_clear_prescriptions_msg)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton("清空") { _, _ ->
                        PrescriptionStore.clear()
                        Toast.makeText(ctx, "已清空", Toast.LENGTH_SHORT).show()
                        render()
                    }
                    .show()
            }
            // The stretch and breath rows show no count in their trailing text.
            row(getString(R.string.space_clear_stretch), "") {
                MaterialAlertDialogBuilder(ctx)
                    .setMessage(R.string.space_clear_stretch_msg)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton("清空") { _, _ ->
                        StretchStore.clearSessions()
                        Toast.makeText(ctx, "已清空", Toast.LENGTH_SHORT).show()
                        render()
                    }
                    .show()
            }
            row(getString(R.string.space_clear_breath), "") {
                MaterialAlertDialogBuilder(ctx)
                    .setMessage(R.string.space_clear_breath_msg)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton("清空") { _, _ ->
                        BreathStore.clearAll()
                        Toast.makeText(ctx, "已清空", Toast.LENGTH_SHORT).show()
                        render()
                    }
                    .show()
            }
        }

        group("帮助与协议") {
            row("隐私政策", "") {
                WebViewActivity.start(
                    ctx,
                    "https://apps.sportdiary.example/agreement/YOUR_APP_ID/privacy",
                    getString(R.string.privacy_policy_title),
                )
            }
            row("用户协议", "") {
                WebViewActivity.start(
                    ctx,
                    "https://apps.sportdiary.example/agreement/YOUR_APP_ID/user",
                    getString(R.string.user_agreement_title),
                )
            }
            row("帮助与反馈", "") { openSupportFeedback() }
            row("关于飞羽", BuildConfig.VERSION_NAME) {
                AboutActivity.start(ctx)
            }
        }

        // Only logged-in users get the logout card. After UserPrefs.clear, the render call
        // rebuilds the screen from whatever login state UserPrefs then reports, including the
        // account line and whether this card appears.
        if (loggedIn) {
            val logout = roseCard(ctx).apply {
                gravity = Gravity.CENTER
                addView(TextView(ctx).apply {
                    text = ctx.getString(R.string.mine_logout)
                    setTextColor(ContextCompat.getColor(ctx, R.color.error))
                    gravity = Gravity.CENTER
                    textSize = 16f
                })
                setOnClickListener {
                    MaterialAlertDialogBuilder(ctx)
                        .setTitle(R.string.mine_logout_confirm_title)
                        .setMessage(R.string.mine_logout_confirm_message)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.common_confirm) { _, _ ->
                            UserPrefs.clear()
                            Toast.makeText(ctx, R.string.mine_logout_done, Toast.LENGTH_SHORT).show()
                            render()
                        }
                        .show()
                }
            }
            // Added directly to the groups container after the last section, not inside a group
            // card.
            groups.addView(logout, groups.lp(12))
        }

        binding.tvFooterVersion.text = ctx.getString(
            R.string.settings_footer_version_format,
            BuildConfig.VERSION_NAME,
        )
    }

    /**
     * 帮助与反馈：优先打开系统邮件，未配置邮箱或启动失败时给出可用的本地说明。
     */
    fun openSupportFeedback() {
        // 未附着到宿主时直接失败
        requireContext()
        // A blank address skips the mail app and goes straight to the local help dialog.
        val email = AppConfig.CONTACT_EMAIL.trim()
        if (email.isBlank()) {
            showLocalSupportDialog()
            return
        }
        // ACTION_SENDTO with a mailto URI targets mail apps only, with the subject prefilled. If
        // no app can handle it, the ActivityNotFoundException leads to the local dialog instead.
        val intent = Intent(
            Intent.ACTION_SENDTO,
            Uri.parse("mailto:$email"),
        ).putExtra(Intent.EXTRA_SUBJECT, "${AppConfig.APP_NAME} 使用反馈")
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            showLocalSupportDialog()
        }
    }

    /**
     * Fallback help dialog. Its neutral button opens the about screen, and the positive button
     * only closes it.
     */
    private fun showLocalSupportDialog() {
        val ctx = requireContext()
        MaterialAlertDialogBuilder(ctx)
            .setTitle("帮助与使用反馈")
            .setMessage(
                "当前版本：${AppConfig.APP_NAME} v${BuildConfig.VERSION_NAME}\n\n" +
                    "· 所有部位疲劳处方、微课队列、体感矩阵与呼吸记录均安全保存在本机。\n" +
                    "· 如需查看功能说明或联系团队，可前往「关于飞羽」或通过应用内协议页查看支持信息。",
            )
            .setPositiveButton(R.string.common_confirm, null)
            .setNeutralButton("查看关于") { _, _ ->
                AboutActivity.start(ctx)
            }
            .show()
    }
}
