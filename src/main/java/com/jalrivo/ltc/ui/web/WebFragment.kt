package com.jalrivo.ltc.ui.web

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R

/**
 * desc   : 网页, for the agreement pages
 */
class WebFragment : BaseVmFragment() {

    private lateinit var webVM: WebVM

    @Param
    private var loadUrl: String? = null

    @Param
    private var title: String? = null

    /**
     * The id of the view that opened this page.
     */
    @Param
    private var id: Int = 0

    override fun initViewModel() {
        // webVM is lateinit, so this must run before getDataBindingConfig and initView, which both
        // read it.
        webVM = getFragmentViewModel(WebVM::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        val web = requireView().findViewById<WebView>(R.id.web)
        // Links open inside this page rather than in a browser.
        web.webViewClient = WebViewClient()
        // The bound progress bar follows the load and hides once it is complete.
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                webVM.progress.set(newProgress)
                // For example, progress 80 keeps the bar visible and 100 hides it. maxProgress
                // starts at 100, so the !! holds unless it is set to null.
                webVM.isVisible.set(newProgress < webVM.maxProgress.get()!!)
            }
        }
        // The fragment must be opened with a loadUrl argument; a null value throws here.
        web.loadUrl(loadUrl!!)
    }

    override fun onClick() {
        // Tapping flVedioFullScreen leaves the page.
        requireView().findViewById<ImageView>(R.id.flVedioFullScreen).setOnClickListener {
            nav().navigateUp()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_web, webVM).addBindingParam(BR.vm, webVM)
    }
}
