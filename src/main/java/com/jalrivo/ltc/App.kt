/*
 * Application class whose onCreate runs the BaseApp setup, then MultiDex install, ConfigManager
 * init, the crash screen handler and Bugly crash reporting, in that order.
 */
package com.jalrivo.ltc

import androidx.multidex.MultiDex

import com.kymjs.crash.CustomActivityOnCrash
import com.jalrivo.base_library.BaseApp
import com.jalrivo.ltc.utils.ConfigManager
import com.tencent.bugly.Bugly

class App :BaseApp(){

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        ConfigManager.init(this)
        CustomActivityOnCrash.install(this)
        //bugly上传异常信息
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }
}
