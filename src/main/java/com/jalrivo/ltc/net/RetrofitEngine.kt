/*
 * Builds one Retrofit proxy per interface class from a single factory-made Retrofit and caches it
 * in a concurrent map. Both public getters go through getService, so they share one cache.
 */
package com.jalrivo.ltc.net

import java.util.concurrent.ConcurrentHashMap

import retrofit2.Retrofit

/**
 * 缓存由 Retrofit 创建的接口服务实例
 */
class RetrofitEngine {

    companion object {
        private val retrofit: Retrofit = RetrofitFactory.factory()
        private val map = ConcurrentHashMap<Class<*>, Any>()


        fun <T> getApiService(apiClass: Class<T>): T {
            return getService(apiClass)
        }

        fun <T> getResApiService(apiClass: Class<T>): T {
            return getService(apiClass)
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> getService(apiClass: Class<T>): T {
            // Creation runs under a class lock with a second map check, so only the first proxy
            // made is stored. A caller that waited on the lock still returns the proxy it made
            // itself.
            val o :Any?
            if (map[apiClass] == null) {
                synchronized(RetrofitEngine::class.java) {
                    o = retrofit.create(apiClass)
                    if (map[apiClass] == null) {
                        map[apiClass] = o!!
                    }
                }
            } else {
                // Reached only after a non-null read, so the !! covers the entry vanishing
                // between the two lookups.
                o = map[apiClass]!!
            }
            return o as T
        }
    }
}
