// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI (the SDK is not served):
// the app's line to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Whether the WeChat app (package com.tencent.mm) is installed. */
    boolean isWXAppInstalled();

    /**
     * Hands a request to WeChat; false when WeChat is not installed or the request is incomplete.
     * WeChat answers later by starting the app's wxapi.WXEntryActivity (pay:
     * wxapi.WXPayEntryActivity) with the answer in the Intent.
     */
    boolean sendReq(BaseReq req);

    /** Decodes WeChat's answer from an Intent and passes it to handler.onResp; false when the Intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
