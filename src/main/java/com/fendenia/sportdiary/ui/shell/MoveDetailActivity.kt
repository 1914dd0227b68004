/*
 * Shows one exercise's details from intent extras (id, name, cover, muscle, equipment, type,
 * slug), building the whole layout in code as a vertical column inside a ScrollView. When id is
 * positive it also sends a view report to FitnessApi. The first action button appends the exercise
 * to the StretchStore queue and keeps the screen open. The second writes name, slug and source
 * into ShellNav's shared fields, sets goFeel, and finishes, so whatever screen is underneath has
 * to read ShellNav once this activity closes.
 */
package com.fendenia.sportdiary.ui.shell

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.fendenia.sportdiary.data.yue.StretchQueueItem
import com.fendenia.sportdiary.data.yue.StretchStore
import com.fendenia.sportdiary.net.api.FitnessApi
import com.fendenia.sportdiary.net.http.NetworkManager
import com.fendenia.sportdiary.util.ShellUi
import com.fendenia.sportdiary.util.SystemBars

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoveDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)

        // The id defaults to 0 when the extra is absent, so the check below skips the view report
        // for missing or non-positive ids.
        val id = intent.getIntExtra("id", 0)
        if (id > 0) {
            // Fire-and-forget view report; the result is not used.
            NetworkManager.createService(FitnessApi::class.java)
                .view(id, "YOUR_APP_ID")
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                })
        }
        val ctx = this
        val col = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(16), dp(16), dp(24))
        }
        // Insets go on the column, not the ScrollView, so the content stays clear of the system
        // bars once edge-to-edge is enabled above.
        SystemBars.applySystemBarInsets(col, true, true, true)
        col.addView(textLink(ctx, "返回") { finish() })
        col.addView(TextView(ctx).apply { text = intent.getStringExtra("name"); titleStyle() })
        col.addView(ImageView(ctx).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            ShellUi.loadExerciseCover(this, intent.getStringExtra("cover"), intent.getStringExtra("name"))
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ctx.dp(200)))
        // When an extra is missing, the label shows with nothing after it rather than the text
        // "null".
        col.addView(TextView(ctx).apply { text = "练哪里  ${intent.getStringExtra("muscle") ?: ""}"; bodyStyle() })
        col.addView(TextView(ctx).apply { text = "用什么  ${intent.getStringExtra("equipment") ?: ""}"; bodyStyle() })
        col.addView(TextView(ctx).apply { text = "怎么计  ${intent.getStringExtra("type") ?: ""}"; bodyStyle() })
        col.addView(filled(ctx, "加入微课队列") {
            // orEmpty followed by ifBlank maps a null, empty or whitespace-only name to the
            // fallback, and the toast shows that same resolved name.
            val name = intent.getStringExtra("name").orEmpty().ifBlank { "自选动作" }
            StretchStore.addToQueue(
                StretchQueueItem(
                    slug = intent.getStringExtra("slug"),
                    name = name,
                    cover = intent.getStringExtra("cover"),
                ),
            )
            Toast.makeText(this, "已加入训练场队列：$name", Toast.LENGTH_SHORT).show()
        }, col.lp(16))
        col.addView(filled(ctx, "今晚做这个（记体感）") {
            // The name is stored raw here and may be null, unlike the queue button, which
            // substitutes a fallback.
            ShellNav.name = intent.getStringExtra("name")
            ShellNav.slug = intent.getStringExtra("slug")
            ShellNav.source = "move"
            ShellNav.goFeel = true
            finish()
        }, col.lp(12))
        col.addView(textLink(ctx, "返回列表") { finish() })
        // A ScrollView accepts only one direct child, so every row goes into col, which is then
        // wrapped as that single child.
        setContentView(ScrollView(ctx).apply { addView(col) })
    }
}
