package com.jalrivo.ltc.pay.base;

import java.io.Serializable;

/**
 * FileName: com.jalrivo.ltc.pay.base.BasePayBean
 */
public class BasePayBean implements Serializable {
}
