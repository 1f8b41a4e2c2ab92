/*
 * Holds the LiveData a result screen watches for Alipay orders, WeChat orders and a measurement
 * record, and forwards each call to ThreeDRepo, which posts into them.
 */
package com.jalrivo.ltc.ui.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.arialyy.aria.core.download.DownloadEntity
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.ltc.entity.MeasureResultEntity
import com.jalrivo.ltc.entity.WeChatBean

class ThreeDViewModel : BaseViewModel() {
    /**
     * The repo is built on first use with viewModelScope and the base class's errorLiveData.
     */
    private val repo by lazy { ThreeDRepo(viewModelScope, errorLiveData) }
    /**
     * Observers attach to the current instance, so reassigning one of these var fields would leave
     * them watching the old object.
     */
    var aliPayLiveData = MutableLiveData<String>()
    var wechatPayLiveData = MutableLiveData<WeChatBean>()
    var measureResultLiveData = MutableLiveData<MeasureResultEntity>()
    private val liveData = MutableLiveData<DownloadEntity>()

    fun alipay(measureRecordId:Int) {
        repo.aliPay(measureRecordId,aliPayLiveData)
    }

    fun wechatPay(measureRecordId: Int) {
        repo.wechatPay(measureRecordId,wechatPayLiveData)
    }

    /**
     * Each call posts a new value, replacing the last one observers saw.
     */
    fun getData(measureRecordId: String) {
        repo.getMeasureResult(measureRecordId, measureResultLiveData)
    }

}
