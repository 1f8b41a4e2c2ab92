/*
 * Holds the record id and result LiveData that the result screen binds to, and builds its
 * repository lazily on the first getData, using viewModelScope and the shared error LiveData.
 */
package com.jalrivo.ltc.ui.result

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalrivo.base_library.base.BaseViewModel
import com.jalrivo.ltc.entity.MeasureResultEntity

class MeasureResultViewModel : BaseViewModel() {

    private val repo: MeasureResultRepo by lazy {
        MeasureResultRepo(viewModelScope, this.errorLiveData)
    }
    val measureResultLiveData = MutableLiveData<MeasureResultEntity>()
    val measureRecordId = ObservableField<String>("")


    fun getData() {
        // If the fragment sets a null id, get() returns null and this sends the text "null";
        // before any set it sends "".
        repo.getMeasureResult(measureRecordId.get().toString(), measureResultLiveData)
    }
}
