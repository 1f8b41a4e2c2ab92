package com.jalrivo.ltc.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.jalrivo.ltc.entity.AlipayBean;
import com.jalrivo.ltc.pay.base.BasePayWay;
import com.jalrivo.ltc.pay.base.PayCallBack;

import java.util.Map;

/**
 * FileName: com.jalrivo.ltc.pay.alipay.AliPayWay
 * Description: 支付宝支付; the code handed back is 0 paid, -1 failed, -2 cancelled.
 */
public class AliPayWay implements BasePayWay<AlipayBean> {

    @Override
    public void startPay(final Activity activity, final AlipayBean alipayBean, final PayCallBack callback) {
        // payV2 blocks until the user leaves the cashier, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // true lets the SDK show its own loading view while it works.
                Map<String, String> result = payTask.payV2(alipayBean.getData(), true);
                String resultStatus = result.get("resultStatus");
                final int code;
                // Only 9000 counts as paid and 6001 as cancelled. Any other status, including a
                // missing one, is reported as failed.
                if ("9000".equals(resultStatus)) {
                    code = 0;
                } else if ("6001".equals(resultStatus)) {
                    code = -2;
                } else {
                    code = -1;
                }
                // The callback always runs on the main thread, never on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(code);
                    }
                });
            }
        }).start();
    }
}
