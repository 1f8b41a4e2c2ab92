/*
 * Shows measurement records in a horizontally scrolling list that supports pull-to-refresh and
 * load-more, using a MainViewModel from getActivityViewModel. Refresh and the initial load call
 * getMainPage(true), and load-more calls getMainPage(false). The mainPageList observer then hands
 * the list to the adapter and switches between the list and the empty view. EventBus events toggle
 * a "no more data" footer or force a reload. Deleting an item removes the same position from the
 * view model's list and from the adapter, so both must keep the same items in the same order.
 */
package com.jalrivo.ltc.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.utils.EmptyUtils
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R
import com.jalrivo.ltc.event.MainUpdateEvent
import com.jalrivo.ltc.event.NoMoreDataEvent
import com.jalrivo.ltc.widget.DialogUtils

import kotlinx.android.synthetic.main.fragment_main.*

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import me.dkzwm.widget.srl.RefreshingListenerAdapter
import me.dkzwm.widget.srl.extra.footer.MaterialFooter
import me.dkzwm.widget.srl.extra.header.MaterialHeader
import me.dkzwm.widget.srl.indicator.IIndicator
import me.dkzwm.widget.srl.util.PixelUtl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseVmFragment() {

    /**
     * Set in initViewModel. Every !! use below throws if it is still null when it runs.
     */
    private var mainViewModel: MainViewModel? = null

    override fun initViewModel() {
        mainViewModel = getActivityViewModel(MainViewModel::class.java)
    }

    override fun init(savedInstanceState: Bundle?) {

        initView()
        loadData()
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times while onDestroy runs once, and EventBus throws if the same
        // subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun observe() {
        mainViewModel!!.mainPageList.observe(this, Observer {
            // Stops whichever spinner is active, refresh or load-more, before the adapter's data
            // is replaced with the emitted list.
            hsr.refreshComplete()
            adapter.setList(it)
            // An empty list hides the whole refresh layout and shows cv_empty instead; any other
            // size reverses that.
            if (mainViewModel!!.mainPageList.value!!.size == 0) {
                cv_empty.visibility = View.VISIBLE
                hsr.visibility = View.GONE
            } else {
                cv_empty.visibility = View.GONE
                hsr.visibility = View.VISIBLE
            }
        })

        mainViewModel!!.deleteLiveData.observe(this, Observer {
        })


    }

    override fun onClick() {

        toolbar.setNavigationOnClickListener {
            drawer_layout.openDrawer(GravityCompat.START)
        }

        // The item id is never checked, so any menu item opens the tip screen with personalInfoId
        // -1.
        toolbar.setOnMenuItemClickListener {
            nav().navigate(R.id.action_main_fragment_to_tip_fragment,bundleOf("personalInfoId" to -1))
            false
        }

        setNoRepeatClick(tv_new) {
            when (it.id) {
                R.id.tv_new ->
                    nav().navigate(R.id.action_main_fragment_to_measure_fragment)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Exposes the view model to the layout as vm, so the date field set while scrolling
        // reaches the layout through this binding.
        return DataBindingConfig(R.layout.fragment_main, null)
            .addBindingParam(BR.vm, mainViewModel)
    }

    override fun loadData() {
        mainViewModel?.getMainPage(true)
    }


    /**
     * Created on first use in initView with an empty list, and filled only by the mainPageList
     * observer.
     */
    private val adapter by lazy { MainAdapter(R.layout.item_main, mutableListOf()) }

    override fun initView() {

        // Turning off change animations stops rows from flashing when the adapter updates them.
        // The cast fails if the animator is not a SimpleItemAnimator.
        val animator = rv_home.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        //recycleView设置layoutManager
        rv_home.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)


        rv_home.setHasFixedSize(true)

        val header = MaterialHeader<IIndicator>(mActivity)
        header.setColorSchemeColors(
            intArrayOf(
                Color.RED, Color.BLUE,
                Color.GREEN, Color.BLACK
            )
        )
        // Adds 25dp of padding on each side, converted to pixels for the screen density.
        header.setPadding(PixelUtl.dp2px(mActivity, 25f), 0, PixelUtl.dp2px(mActivity, 25f), 0)
        hsr.setHeaderView(header)

        val footer = MaterialFooter<IIndicator>(mActivity)
        footer.setProgressBarColors(
            intArrayOf(
                Color.RED, Color.BLUE,
                Color.GREEN, Color.BLACK
            )
        )
        hsr.setFooterView(footer)


        // Load-more starts enabled. isNoMoreData turns it off and on again.
        hsr.setDisableLoadMore(false)
        hsr.setOnRefreshListener(object : RefreshingListenerAdapter() {
            override fun onRefreshing() {
                mainViewModel?.getMainPage(true)

            }

            override fun onLoadingMore() {
                mainViewModel?.getMainPage(false)
            }
        })
        rv_home.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // 跳转到详情
                nav().navigate(
                    R.id.action_main_fragment_to_measure_result_fragment, bundleOf(
                        "measureRecordId" to adapter.getItem(position).measureRecordId.toString(),
                        "from" to "1"
                    )
                )
            }
        })
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.iv_delete -> {
                        DialogUtils.confirm(mActivity, "是否删除本次测量记录？") {

                            // The id is read before either removal. For example, deleting position
                            // 2 of 5 records removes that same record from both lists, leaving 4
                            // in each.
                            mainViewModel!!.deleteRecord(mainViewModel!!.mainPageList.value!![position].measureRecordId)
                            mainViewModel!!.mainPageList.value!!.removeAt(position)
                            adapter.removeAt(position)
                            // Repeats the observer's empty-state switch, because no new list is
                            // emitted after a local delete.
                            if (mainViewModel!!.mainPageList.value!!.size == 0) {
                                cv_empty.visibility = View.VISIBLE
                                hsr.visibility = View.GONE
                            } else {
                                cv_empty.visibility = View.GONE
                                hsr.visibility = View.VISIBLE
                            }

                        }
                    }
                }
            }
        })
        rv_home.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // When nothing is laid out, findFirstVisibleItemPosition returns -1, and
                    // getItem(-1) then throws. The catch below absorbs that.
                    val manager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstPosition = manager!!.findFirstVisibleItemPosition()
                    if (!EmptyUtils.isNull(adapter.getItem(firstPosition))) {
                        // The date shown follows the leftmost visible record's recordCreateTimeTop
                        // as the user scrolls.
                        mainViewModel!!.date.set(adapter.getItem(manager.findFirstVisibleItemPosition()).recordCreateTimeTop)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }


    /**
     * Runs on the main thread because it changes views. The footerLayoutCount check adds the
     * footer only once, however many times the event repeats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isNoMoreData(event: NoMoreDataEvent) {
        try {
            if (event.isShowFooter) {
                // 设置footView显示出来
                hsr.setDisableLoadMore(true)
                if (adapter.footerLayoutCount == 0) {
                    adapter.removeAllFooterView()
                    // Inserts the footer at index 0 with horizontal orientation, so it lines up
                    // with the horizontal list.
                    adapter.addFooterView(footerView, 0, LinearLayout.HORIZONTAL)
                    adapter.footerViewAsFlow = true
                }
            } else {
                // Enables load-more again and removes the footer, for example after a refresh
                // brings back more pages.
                hsr.setDisableLoadMore(false)
                adapter.removeAllFooterView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainUpdateEvent) {
        // Any MainUpdateEvent reloads from the first page, the same as a pull-to-refresh.
        mainViewModel!!.getMainPage(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment stays registered from onStart until here, so events also arrive while the
        // fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each read inflates a new footer view. rv_home supplies layout params only, because
     * attachToRoot is false.
     */
    private val footerView: View
        get() = layoutInflater.inflate(R.layout.footer_view, rv_home, false)

}
