/*
 * Hosts the main screen, gives it a white status bar and handles the back button. On a back press
 * it looks up the fragment currently shown by the navigation host. If that is MainFragment, the
 * first press shows a toast and records the time, and a second press within 2000 ms finishes the
 * activity and ends the process. Any other fragment gets the default back behavior. The static
 * start helper launches the activity from any Context.
 */
package com.jalrivo.ltc.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.jalrivo.base_library.base.BaseVmActivity
import com.jalrivo.base_library.common.toast
import com.jalrivo.base_library.utils.StatusUtils
import com.jalrivo.ltc.R
import kotlin.system.exitProcess

class MainActivity : BaseVmActivity() {

    /**
     * Time in ms of the last back press on MainFragment; it starts at 0, so the first press always
     * shows the toast.
     */
    private var clickTime: Long = 0

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun setSystemInvadeBlack() {
        //初始化状态栏
        StatusUtils.setSystemStatus(this, false, true)
        StatusUtils.setUseStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    override fun getLayoutId(): Int? = R.layout.activity_main

    override fun onBackPressed() {
        // 获取当前导航中显示的Fragment，在MainFragment时两次返回退出应用

        val mainNavFragment = supportFragmentManager.findFragmentById(R.id.host_fragment)
        // The primary navigation fragment of the host's child manager is the one navigation is
        // showing; this is null if the host fragment is absent.
        val fragment = mainNavFragment?.childFragmentManager?.primaryNavigationFragment
        if (fragment is MainFragment) {
            // Example: presses at 10000 and 11500 differ by 1500, which is within 2000, so the app
            // exits; a press at 12500 instead shows the toast again.
            if (System.currentTimeMillis() - clickTime <= 2000) {
                finish()
                exitProcess(0)
            } else {
                toast(getString(R.string.click_again_to_exit_app))
                clickTime = System.currentTimeMillis()
            }
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, MainActivity::class.java)
            context.startActivity(starter)
        }
    }
}
