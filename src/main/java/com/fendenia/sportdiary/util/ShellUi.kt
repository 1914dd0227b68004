/*
 * Shared looks of the shell: input fields and exercise covers.
 */
package com.fendenia.sportdiary.util

import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fendenia.sportdiary.R
import java.net.URL
import kotlin.concurrent.thread

/**
 * Both helpers only read colors from the view's own context, so the styling follows the current
 * theme and night mode.
 */
object ShellUi {
    fun applyShellInput(input: EditText) {
        input.setTextColor(ContextCompat.getColor(input.context, R.color.text_primary))
        input.setHintTextColor(ContextCompat.getColor(input.context, R.color.text_tertiary))
        input.setSingleLine()
    }

    /** Shows a plain tinted placeholder, and the cover image once it has loaded. */
    fun loadExerciseCover(imageView: ImageView, coverUrl: String?, name: String?) {
        imageView.contentDescription = name
        // The tinted placeholder is set before the URL check, so a blank URL leaves it showing and
        // any earlier image in the view is replaced at once.
        imageView.setImageDrawable(GradientDrawable().apply {
            setColor(ContextCompat.getColor(imageView.context, R.color.brand_orange_200))
        })
        if (coverUrl.isNullOrBlank()) return
        // The download runs on a new thread, because Android does not allow network reads on the
        // main thread.
        thread {
            // runCatching turns a malformed URL, a read error or a decode failure into null, so
            // the placeholder simply stays.
            val bitmap = runCatching { URL(coverUrl).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            // The bitmap is handed back through post, because views may only be changed on the
            // main thread.
            if (bitmap != null) imageView.post { imageView.setImageBitmap(bitmap) }
        }
    }
}
