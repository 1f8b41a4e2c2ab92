/*
 * Completes a WeChat login once the user supplies a mobile number and an SMS code, held in
 * LoginViewModel's mobile and code fields. The get-code button checks the number, asks the view
 * model to send an SMS and starts a 60-second countdown. The login button checks both fields,
 * shows a loading dialog, locks the inputs and calls wechatLogin. Results arrive as LiveData in
 * observe: success stores the returned user id and mobile number and opens MainActivity, while any
 * error dismisses the dialog and unlocks the inputs.
 */
package com.jalrivo.ltc.ui.login

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.common.toast
import com.jalrivo.base_library.utils.EmptyUtils
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.ui.main.MainActivity
import com.jalrivo.ltc.utils.ConfigManager
import com.jalrivo.ltc.widget.CountDownTextView
import com.jalrivo.ltc.widget.DialogUtils

/**
 * desc   : 登录页
 */
class BindMobileFragment : BaseVmFragment() {

    @Param
    private var code: String? = null

    /**
     * Starts as 0 and is passed unchanged to wechatLogin.
     */
    @Param
    private var weChatSecretId: Int = 0

    private lateinit var loginViewModel: LoginViewModel

    override fun initViewModel() {
        loginViewModel = getFragmentViewModel(LoginViewModel::class.java)
    }


    override fun init(savedInstanceState: Bundle?) {

        val lToolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        lToolbar.setNavigationOnClickListener { nav().navigateUp() }

        setNoRepeatClick(
            requireView().findViewById<CountDownTextView>(R.id.tv_get_code),
            requireView().findViewById<TextView>(R.id.tv_login)
        ) {
            when (it.id) {
                R.id.tv_get_code -> {
                    //发送短信
                    if (EmptyUtils.isEmpty(loginViewModel.mobile.get())) {
                        getString(R.string.please_input_mobile_number).toast()
                        // return@setNoRepeatClick leaves only this click handler, so no SMS
                        // request is made and the countdown is not started.
                        return@setNoRepeatClick
                    }
                    loginViewModel.sendSms()
                    requireView().findViewById<CountDownTextView>(R.id.tv_get_code).startTimer(60)
                }

                R.id.tv_login -> {
                    // The checks run in order, so an empty number is reported before an empty
                    // code, and the request starts only when both are filled.
                    when{
                        EmptyUtils.isEmpty(loginViewModel.mobile.get())->{
                            getString(R.string.please_input_mobile_number).toast()
                            return@setNoRepeatClick
                        }

                        EmptyUtils.isEmpty(loginViewModel.code.get())->{
                            getString(R.string.please_input_sms_code).toast()
                            return@setNoRepeatClick
                        }

                        else->{
                            DialogUtils.showLoading(mActivity,"请稍等···")
                            wechat()
                        }
                    }
                }
            }
        }
    }

    private fun wechat() {
        // The inputs are disabled before the request so they cannot be edited or resent while it
        // runs; the error observer enables them again, and the success observers finish the
        // activity instead.
        setViewStatus(false)
        loginViewModel.wechatLogin(code!!,weChatSecretId)
    }

    /**
     * 观察者
     */
    override fun observe() {
        loginViewModel.getLoginLiveData().observe(this, {
            DialogUtils.dismiss()
            getString(R.string.login_success).toast()
            MainActivity.start(mActivity)
            mActivity.finish()
        })

        loginViewModel.getSmsLiveData().observe(this, {

        })

        loginViewModel.getWechatLiveData().observe(this, {
            DialogUtils.dismiss()
            ConfigManager.putString("userId", it.customerInfoId.toString());
            ConfigManager.putString("mobile_number", it.mobile.toString());
            getString(R.string.login_success).toast()
            MainActivity.start(mActivity)
            mActivity.finish()
        })

        //通用错误
        loginViewModel.errorLiveData.observe(this, {
            DialogUtils.dismiss()
            setViewStatus(true)
            it.errorMessage.toast()
        })
    }


    override fun getLayoutId(): Int? {
        return R.layout.fragment_bind_mobile
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // loginViewModel must already be set, so initViewModel has to run first.
        return DataBindingConfig(R.layout.fragment_bind_mobile).addBindingParam(BR.vm, loginViewModel)
    }

    /**
     * Passing true enables the mobile field and both buttons; passing false disables all three.
     */
    private fun setViewStatus(lockStatus: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.tiet_mobile).isEnabled = lockStatus
        requireView().findViewById<CountDownTextView>(R.id.tv_get_code).isEnabled = lockStatus
        requireView().findViewById<TextView>(R.id.tv_login).isEnabled = lockStatus
    }

}
