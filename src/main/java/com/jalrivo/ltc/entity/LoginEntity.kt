/*
 * Payload type of Api.login: customerInfoId (default 0), nullable mobile and untyped headUrl.
 */
package com.jalrivo.ltc.entity

class LoginEntity {
    var customerInfoId = 0
    var mobile: String? = null
    var headUrl: Any? = null
}
