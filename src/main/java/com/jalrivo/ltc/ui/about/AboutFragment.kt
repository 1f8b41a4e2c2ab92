package com.jalrivo.ltc.ui.about

import android.os.Bundle
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.ltc.R
import kotlinx.android.synthetic.main.fragment_about.*

/**
 * desc   : 关于我们
 */
class AboutFragment : BaseVmFragment() {

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * The name and version are the ones the manifest gives the installed app.
     */
    override fun initView() {
        // Flags 0 return only the basic package info, which is enough for versionName.
        val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
        tv_app_name.text = mContext.applicationInfo.loadLabel(mContext.packageManager)
        tv_version.text = getString(R.string.screens_about_version, packageInfo.versionName)
    }

    // The toolbar's back arrow takes this screen off the navigation stack.
    override fun onClick() {
        toolbar.setNavigationOnClickListener {
            nav().navigateUp()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_about
    }
}
