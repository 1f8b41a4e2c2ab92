/*
 * Payment method contract: start a payment for a bean and report the result.
 */
package com.jalrivo.ltc.pay.base;

import android.app.Activity;

/**
 * FileName: com.jalrivo.ltc.pay.base.BasePayWay
 */
public interface BasePayWay<T extends BasePayBean> {

    void startPay(Activity activity, T t, PayCallBack callback);
}
