/*
 * Hosts the login navigation graph and shows the agreement dialog whenever SPUtil reports that it
 * has not yet been accepted. Accepting stores false under IS_SHOW_AGREEMENT, so later launches
 * skip the dialog. Each of the two links navigates to the web fragment, passing the page address,
 * a title and that link's view id. start opens the activity from any Context.
 */
package com.jalrivo.ltc.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.jalrivo.base_library.base.BaseVmActivity
import com.jalrivo.base_library.utils.StatusUtils
import com.jalrivo.ltc.R
import com.jalrivo.ltc.utils.ConfigManager
import com.jalrivo.ltc.utils.SPUtil
import com.jalrivo.ltc.widget.DialogUtils

/**
 * desc   : 登录
 */
class LoginActivity : BaseVmActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        showAgreement()
    }

    private fun showAgreement() {
        // Checked on every call, including the re-shows triggered from openAgreement, so once the
        // agreement is accepted the dialog stops coming back.
        if (SPUtil.isShowAgreement()) {
            DialogUtils.agreement(this, { ConfigManager.putBoolean(SPUtil.IS_SHOW_AGREEMENT, false) },
                { openAgreement("https://app.example/agreement/customer", "<<用户协议>>", R.id.tv_agreement_customer) },
                { openAgreement("https://app.example/agreement/privacy", "<<隐私协议>>", R.id.tv_agreement_privacy) })
        }
    }

    /**
     * The listener removes itself on its first return to login_fragment, so each opened page
     * re-shows the dialog at most once; while other destinations are visited it stays registered.
     */
    private fun openAgreement(loadUrl: String, title: String, id: Int) {
        val navController = Navigation.findNavController(this, R.id.host_fragment)
        navController.navigate(R.id.action_set_fragment_to_web_fragment,
            bundleOf("loadUrl" to loadUrl, "title" to title, "id" to id))
        // The link closed the dialog: show it again once the page is left, until a choice is made.
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                if (destination.id == R.id.login_fragment) {
                    controller.removeOnDestinationChangedListener(this)
                    showAgreement()
                }
            }
        })
    }

    /**
     * 设置状态栏样式，状态栏颜色为白色
     */
    override fun setSystemInvadeBlack() {
        StatusUtils.setSystemStatus(this, false, true)
        StatusUtils.setUseStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_login
    }
}
