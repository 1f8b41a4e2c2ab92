package com.jalrivo.ltc.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalrivo.ltc.R
import yanzhikai.ruler.BooheeRuler
import yanzhikai.ruler.RulerCallback

/**
 * The number shown above a BooheeRuler. tv_scale, its first child, holds the ruler's value in
 * whole units (the ruler counts tenths, so 1700 shows 170); children given in the layout, such as
 * a unit label, follow it.
 */
class MyNumberLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), RulerCallback {

    val tv_scale: TextView = TextView(context).apply {
        textSize = 36f
        typeface = Typeface.DEFAULT_BOLD
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(tv_scale)
    }

    /**
     * Follows the ruler from now on, starting with the value it holds.
     */
    fun bindRuler(booheeRuler: BooheeRuler) {
        booheeRuler.setCallback(this)
    }

    override fun onScaleChanging(scale: Float) {
        tv_scale.text = Math.round(scale / 10).toString()
    }
}
