/*
 * Hands MainRepo's paged record list and delete results to the UI; repo is created lazily on first
 * use, bound to viewModelScope and the inherited errorLiveData.
 */
package com.jalrivo.ltc.ui.main

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.base_library.utils.DateUtil
import com.jalrivo.ltc.entity.MeasurePageEntity

class MainViewModel : BaseViewModel() {

    /**
     * Holds the date string from DateUtil, set once when the view model is created.
     */
    val date = ObservableField(DateUtil.getStringDateShort())

    private val repo by lazy {
        MainRepo(
            viewModelScope,
            errorLiveData
        )
    }

    val mainPageList = MutableLiveData<MutableList<MeasurePageEntity.ContentBean>>()

    var deleteLiveData = MutableLiveData<Any>()

    fun getMainPage(isRefresh: Boolean) {
        repo.getHomeList(mainPageList, isRefresh)
    }

    fun deleteRecord(measureRecordId: Int) {
        repo.deleteRecord(measureRecordId, deleteLiveData)
    }
}
