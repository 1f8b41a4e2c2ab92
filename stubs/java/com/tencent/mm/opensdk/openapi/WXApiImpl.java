// Part of the WeChat OpenSDK stand-in (the SDK is not served): plays WeChat's side. A request is
// answered the way WeChat does, by starting the app's <package>.wxapi.WXEntryActivity (pay:
// WXPayEntryActivity) with the answer in the Intent's extras: sign-in with a new one-time code,
// shares and mini-program launches with errCode 0, payments with the errCode StubWeChat holds
// (cancelled unless a test set otherwise).
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the real SDK, which hands each request to the installed WeChat app and waits for the user
 * to act, this stub answers every request itself by posting the reply to the main thread. The
 * sign-in code is built locally from a counter and a hash of the app id, and shares and
 * mini-program launches always report success.
 */
final class WXApiImpl implements IWXAPI {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final AtomicInteger AUTH_CODES = new AtomicInteger();

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (!isWXAppInstalled()) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled() || !req.checkArgs()) {
            return false;
        }
        BaseResp resp;
        String entry = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "wxcode" + AUTH_CODES.incrementAndGet() + "_" + Integer.toHexString(String.valueOf(appId).hashCode());
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            pay.errCode = StubWeChat.takeNextPayResult();
            pay.prepayId = ((PayReq) req).prepayId;
            pay.extData = ((PayReq) req).extData;
            resp = pay;
            entry = ".wxapi.WXPayEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else if (req instanceof WXLaunchMiniProgram.Req) {
            resp = new WXLaunchMiniProgram.Resp();
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        final Intent intent = new Intent()
                .setClassName(context.getPackageName(), context.getPackageName() + entry)
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // WeChat answers after sendReq has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // An app without the wxapi activity never hears back, as with WeChat.
                }
            }
        });
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only answers are decoded here and onReq is never called, whereas the real SDK also
        // passes requests coming from WeChat to onReq.
        if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
            return false;
        }
        Bundle extras = intent.getExtras();
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                resp = new WXLaunchMiniProgram.Resp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }
}
