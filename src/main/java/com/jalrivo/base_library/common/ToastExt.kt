package com.jalrivo.base_library.common

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.jalrivo.base_library.BaseApp

/**
 * Shown through the application context, so it works from any screen.
 */
fun String?.toast() {
    // Reads BaseApp.instance, so a call made before the application's onCreate throws.
    Toast.makeText(BaseApp.instance, this, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: String?) {
    msg.toast()
}

fun Activity.toast(msg: String?) {
    msg.toast()
}
