/*
 * Each call to factory builds a fresh OkHttpClient and Retrofit; this object caches neither.
 */
package com.jalrivo.ltc.net

import com.jalrivo.ltc.constant.ApiConstants
import com.jalrivo.ltc.constant.PXSJConstants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit that RetrofitEngine shares: the backend at BASE_URL, JSON through Gson.
 */
object RetrofitFactory {

    fun factory(): Retrofit {
        // DEFAULT_TIMEOUT is read as milliseconds and applied alike to connecting, reading and
        // writing.
        val timeout = PXSJConstants.DEFAULT_TIMEOUT.toLong()
        val client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(ApiConstants.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
