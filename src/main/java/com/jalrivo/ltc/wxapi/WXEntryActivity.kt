package com.jalrivo.ltc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * desc   : 微信登录、分享的回调; WeChat starts it with its answer, it shows nothing and finishes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, APP_ID)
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
     * An auth answer goes to the registered Back: errCode 0 carries the code, any other is a
     * failure. Share answers need nothing.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            if (resp.errCode == 0) {
                back?.onSuccess(resp.code)
            } else {
                back?.onFiled(resp.errCode)
            }
        }
        finish()
    }

    interface Back {
        fun onSuccess(code: String)

        fun onFiled(errorCode: Int)
    }

    companion object {
        /**
         * The app id WxShareUtils.wechatLogin asks WeChat with.
         */
        private const val APP_ID = "YOUR_WX_APP_ID"

        private var back: Back? = null

        @JvmStatic
        fun registAuthBack(back: Back) {
            this.back = back
        }
    }
}
