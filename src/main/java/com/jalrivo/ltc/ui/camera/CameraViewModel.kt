package com.jalrivo.ltc.ui.camera

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.ltc.entity.MeasureUploadEntity
import com.jalrivo.ltc.net.PXSJApi
import com.kymjs.rxvolley.client.HttpCallback
import java.io.File

class CameraViewModel : BaseViewModel() {

    /**
     * The upload's answer; a request that got no proper answer arrives as a failed entity
     * carrying the error text, so the screen always hears back.
     */
    val cameraLiveData = MutableLiveData<MeasureUploadEntity>()
    val personalInfoId = ObservableInt()
    val frontFile = ObservableField<File>()
    val rightFile = ObservableField<File>()

    /**
     * Uploads the front and side photos for personalInfoId. Throws when a photo is missing or
     * can't be read.
     */
    fun measure() {
        // The HTTP callbacks may run off the main thread, which is why results go through
        // postValue.
        PXSJApi.postMeasureTwoData(personalInfoId.get(), frontFile.get()!!, rightFile.get()!!, object : HttpCallback() {
            override fun onSuccess(t: String) {
                cameraLiveData.postValue(Gson().fromJson(t, MeasureUploadEntity::class.java))
            }

            override fun onFailure(errorNo: Int, strMsg: String?) {
                // The error number becomes code and the message becomes message, so the observer
                // handles a failure like a server answer.
                cameraLiveData.postValue(MeasureUploadEntity().apply {
                    code = errorNo
                    message = strMsg
                })
            }
        })
    }
}
