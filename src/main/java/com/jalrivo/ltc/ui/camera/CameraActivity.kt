package com.jalrivo.ltc.ui.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalrivo.base_library.base.BaseVmActivity
import com.jalrivo.ltc.R
import com.jalrivo.ltc.pose.OnFocusListenable

/**
 * Hosts CameraFragment for one person's measurement.
 */
class CameraActivity : BaseVmActivity() {

    override fun getLayoutId(): Int? = R.layout.activity_camera

    override fun init(savedInstanceState: Bundle?) {
        // After a restore the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            // replace puts exactly one CameraFragment in the container. A missing extra gives
            // personalInfoId 0.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, CameraFragment.newInstance(intent.getIntExtra("personalInfoId", 0)))
                .commit()
        }
    }

    /**
     * The fragment places its level view once the window has its size, which focus tells.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // Focus can change before the fragment has created its view, so it is forwarded only once
        // the view exists.
        if (fragment is OnFocusListenable && fragment.view != null) {
            fragment.onWindowFocusChanged(hasFocus)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, personalInfoId: Int) {
            val starter = Intent(context, CameraActivity::class.java)
            // This key must match the one read by getIntExtra in init.
            starter.putExtra("personalInfoId", personalInfoId)
            context.startActivity(starter)
        }
    }
}
