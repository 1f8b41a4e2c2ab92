/*
 * Broadcast receiver that, on every broadcast it receives, creates an IWXAPI for the receiving
 * context and registers the app with it under a fixed app ID.
 */
package com.jalrivo.ltc.pay.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * FileName: com.jalrivo.ltc.pay.wechat.AppRegister
 * Description: 将app注册到微信;
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
