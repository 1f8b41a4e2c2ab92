/*
 * Fetches one measurement record for the current user and publishes it. The request map pairs the
 * record id with the stored user id. launch runs the call in the given scope, and the success
 * block posts the entity, so LiveData observers receive it on the main thread.
 */
package com.jalrivo.ltc.ui.result

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.base.BaseRepository
import com.jalrivo.base_library.http.ApiException
import com.jalrivo.ltc.entity.MeasureResultEntity
import com.jalrivo.ltc.net.Api
import com.jalrivo.ltc.net.RetrofitEngine
import com.jalrivo.ltc.utils.SPUtil
import kotlinx.coroutines.CoroutineScope

class MeasureResultRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {
    fun getMeasureResult(
        measureRecordId: String,
        measureResultLiveData: MutableLiveData<MeasureResultEntity>
    ) {

        launch({ val map = HashMap<String, String>()
            map["measureRecordId"] = measureRecordId
            map["customerInfoId"] = SPUtil.getUserId()

            RetrofitEngine.getApiService(Api::class.java).getMeasureRecord(map).data()
        }, {
            measureResultLiveData.postValue(it)
        })

    }


}
