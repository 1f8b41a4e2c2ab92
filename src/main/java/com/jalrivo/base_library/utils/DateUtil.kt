/*
 * Formats today's date with a new SimpleDateFormat on each call, so no formatter instance is
 * shared between calls.
 */
package com.jalrivo.base_library.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Today as yyyy-MM-dd.
     */
    @JvmStatic
    fun getStringDateShort(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }
}
