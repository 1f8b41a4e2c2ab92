/*
 * Holds bindable form defaults for a measurement profile and passes them to a lazily built
 * MeasureRepo, which runs in viewModelScope and posts results to the two LiveData fields.
 */
package com.jalrivo.ltc.ui.measure

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.ltc.entity.UserInfoEntity

class MeasureViewModel : BaseViewModel() {
    private val repo by lazy {
        MeasureRepo(viewModelScope, errorLiveData)
    }

    val nickname = ObservableField<String>().apply {
        set("") }

    val sex = ObservableField<String>().apply {
        set("1")  }

    /**
     * Float values reach the server via toString, so the default 175f is sent as "175.0".
     */
    var height= ObservableField<Float>().apply {
        set(175f) }
    var weight= ObservableField<Float>().apply {
        set(60f) }

    val addPersonalLiveData = MutableLiveData<Int>()
    val userInfoLiveData = MutableLiveData<UserInfoEntity>()

    fun addPersonalInfo() {
        // Each !! throws if its field was set to null.
        repo.addPersonalInfo(
            nickname.get()!!,
            sex.get()!!,
            height.get()?.toString()!!,
            weight.get()?.toString()!!,
            addPersonalLiveData
        )
    }

    fun getInfoById() {
        repo.getInfoById(
            userInfoLiveData
        )
    }

}
