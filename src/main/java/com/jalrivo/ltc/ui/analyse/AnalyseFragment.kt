package com.jalrivo.ltc.ui.analyse

import android.os.Bundle
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.common.loadUrl
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.R
import kotlinx.android.synthetic.main.fragment_analyse.*

/**
 * desc   : AI分析报告, built on the front and side photos of the record
 */
class AnalyseFragment : BaseVmFragment() {

    // Both photo URLs are filled from the arguments. A null URL leaves its image view as the
    // layout draws it.
    @Param
    private var imgFront: String? = null

    @Param
    private var imgSide: String? = null

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        // Each photo loads on its own, so one can show without the other.
        imgFront?.let { iv_front.loadUrl(mActivity, it) }
        imgSide?.let { iv_side.loadUrl(mActivity, it) }
    }

    override fun onClick() {
        toolbar.setNavigationOnClickListener {
            nav().navigateUp()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_analyse
    }
}
