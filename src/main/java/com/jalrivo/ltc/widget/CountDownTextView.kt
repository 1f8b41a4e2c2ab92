package com.jalrivo.ltc.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button that counts down: while the count runs it is disabled and shows the seconds
 * left; at the end its own text comes back and it is enabled again.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var remaining = 0
    private var originalText: CharSequence? = null

    private val tick = object : Runnable {
        override fun run() {
            if (remaining > 0) {
                text = "${remaining}s"
                remaining--
                postDelayed(this, 1000)
            } else {
                text = originalText
                originalText = null
                isEnabled = true
            }
        }
    }

    /**
     * Starts a count of seconds. Starting again while counting begins a new count but keeps the
     * text that was there before the first.
     */
    fun startTimer(seconds: Int) {
        removeCallbacks(tick)
        if (originalText == null) {
            originalText = text
        }
        isEnabled = false
        remaining = seconds
        tick.run()
    }
}
