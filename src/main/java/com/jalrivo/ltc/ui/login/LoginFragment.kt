/*
 * Runs the login screen, which offers SMS-code login, WeChat authorization login and links to two
 * agreement pages. One click handler checks the mobile and code fields held by the view model,
 * then starts the matching view model request under a loading dialog. Observers on the view
 * model's live data dismiss that dialog and either open the main activity and finish the host
 * activity, or move to the bind screen. The WeChat authorization code is kept in a field between
 * the WeChat callback and the WeChat result observer, because the bind screen needs it.
 */
package com.jalrivo.ltc.ui.login

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.common.toast
import com.jalrivo.base_library.utils.EmptyUtils
import com.blankj.utilcode.util.RegexUtils
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.ui.main.MainActivity
import com.jalrivo.ltc.utils.ConfigManager
import com.jalrivo.ltc.utils.WxShareUtils
import com.jalrivo.ltc.widget.CountDownTextView
import com.jalrivo.ltc.widget.DialogUtils
import com.jalrivo.ltc.wxapi.WXEntryActivity

class LoginFragment : BaseVmFragment() {

    /**
     * Assigned in initViewModel; getDataBindingConfig, onClick and observe all read it, and
     * reading a lateinit before assignment throws.
     */
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Holds the last code from the WeChat callback and stays empty until one arrives; it is
     * forwarded to the bind screen when the account is not yet authorized.
     */
    private var code = ""

    override fun initViewModel() {
        loginViewModel = getFragmentViewModel(LoginViewModel::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun onClick() {
        val views = arrayOf<View>(
            requireView().findViewById<TextView>(R.id.tv_wechat_login),
            requireView().findViewById<CountDownTextView>(R.id.tv_get_code),
            requireView().findViewById<TextView>(R.id.tv_login),
            requireView().findViewById<TextView>(R.id.tv_agreement_customer),
            requireView().findViewById<TextView>(R.id.tv_agreement_privacy)
        )
        // One handler serves all five views and picks its branch by the clicked view's id.
        views.setNoRepeatClick {
            when (it.id) {
                R.id.tv_wechat_login -> {
                    WxShareUtils.wechatLogin(mContext)
                    // The callback is registered right after WeChat login is launched; onSuccess
                    // stores the code in the field before sending the request, so the WeChat
                    // observer can pass it on later.
                    WXEntryActivity.registAuthBack(object : WXEntryActivity.Back {
                        override fun onSuccess(code: String) {
                            this@LoginFragment.code = code
                            wechat(code)
                        }

                        override fun onFiled(errorCode: Int) {
                            toast(getString(R.string.auth_failure))
                        }
                    })
                }

                R.id.tv_get_code -> {
                    if (EmptyUtils.isEmpty(loginViewModel.mobile.get())) {
                        toast(getString(R.string.please_input_mobile_number))
                        return@setNoRepeatClick
                    }
                    // Emptiness is checked before the exact-mobile format, so blank input gets its
                    // own prompt rather than the wrong-number message.
                    if (!RegexUtils.isMobileExact(loginViewModel.mobile.get())) {
                        toast(getString(R.string.mobile_number_wrong))
                        return@setNoRepeatClick
                    }
                    loginViewModel.sendSms()
                    // The 60-second countdown starts as soon as the request is issued, not when
                    // the SMS live data fires, so it also runs if the error observer reports a
                    // failure.
                    requireView().findViewById<CountDownTextView>(R.id.tv_get_code)
                        .startTimer(60)
                }

                R.id.tv_login -> {
                    if (EmptyUtils.isEmpty(loginViewModel.mobile.get())) {
                        toast(getString(R.string.please_input_mobile_number))
                        return@setNoRepeatClick
                    }
                    // The SMS code is checked for emptiness before the mobile format is checked.
                    if (EmptyUtils.isEmpty(loginViewModel.code.get())) {
                        toast(getString(R.string.please_input_sms_code))
                        return@setNoRepeatClick
                    }
                    if (!RegexUtils.isMobileExact(loginViewModel.mobile.get())) {
                        toast(getString(R.string.mobile_number_wrong))
                        return@setNoRepeatClick
                    }
                    // The login observer or the error observer closes this dialog.
                    DialogUtils.showLoading(mActivity, "登录中···")
                    login()
                }
                R.id.tv_agreement_customer -> {
                    nav().navigate(
                        R.id.action_set_fragment_to_web_fragment,
                        Bundle().apply {
                            putString("loadUrl", "https://app.example/agreement/customer")
                            putString("title", "<<用户协议>>")
                            // The clicked view's id travels with the url and title to the web
                            // screen.
                            putInt("id", it.id)
                        }
                    )
                }

                R.id.tv_agreement_privacy -> {
                    nav().navigate(
                        R.id.action_set_fragment_to_web_fragment,
                        Bundle().apply {
                            putString("loadUrl", "https://app.example/agreement/privacy")
                            putString("title", "<<隐私协议>>")

                            putInt("id", it.id)
                        })
                }
            }
        }

    }

    private fun wechat(code: String) {
        DialogUtils.showLoading(mActivity, "请稍等···")
        loginViewModel.wechatLogin(code)
    }

    override fun observe() {
        // Finishing the host activity after starting the main one takes the login screen off the
        // back stack.
        loginViewModel.getLoginLiveData().observe(this) {
            DialogUtils.dismiss()
            toast(getString(R.string.login_success))
            MainActivity.start(mActivity)
            mActivity.finish()
        }

        // Nothing to do once the SMS code has been sent
        loginViewModel.getSmsLiveData().observe(this) {

        }

        loginViewModel.getWechatLiveData().observe(this) {
            DialogUtils.dismiss()
            // Only an auth value of "1" saves the user id and mobile and goes to the main screen;
            // any other value opens the bind screen with the stored WeChat code and the returned
            // weChatSecretId.
            if ("1" == it.auth) {
                ConfigManager.putString("userId", it.customerInfoId.toString())
                ConfigManager.putString("mobile_number", it.mobile.toString())

                toast(getString(R.string.login_success))
                MainActivity.start(mActivity)
                mActivity.finish()
            } else {
                nav().navigate(R.id.action_main_fragment_to_bind_fragment,
                    Bundle().apply {
                        putString("code", code)
                        putInt("weChatSecretId", it.weChatSecretId)
                    })

            }

        }

        // Any error re-enables the inputs with setViewStatus(true), even when the failed request
        // was WeChat or SMS and nothing was disabled.
        loginViewModel.errorLiveData.observe(this) {
            DialogUtils.dismiss()
            setViewStatus(true)
            toast(it.errorMessage)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_login

    /**
     * Binds the view model to the layout's vm variable, so loginViewModel must already be assigned
     * here.
     */
    override fun getDataBindingConfig() = DataBindingConfig(
        R.layout.fragment_login, null
    ).addBindingParam(BR.vm, loginViewModel)

    private fun login() {
        setViewStatus(false)
        loginViewModel.login()
    }

    /**
     * True enables and false disables the mobile field, the get-code view and the login button;
     * the WeChat and agreement views are left as they are.
     */
    private fun setViewStatus(lockStatus: Boolean) {
        requireView().findViewById<TextInputEditText>(R.id.tiet_mobile).isEnabled = lockStatus
        requireView().findViewById<CountDownTextView>(R.id.tv_get_code).isEnabled = lockStatus
        requireView().findViewById<TextView>(R.id.tv_login).isEnabled = lockStatus
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("asd-->", "onHiddenChanged: $hidden")
    }
}
