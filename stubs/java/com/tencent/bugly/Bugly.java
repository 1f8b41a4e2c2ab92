/*
 * Stand-in for Tencent Bugly's crash-report service (com.tencent.bugly.Bugly). The real SDK uploads crashes
 * to Tencent's servers, which can't be reached here; this plain stand-in keeps the app id it is given and
 * reports nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appId;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
    }
}
