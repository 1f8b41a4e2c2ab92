package com.jalrivo.base_library.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Taps closer together than this, on any guarded view, are dropped.
 */
private const val CLICK_INTERVAL = 500L

/**
 * One guard for all views, so a second tap anywhere within the interval is ignored.
 */
private var lastClickTime = 0L

/**
 * Click listener that drops repeated taps.
 */
fun View.clickNoRepeat(onClick: (View) -> Unit) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // A negative gap, from the clock being set back, is also below the interval and is
        // dropped.
        if (lastClickTime != 0L && currentTime - lastClickTime < CLICK_INTERVAL) {
            return@setOnClickListener
        }
        // Only an accepted tap moves the window. Example: taps at 1000, 1400 and 1600 ms run the
        // first and third, because 1400 is 400 ms after 1000 and 1600 is 600 ms after it.
        lastClickTime = currentTime
        onClick(it)
    }
}

/**
 * Gives every view the same repeat-guarded click handler.
 */
fun setNoRepeatClick(vararg views: View, onClick: (View) -> Unit) {
    views.forEach { it.clickNoRepeat(onClick) }
}

/**
 * The JvmName avoids a clash with the vararg version, which has the same JVM signature.
 */
@JvmName("setNoRepeatClickOnArray")
fun Array<View>.setNoRepeatClick(onClick: (View) -> Unit) {
    forEach { it.clickNoRepeat(onClick) }
}

/**
 * Loads the image at url into this view through Glide.
 */
fun ImageView.loadUrl(context: Context, url: String?) {
    Glide.with(context).load(url).into(this)
}
