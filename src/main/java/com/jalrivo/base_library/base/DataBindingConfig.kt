package com.jalrivo.base_library.base

import android.util.SparseArray
import androidx.lifecycle.ViewModel

/**
 * The layout a fragment inflates through data binding and the objects set on its variables.
 */
class DataBindingConfig(val layout: Int, val vm: ViewModel? = null) {

    /**
     * Variable id (BR) to the object bound to it.
     */
    val bindingParams = SparseArray<Any?>()

    fun addBindingParam(variableId: Int, obj: Any?): DataBindingConfig {
        // put replaces any object already stored under the same id, so the last call wins.
        bindingParams.put(variableId, obj)
        return this
    }
}
