package com.jalrivo.ltc.ui.web

import androidx.databinding.ObservableField
import com.jalrivo.base_library.base.BaseViewModel

class WebVM : BaseViewModel() {

    /**
     * The progress bar shows while a page loads and hides once progress reaches maxProgress.
     */
    val isVisible = ObservableField<Boolean>(true)
    /**
     * 100 matches the top of the progress WebView reports.
     */
    val maxProgress = ObservableField<Int>(100)
    val progress = ObservableField<Int>(0)
}
