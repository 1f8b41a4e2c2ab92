package com.jalrivo.ltc.widget

import android.app.Activity
import android.view.View
import com.jalrivo.ltc.R
import com.jalrivo.ltc.ui.result.ThreeDViewModel
import com.lxj.xpopup.core.BottomPopupView

/**
 * The unlock sheet of the 3D screen: Alipay or WeChat Pay. Either choice asks the backend for an
 * order of the record through the view model; ThreeDFragment takes the order from there to the
 * pay app and closes this sheet once the payment went through.
 */
class PayPopup(
    private val activity: Activity,
    private val vm: ThreeDViewModel,
    private val measureRecordId: String?
) : BottomPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.popup_pay

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tv_pay_alipay).setOnClickListener {
            // ThreeDFragment closes the loading dialog when the order arrives.
            DialogUtils.showLoading(activity, "请稍等···")
            vm.alipay(measureRecordId!!.toInt())
        }
        findViewById<View>(R.id.tv_pay_wechat).setOnClickListener {
            DialogUtils.showLoading(activity, "请稍等···")
            vm.wechatPay(measureRecordId!!.toInt())
        }
    }
}
