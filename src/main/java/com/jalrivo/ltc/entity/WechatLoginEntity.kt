package com.jalrivo.ltc.entity

class WechatLoginEntity {
    /**
     * "1" when the WeChat account is already bound to a mobile number.
     */
    var auth: String? = null
    /**
     * This stays 0 if the reply leaves the field out.
     */
    var customerInfoId = 0
    var mobile: String? = null
    /**
     * Handed to the bind screen, which sends it back with the mobile number.
     */
    var weChatSecretId = 0
}
