package com.jalrivo.ltc.pay.wechat;

import android.app.Activity;

import com.jalrivo.ltc.entity.WeChatBean;
import com.jalrivo.ltc.pay.base.BasePayWay;
import com.jalrivo.ltc.pay.base.PayCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * FileName: com.jalrivo.ltc.pay.wechat.WeChatWay
 * Description: 微信支付; WeChat answers into WXPayEntryActivity, which hands the result back
 * through onPayResp: 0 paid, -1 failed, -2 cancelled.
 */
public class WeChatWay implements BasePayWay<WeChatBean> {

    private static WeChatWay instance;

    private final String appId;
    private PayCallBack callBack;

    private WeChatWay(String appId) {
        this.appId = appId;
    }

    /**
     * One way per app id; the last one asked for is the one WXPayEntryActivity answers to.
     */
    public static WeChatWay getInstance(String appId) {
        // A different app id replaces the instance. Any callback still waiting on the old one is
        // then never called.
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new WeChatWay(appId);
        }
        return instance;
    }

    /**
     * The way that started the last payment, or null when none has been asked for.
     */
    public static WeChatWay getCurrent() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public void startPay(Activity activity, WeChatBean weChatBean, PayCallBack callback) {
        // A new API object is made for each payment and registered with the same app id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        // The callback is set before sendReq, and it replaces any earlier one that has not been
        // answered.
        this.callBack = callback;
        PayReq req = new PayReq();
        req.appId = weChatBean.getAppId();
        req.partnerId = weChatBean.getPartnerId();
        req.prepayId = weChatBean.getPrepayId();
        req.packageValue = weChatBean.getPackageValue();
        req.nonceStr = weChatBean.getNonceStr();
        req.timeStamp = weChatBean.getTimeStamp();
        req.sign = weChatBean.getSign();
        // The return value of sendReq is not read. The callback fires only when onPayResp is
        // called.
        api.sendReq(req);
    }

    /**
     * Hands WeChat's pay errCode to the callback of the payment in progress, once.
     */
    public void onPayResp(int errCode) {
        if (callBack == null) {
            return;
        }
        PayCallBack back = callBack;
        // The callback is cleared before it is called, so a repeated response for the same payment
        // is dropped.
        callBack = null;
        // Any code other than 0 or -2 is reported as -1. For example, -3 becomes -1.
        back.onResponse(errCode == 0 || errCode == -2 ? errCode : -1);
    }
}
