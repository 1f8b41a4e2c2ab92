/*
 * Stand-in for Tencent Bugly's crash-report service (com.tencent.bugly.Bugly). The real SDK uploads crashes
 * to Tencent's servers, which can't be reached here; this plain stand-in reports nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
