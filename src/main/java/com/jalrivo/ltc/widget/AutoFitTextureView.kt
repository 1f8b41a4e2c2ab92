package com.jalrivo.ltc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The camera preview surface. It fills the space the layout gives it; CameraFragment's
 * configureTransform scales the preview to cover it.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle)
