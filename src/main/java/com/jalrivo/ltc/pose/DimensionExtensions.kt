/*
 * Converts dp and sp values to whole pixels by multiplying by the display density or the scaled
 * density. View overloads delegate to their context.
 */
package com.jalrivo.ltc.pose

import android.content.Context
import android.view.View

/**
 * toInt truncates toward zero: 3 dp at density 2.75 gives 8.25, returned as 8.
 */
fun Context.dip(value: Int): Int {
    return (value * resources.displayMetrics.density).toInt()
}

fun Context.dip(value: Float): Int {
    return (value * resources.displayMetrics.density).toInt()
}


fun Context.sp(value: Int): Int {
    return (value * resources.displayMetrics.scaledDensity).toInt()
}

fun Context.sp(value: Float): Int {
    return (value * resources.displayMetrics.scaledDensity).toInt()
}

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.sp(value: Int): Int = context.sp(value)

fun View.sp(value: Float): Int = context.sp(value)
