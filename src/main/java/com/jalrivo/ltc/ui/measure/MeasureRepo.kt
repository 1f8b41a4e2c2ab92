/*
 * Sends a measurement profile to the server and fetches the stored user info, each through the
 * base class's launch, whose second lambda receives the first lambda's result and posts it to the
 * caller's LiveData. Both requests use the id from SPUtil.getUserId(), so they act on the locally
 * saved user.
 */
package com.jalrivo.ltc.ui.measure

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.base.BaseRepository
import com.jalrivo.base_library.http.ApiException
import com.jalrivo.ltc.entity.UserInfoEntity
import com.jalrivo.ltc.net.Api
import com.jalrivo.ltc.net.RetrofitEngine
import com.jalrivo.ltc.utils.SPUtil
import kotlinx.coroutines.CoroutineScope

class MeasureRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) : BaseRepository(coroutineScope, errorLiveData) {

    fun addPersonalInfo(measureName:String,perSex:String,perHeight:String,perWeight:String,addPersonalLiveData: MutableLiveData<Int>) {

        launch({
            // Every value is sent as a string; height and weight arrive already converted from
            // Float by MeasureViewModel.
            val hashMap = HashMap<String, String>()
            hashMap["measureName"] = measureName
            hashMap["perSex"] = perSex
            hashMap["perHeight"] = perHeight
            hashMap["perWeight"] = perWeight
            hashMap["customerInfoId"] = SPUtil.getUserId()
            RetrofitEngine.getApiService(Api::class.java).addPersonalInfo(hashMap).data()
        },{
            addPersonalLiveData.postValue(it)
        })
    }

    fun getInfoById(userInfoLiveData: MutableLiveData<UserInfoEntity>){
        launch({
            RetrofitEngine.getApiService(Api::class.java).getInfoById(SPUtil.getUserId()).data(UserInfoEntity::class.java)
        },{
            userInfoLiveData.postValue(it)
        })
    }
}
