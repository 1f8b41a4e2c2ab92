/*
 * Shows the side drawer, with the signed-in mobile number from SPUtil in the name label and two
 * rows wired through setNoRepeatClick. The about row navigates to the about screen. The logout row
 * first asks for confirmation through DialogUtils, then overwrites the stored user id and mobile
 * number with "-1", starts LoginActivity and finishes the host activity. Views are found with
 * requireView, so init and initView only work once the fragment's view exists.
 */
package com.jalrivo.ltc.ui.drawer

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.ui.login.LoginActivity
import com.jalrivo.ltc.utils.ConfigManager
import com.jalrivo.ltc.utils.SPUtil
import com.jalrivo.ltc.widget.DialogUtils

/**
 * desc   : 侧边栏
 */
class DrawerFragment : BaseVmFragment() {

    private var drawerModel: DrawerModel? = null

    override fun init(savedInstanceState: Bundle?) {
        initView()
        setNoRepeatClick(
            requireView().findViewById<FrameLayout>(R.id.rl_about_us),
            requireView().findViewById<FrameLayout>(R.id.rl_logout)
        ) {
            when (it.id) {
                R.id.rl_about_us -> nav().navigate(R.id.action_main_fragment_to_about_fragment)

                R.id.rl_logout -> DialogUtils.confirm(
                    mActivity,"是否退出当前登录账号？"
                ) {
                    ConfigManager.putString("userId","-1")
                    ConfigManager.putString("mobile_number", "-1");
                    // Finishing the host activity after starting login drops it from the back
                    // stack, so pressing back on the login screen does not return here.
                    LoginActivity.start(mActivity)
                    requireActivity().finish()
                }
            }
        }
    }

    override fun initView() {
        val mobileNumber = SPUtil.getUserMobileNumber()
        val tvName: TextView = requireView().findViewById(R.id.tv_name)
        tvName.text = mobileNumber
    }


    override fun getLayoutId(): Int? {
        return R.layout.fragment_drawer
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_drawer
        )
            .addBindingParam(BR.vm, drawerModel)
    }


    class ClickProxy {

    }

    companion object {
        fun newInstance(): DrawerFragment {
            val args = Bundle()
            val fragment = DrawerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
