/*
 * Sends login requests through the Api service and posts each result into a LiveData the caller
 * supplies. Every method passes launch two blocks: the first builds and runs the request, and the
 * second takes what the first returns and posts it. The coroutine scope and the error LiveData
 * come from the owner and go straight to BaseRepository.
 */
package com.jalrivo.ltc.ui.login

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.base.BaseRepository
import com.jalrivo.base_library.http.ApiException
import com.jalrivo.ltc.entity.LoginEntity
import com.jalrivo.ltc.entity.WechatLoginEntity
import com.jalrivo.ltc.net.Api
import com.jalrivo.ltc.net.RetrofitEngine
import com.jalrivo.ltc.utils.ConfigManager
import kotlinx.coroutines.CoroutineScope

class LoginRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepository(coroutineScope, errorLiveData) {
    /**
     * Sends the phone number and code in a map under the keys mobile and mobileCode. On success it
     * stores the customer id and mobile number before posting, so an observer of loginLiveData can
     * already read them from ConfigManager.
     */
    fun login(mobile: String, code: String, loginLiveData: MutableLiveData<LoginEntity>) {
        launch({
            hashMapOf("mobile" to mobile, "mobileCode" to code).run {
                RetrofitEngine.getApiService(Api::class.java).login(this).data()
            }
        }, {
            ConfigManager.putString("userId", it.customerInfoId.toString())
            ConfigManager.putString("mobile_number", it.mobile.toString())
            loginLiveData.postValue(it)
        })
    }

    fun sendSms(mobile: String, smsLiveData: MutableLiveData<Int>) {
        launch({
            RetrofitEngine.getApiService(Api::class.java).sendSms(mobile).data()
        }, {
            smsLiveData.postValue(it)
        })
    }

    fun wechatLogin(code: String, wechatLiveData: MutableLiveData<WechatLoginEntity>) {
        launch({
            RetrofitEngine.getApiService(Api::class.java).weChatLogin(code).data()
        }, {
            wechatLiveData.postValue(it)
        })
    }

    /**
     * Adds the phone number, SMS code and secret id to the WeChat code, and posts to the same kind
     * of LiveData as the one-argument form.
     */
    fun wechatLogin(code: String, mobile: String, mobileCode: String, weChatSecretId: Int, wechatLiveData: MutableLiveData<WechatLoginEntity>) {
        launch({
            RetrofitEngine.getApiService(Api::class.java).weChatLogin(code, mobile, mobileCode, weChatSecretId).data()
        }, {
            wechatLiveData.postValue(it)
        })
    }
}
