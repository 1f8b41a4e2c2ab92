/*
 * Envelope for every server reply, holding a code, a payload and a message. Both data functions
 * return the payload for success codes and throw an ApiException carrying a message and the code
 * for every other code.
 */
package com.jalrivo.ltc.net

import com.jalrivo.base_library.http.ApiException

import java.io.Serializable

class ApiResponse<T> : Serializable {

    private var code: Int = 0
    private var data: T? = null
    private var message: String = ""


    /**
     * Codes 200 and 0 return the payload, and data!! throws if it is null. Code 10040 throws with
     * a fixed expired-code text instead of the server message; any other code throws with the
     * server message.
     */
    fun data(): T {
        when (code) {
            -1->{
                throw ApiException(message, code)
            }
            //请求成功
            200,0 -> return data!!
            1001 -> {
                throw ApiException(message, code)
            }
            //验证码已过期
            10040 -> {
                throw ApiException("验证码已过期",code)
            }

            else -> {
                throw ApiException(message, code)
            }
        }
    }

    /**
     * Same success codes, but a null payload is replaced by clazz.newInstance(), which needs a
     * no-arg constructor; for example, code 0 with no data returns a fresh T.
     */
    fun data(clazz:Class<T>):T{
        when(code){
            -1001->{
                throw ApiException(message, code)
            }
            200 ->{
                if (data == null){
                    data = clazz.newInstance()
                }
                return data!!
            }
            -1->{
                throw ApiException(message, code)
            }
            0 ->{
                if (data == null){
                    data = clazz.newInstance()
                }
                return data!!
            }
            else ->{
                throw ApiException(message, code)
            }
        }
    }
}
