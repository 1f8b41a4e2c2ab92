/*
 * Retrofit service interface for the backend: each suspend function maps to one HTTP endpoint and
 * returns an ApiResponse envelope, which callers unwrap with ApiResponse.data() to get the payload
 * or an ApiException. Functions marked FormUrlEncoded send every map entry as a form field, while
 * the GET calls and sendSms pass values as path segments or query parameters. Both weChatLogin
 * overloads call the same /login/weChatLogin endpoint; the four-argument one adds mobile,
 * mobileCode and weChatSecretId query parameters. An instance can be obtained through
 * RetrofitEngine.getApiService, which creates and caches it.
 */
package com.jalrivo.ltc.net

import com.jalrivo.ltc.entity.LoginEntity
import com.jalrivo.ltc.entity.MeasurePageEntity
import com.jalrivo.ltc.entity.MeasureResultEntity
import com.jalrivo.ltc.entity.UserInfoEntity
import com.jalrivo.ltc.entity.WeChatBean
import com.jalrivo.ltc.entity.WechatLoginEntity

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface Api {
    /**
     * 最近测量首页
     */
    @FormUrlEncoded
    @POST("/measure/homePageMeasure")
    suspend fun getMeasurePage(@FieldMap map:Map<String,@JvmSuppressWildcards Any>) : ApiResponse<MeasurePageEntity>

    /**
     * 删除测量结果
     */
    @FormUrlEncoded
    @POST("/measure/deleteByMeasureRecordId")
    suspend fun deleteByMeasureRecordId(@FieldMap map:Map<String,String>) : ApiResponse<Any>

    /**
     * 获得测量结果
     */
    @FormUrlEncoded
    @POST("/measure/getMeasureRecord")
    suspend fun getMeasureRecord(@FieldMap map:Map<String,String>) : ApiResponse<MeasureResultEntity>

    /**
     * Sends the personal info map as form fields and expects an Int payload in the envelope.
     */
    @FormUrlEncoded
    @POST("/measure/addPersonalInfo")
    suspend fun addPersonalInfo(@FieldMap map:Map<String,String>) : ApiResponse<Int>

    /**
     * 获取验证码
     */
    @POST("/login/sendSms/{mobile}")
    suspend fun sendSms(@Path("mobile") mobile:String) :ApiResponse<Int>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/login/login")
    suspend fun login(@FieldMap map:Map<String,String>) : ApiResponse<LoginEntity>

    /**
     * Takes the record id as a path segment and returns the same UserInfoEntity type as
     * getInfoById.
     */
    @GET("/measure/getPose/{measureRecordId}")
    suspend fun getPose(@Path("measureRecordId") measureRecordId:String): ApiResponse<UserInfoEntity>
    /**
     * 微信登录
     */
    @GET("/login/weChatLogin")
    suspend fun weChatLogin(@Query("code") code: String): ApiResponse<WechatLoginEntity>

    //绑定手机号
    @GET("/login/weChatLogin")
    suspend fun weChatLogin(@Query("code") code: String,
                            @Query("mobile") mobile: String,
                            @Query("mobileCode") mobileCode: String,
                            @Query("weChatSecretId") weChatSecretId: Int): ApiResponse<WechatLoginEntity>

    //根据用户id查询信息
    @GET("/measure/getInfoById/{customerInfoId}")
    suspend fun getInfoById(@Path("customerInfoId")customerInfoId : String): ApiResponse<UserInfoEntity>

    // 支付宝获取 订单 String
    @FormUrlEncoded
    @POST("/pay/getAliPayOrderStr")
    suspend fun getAliPayOrderStr(
        @FieldMap map: Map<String, String>
    ): ApiResponse<String>
    //微信支付
    @FormUrlEncoded
    @POST("/pay/weChatPrepaid")
    suspend fun weChatPrepaid(@FieldMap map : Map<String, String>):ApiResponse<WeChatBean>

}
