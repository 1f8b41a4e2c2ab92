package com.jalrivo.ltc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalrivo.ltc.pay.wechat.WeChatWay
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * desc   : 微信支付的回调; hands WeChat's errCode to the WeChatWay that started the payment.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WeChatWay.getCurrent()?.appId)
        // Started without an answer from WeChat: nothing to hand on.
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    /**
     * Only pay answers are sent here.
     */
    override fun onResp(resp: BaseResp) {
        WeChatWay.getCurrent()?.onPayResp(resp.errCode)
        finish()
    }
}
