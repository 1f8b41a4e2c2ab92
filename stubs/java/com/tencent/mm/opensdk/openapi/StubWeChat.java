// Test hook of the WeChat OpenSDK stand-in (no such class in the real SDK): WeChat Pay answers
// "cancelled" (-2) unless a test's own call sets the answer of the next payment.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class StubWeChat {

    private static int nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    private StubWeChat() {
    }

    /** The errCode the next pay request is answered with (0 paid, -1 failed, -2 cancelled); used once. */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    static synchronized int takeNextPayResult() {
        int result = nextPayResult;
        nextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
        return result;
    }
}
