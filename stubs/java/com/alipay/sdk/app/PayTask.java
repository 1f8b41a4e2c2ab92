// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not served): takes an
// order to the cashier and answers its outcome. An order string that is empty fails ("4000");
// otherwise the user leaves the cashier unpaid ("6001") unless a test's own StubAlipay call set
// the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks until the cashier closes; answers resultStatus, memo and result. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        if (activity == null || orderInfo == null || orderInfo.trim().isEmpty()) {
            status = "4000";
        } else {
            status = StubAlipay.takeNextResultStatus();
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败");
        result.put("result", "");
        return result;
    }
}
