package com.jalrivo.base_library.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseVmActivity : AppCompatActivity() {

    /**
     * Sets the layout first, then the status bar style, then hands over to init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLayoutId()?.let { setContentView(it) }
        // This runs after setContentView, so the window's decor view is already installed when a
        // subclass changes the status bar.
        setSystemInvadeBlack()
        init(savedInstanceState)
    }

    /**
     * Status bar style of the screen; the default keeps the theme's.
     */
    open fun setSystemInvadeBlack() {
    }

    /**
     * Null leaves the activity without a content view.
     */
    abstract fun getLayoutId(): Int?

    abstract fun init(savedInstanceState: Bundle?)
}
