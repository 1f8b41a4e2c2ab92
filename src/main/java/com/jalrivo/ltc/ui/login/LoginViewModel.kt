/*
 * Holds the login form's bound fields and forwards each user action to a LoginRepo that is created
 * on first use. The repo posts results into the private LiveData fields that the getters expose.
 * It runs on viewModelScope and reports failures to the base errorLiveData.
 */
package com.jalrivo.ltc.ui.login

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.ltc.entity.LoginEntity
import com.jalrivo.ltc.entity.WechatLoginEntity

class LoginViewModel : BaseViewModel() {

    /**
     * Both fields start as empty strings, so the !! reads in the actions below fail only if a
     * binding sets them to null.
     */
    val mobile = ObservableField<String>().apply { set("") }
    val code = ObservableField<String>().apply { set("") }

    private val loginLiveData = MutableLiveData<LoginEntity>()
    private val smsLiveData = MutableLiveData<Int>()
    private val wechatLiveData = MutableLiveData<WechatLoginEntity>()

    private val loginRepo by lazy {
        LoginRepo(viewModelScope, errorLiveData)
    }

    fun getLoginLiveData(): MutableLiveData<LoginEntity> {
        return loginLiveData
    }

    fun getSmsLiveData(): MutableLiveData<Int> {
        return smsLiveData
    }

    fun getWechatLiveData(): MutableLiveData<WechatLoginEntity> {
        return wechatLiveData
    }

    fun login() {
        loginRepo.login(mobile.get()!!, code.get()!!, loginLiveData)
    }

    fun sendSms() {
        loginRepo.sendSms(mobile.get()!!, smsLiveData)
    }

    fun wechatLogin(code: String) {
        loginRepo.wechatLogin(code, wechatLiveData)
    }

    /**
     * Reuses the phone number and SMS code from the form fields alongside the WeChat code.
     */
    fun wechatLogin(wechatCode: String, weChatSecretId: Int) {
        loginRepo.wechatLogin(wechatCode, mobile.get()!!, code.get()!!, weChatSecretId, wechatLiveData)
    }


}
