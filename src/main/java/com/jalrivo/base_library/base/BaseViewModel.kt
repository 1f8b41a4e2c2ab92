package com.jalrivo.base_library.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalrivo.base_library.http.ApiException

/**
 * errorLiveData lives as long as the view model, so an observer added after re-creation gets the
 * last error delivered again.
 */
open class BaseViewModel : ViewModel() {

    /**
     * Every repository of this view model posts its failures here.
     */
    val errorLiveData = MutableLiveData<ApiException>()
}
