/*
 * Phone sign-in: a well-formed mainland mobile number is signed in through SignInService, and
 * UserPrefs then holds the phone, token and nickname.
 */
package com.fendenia.sportdiary.ui.login

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fendenia.sportdiary.net.auth.SignInService
import com.fendenia.sportdiary.ui.shell.dp
import com.fendenia.sportdiary.ui.shell.filled
import com.fendenia.sportdiary.ui.shell.lp
import com.fendenia.sportdiary.ui.shell.titleStyle
import com.fendenia.sportdiary.util.ShellUi
import com.fendenia.sportdiary.util.SystemBars
import com.fendenia.sportdiary.util.UserPrefs

/**
 * Checks the number locally before calling SignInService. The phone, token and nickname are
 * written through UserPrefs only after signIn returns a token.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(64), dp(24), dp(24))
        }
        val phone = EditText(this).apply {
            ShellUi.applyShellInput(this)
            hint = "手机号"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        col.addView(TextView(this).apply { text = "手机号登录"; titleStyle() })
        col.addView(phone, col.lp(24))
        col.addView(filled(this, "登录") {
            // Trimmed first, so spaces around the number do not fail the check.
            val number = phone.text.toString().trim()
            if (!PHONE.matches(number)) {
                Toast.makeText(this, "请输入正确的 11 位手机号", Toast.LENGTH_SHORT).show()
                return@filled
            }
            val token = SignInService.signIn(number)
            // The nickname is 用户 plus the last four digits; for example, 13812345678 gives 用户5678.
            UserPrefs.signIn(number, token, "用户" + number.takeLast(4))
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            finish()
        }, col.lp(24))
        // The three flags are passed by position, so this column receives every system bar inset.
        SystemBars.applySystemBarInsets(col, true, true, true)
        setContentView(col)
    }

    private companion object {
        /**
         * matches() needs the whole string to fit: 11 digits, a leading 1 and a second digit from
         * 3 to 9. So 13812345678 passes and 12812345678 fails.
         */
        val PHONE = Regex("1[3-9]\\d{9}")
    }
}
