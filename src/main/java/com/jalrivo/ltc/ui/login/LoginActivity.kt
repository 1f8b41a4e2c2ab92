package com.jalrivo.ltc.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.jalrivo.base_library.base.BaseVmActivity
import com.jalrivo.base_library.utils.StatusUtils
import com.jalrivo.ltc.R

/**
 * desc   : 登录
 */
class LoginActivity : BaseVmActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No flags are added, so the new screen goes onto the caller's existing task.
            val starter = Intent(context, LoginActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun init(savedInstanceState: Bundle?) { }

    /**
     * 设置状态栏样式，状态栏颜色为白色
     */
    override fun setSystemInvadeBlack() {
        // The flag arguments are positional; their order follows StatusUtils.setSystemStatus.
        StatusUtils.setSystemStatus(this, false, true)
        StatusUtils.setUseStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_login
    }
}
