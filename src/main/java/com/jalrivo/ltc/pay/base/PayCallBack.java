/*
 * Receives the outcome of a payment as one integer result code.
 */
package com.jalrivo.ltc.pay.base;

/**
 * FileName: com.jalrivo.ltc.pay.base.PayCallBack
 */
public interface PayCallBack {

    void onResponse(int code);
}
