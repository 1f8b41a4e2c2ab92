package com.jalrivo.base_library.base

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.http.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work launched here lives only as long as coroutineScope does.
 */
open class BaseRepository(
    private val coroutineScope: CoroutineScope,
    private val errorLiveData: MutableLiveData<ApiException>
) {

    /**
     * Runs block on the IO dispatcher and hands its result to success on the scope's own
     * dispatcher (the main thread for viewModelScope). Any failure, in either part, is posted to
     * errorLiveData as an ApiException; one thrown as ApiException keeps its code.
     */
    fun <T> launch(block: suspend () -> T, success: (T) -> Unit) {
        coroutineScope.launch {
            try {
                // Only block leaves the scope's dispatcher. success runs back on it, so it may
                // touch state that is owned by that thread.
                val result = withContext(Dispatchers.IO) { block() }
                success(result)
            } catch (e: Throwable) {
                // postValue accepts a call from any thread. If several failures post before the
                // main thread runs, observers see only the last one.
                errorLiveData.postValue(
                    if (e is ApiException) e else ApiException(e.message ?: e.toString(), -1)
                )
            }
        }
    }
}
