package com.jalrivo.ltc.entity;

import com.jalrivo.ltc.pay.base.BasePayBean;

/**
 * Alipay order: data is the signed order string the server returns.
 */
public class AlipayBean extends BasePayBean {

    /**
     * AliPayWay hands this to PayTask.payV2 as given.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
