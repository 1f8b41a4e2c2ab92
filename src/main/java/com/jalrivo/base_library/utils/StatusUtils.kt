package com.jalrivo.base_library.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusUtils {

    /**
     * isFullScreen lets the layout run under the status bar; isBlack draws the status bar icons
     * dark, for a light status bar colour.
     */
    @JvmStatic
    fun setSystemStatus(activity: Activity, isFullScreen: Boolean, isBlack: Boolean) {
        var flags = View.SYSTEM_UI_FLAG_VISIBLE
        if (isFullScreen) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Below that, isBlack has no
        // effect.
        if (isBlack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // This replaces every flag on the decor view, including any that were set elsewhere.
        activity.window.decorView.systemUiVisibility = flags
    }

    @JvmStatic
    fun setUseStatusBarColor(activity: Activity, color: Int) {
        // statusBarColor is used only while the window draws the system bar backgrounds.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }
}
