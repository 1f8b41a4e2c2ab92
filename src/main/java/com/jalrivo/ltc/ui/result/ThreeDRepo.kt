/*
 * Asks the server for Alipay and WeChat payment orders and for a measurement record through the
 * Api service. Each method hands launch two lambdas: the first builds a string map of form fields,
 * including the customer id read from SPUtil, and calls the API; the second receives that call's
 * result and posts it into a LiveData the caller supplies.
 */
package com.jalrivo.ltc.ui.result

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.base.BaseRepository
import com.jalrivo.base_library.http.ApiException
import com.jalrivo.ltc.entity.MeasureResultEntity
import com.jalrivo.ltc.entity.WeChatBean
import com.jalrivo.ltc.net.Api
import com.jalrivo.ltc.net.RetrofitEngine
import com.jalrivo.ltc.utils.SPUtil
import kotlinx.coroutines.CoroutineScope

class ThreeDRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepository(coroutineScope, errorLiveData) {

    /**
     * The first lambda returns the order string from getAliPayOrderStr; the second posts it.
     * postValue, unlike setValue, may be called off the main thread.
     */
    fun aliPay(measureRecordId:Int, payLiveData: MutableLiveData<String>) {
        launch({
            val map = HashMap<String, String>()
            map["measureRecordId"] = measureRecordId.toString()
            // Both pay methods send this same fixed price text, so a change to one should be made
            // in the other too.
            map["prePayPrice"] = "3.00"
            // The user id is read from SPUtil each time the method runs, not once when the repo is
            // built.
            map["customerInfoId"] = SPUtil.getUserId()
            RetrofitEngine.getApiService(Api::class.java)
                .getAliPayOrderStr(map).data()
        }, {
            payLiveData.postValue(it)
        })
    }

    /**
     * Sends the same three fields as aliPay, but the result is decoded as a WeChatBean.
     */
    fun wechatPay(measureRecordId: Int,payLiveData: MutableLiveData<WeChatBean>) {
        launch({
            val map = HashMap<String, String>()
            map["measureRecordId"] = measureRecordId.toString()
            map["prePayPrice"] = "3.00"
            map["customerInfoId"] = SPUtil.getUserId()
            RetrofitEngine.getApiService(Api::class.java)
                .weChatPrepaid(map)
                .data()
        }, {
            payLiveData.postValue(it)
        })
    }

    /**
     * The record id arrives here as a String and is sent unchanged, and no price field is sent.
     */
    fun getMeasureResult(measureRecordId: String, measureResultLiveData: MutableLiveData<MeasureResultEntity>) {
        launch({
            val map = HashMap<String, String>()
            map["measureRecordId"] = measureRecordId
            map["customerInfoId"] = SPUtil.getUserId()
            RetrofitEngine.getApiService(Api::class.java)
                .getMeasureRecord(map)
                .data()
        }, {
            measureResultLiveData.postValue(it)
        })
    }
}
