/*
 * Loads a user's measurement records page by page and deletes single records, posting results into
 * LiveData passed in by the caller. Each request goes through the inherited launch: the first
 * block makes the network call, and the second receives its result as it. When the list has no
 * more pages, a NoMoreDataEvent is posted on the default EventBus.
 */
package com.jalrivo.ltc.ui.main

import androidx.lifecycle.MutableLiveData
import com.jalrivo.base_library.base.BaseRepository
import com.jalrivo.base_library.http.ApiException
import com.jalrivo.ltc.entity.MeasurePageEntity
import com.jalrivo.ltc.event.NoMoreDataEvent
import com.jalrivo.ltc.net.Api
import com.jalrivo.ltc.net.RetrofitEngine
import com.jalrivo.ltc.utils.SPUtil
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class MainRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepository(coroutineScope, errorLiveData) {
    /**
     * Last page number received; because it starts at 1, a load-more before any refresh asks for
     * page 2.
     */
    private var page = 1
    private var size = 20
    fun getHomeList(
        articleLiveData: MutableLiveData<MutableList<MeasurePageEntity.ContentBean>>,
        isRefresh: Boolean = false
    ) {
        launch({
            // The page asked for is kept only once it has arrived, so a failed load-more asks for
            // the same page again.
            val next = if (isRefresh)
                1
            else
                page + 1
            var map = HashMap<String, Any>()

            var customerId = SPUtil.getUserId()
            map.put("customerInfoId", customerId)
            map.put("size", size)
            map.put("page", next)
            RetrofitEngine.getApiService(Api::class.java).getMeasurePage(map).data().also { page = next }
        }, {
            val current = articleLiveData.value
            // A refresh starts a new list, while load-more appends to the list already held in
            // articleLiveData and posts that same instance back.
            var list: MutableList<MeasurePageEntity.ContentBean> = if (isRefresh || current == null) {
                mutableListOf()
            } else {
                current
            }
            list.addAll(it.content)
            articleLiveData.postValue(list)
            if (isRefresh) {
                // Worked: a refresh returning 7 items posts true, and one returning 0 or 20 items
                // posts false; on load-more, only a short page (say 7) posts true, and a full page
                // posts nothing.
                if (list.size < size && list.size != 0) {
                    //没有数据了
                    EventBus.getDefault().post(NoMoreDataEvent(true))
                } else {
                    EventBus.getDefault().post(NoMoreDataEvent(false))
                }
            } else if (it.content.size < size) {
                EventBus.getDefault().post(NoMoreDataEvent(true))
            }
        })
    }

    fun deleteRecord(measureRecordId: Int, measureResultLiveData: MutableLiveData<Any>) {
        launch({
            var map = HashMap<String,String>()
            map["measureRecordId"] = measureRecordId.toString()
            map["customerInfoId"] = SPUtil.getUserId()
            RetrofitEngine.getApiService(Api::class.java).deleteByMeasureRecordId(map).data(Any::class.java)

        }, {
            measureResultLiveData.postValue(it)
        })
    }

}
