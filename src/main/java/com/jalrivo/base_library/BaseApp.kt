package com.jalrivo.base_library

import android.app.Application

/**
 * Keeps the running application so helpers without a Context of their own (toasts, files) can
 * reach one.
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Set in onCreate, so it must not be read before the application has been created.
         */
        @JvmStatic
        lateinit var instance: BaseApp
            /**
             * Only onCreate assigns it, and reading it before then throws
             * UninitializedPropertyAccessException.
             */
            private set
    }
}
