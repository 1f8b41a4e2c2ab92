/*
 * Shows a measurement record's front and side result images behind a two-tab switch and leads on
 * to a 3D screen. initView passes the record id to the view model and requests the data. observe
 * stores the four image urls from the result and shows the front file image. The from argument
 * picks the path: "1" makes back pop the nav stack and generate use one action, while any other
 * value finishes the activity and uses the alternate action.
 */
package com.jalrivo.ltc.ui.result

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.base_library.common.loadUrl
import com.jalrivo.base_library.common.setNoRepeatClick
import com.jalrivo.base_library.utils.EmptyUtils
import com.jalrivo.base_library.utils.Param
import com.jalrivo.ltc.BR
import com.jalrivo.ltc.R

class MeasureResultFragment : BaseVmFragment() {

    /**
     * Both arguments arrive as strings; MeasureMainFragment sends the host's id and "2" for from.
     */
    @Param
    private var measureRecordId: String? = null

    @Param
    private var from: String? = null
    /**
     * Created in initViewModel, and used by initView and getDataBindingConfig, so those must run
     * after it or the lateinit access throws.
     */
    private lateinit var measureResultViewModel: MeasureResultViewModel
    /**
     * The file urls are only displayed in the tabs, while imgFront and imgSide are only forwarded
     * to the 3D screen.
     */
    private var imgFilesFront: String? = null
    private var imgFilesSide: String? = null
    private var imgFront: String? = null
    private var imgSide: String? = null
    /**
     * Index 0 maps to the front image and index 1 to the side image in onTabSelect, so the order
     * must match.
     */
    private val mTitles = arrayOf("正面", "侧面")


    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * All four image fields are only set here; before the first result they are null, so the tabs
     * show no image and generating does nothing.
     */
    override fun observe() {
        measureResultViewModel.measureResultLiveData.observe(this, Observer {

            imgFilesFront = it.getImgFilesFront()
            imgFilesSide = it.getImgFilesSide()
            imgFront = it.getImgFront()
            imgSide = it.getImgSide()

            // Each new result shows the front image, whichever tab is currently selected.
            requireView()
                .findViewById<ImageView>(R.id.iv_result)
                .loadUrl(mActivity, imgFilesFront)
        })
    }

    override fun initViewModel() {
        measureResultViewModel = getFragmentViewModel(MeasureResultViewModel::class.java)
    }

    override fun onClick() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            if (from == "1") {
                nav().navigateUp()
            } else {
                mActivity.finish()

            }
        }
        setNoRepeatClick(requireView().findViewById<TextView>(R.id.tv_generate)) {
            when (it.id) {
                R.id.tv_generate -> {

                    if (from == "1") {

                        // Navigates only once imgFront is non-empty, so a tap before data arrives
                        // does nothing; imgSide is forwarded even if still null.
                        if (EmptyUtils.isNotEmpty(imgFront)) {
                            nav().navigate(
                                R.id.action_measure_result_fragment_to_three_d_fragment, Bundle().apply {
                                    putString("imgFront", imgFront)
                                    putString("imgSide", imgSide)
                                    putString("measureRecordId", measureRecordId)
                                    putString("from", from)
                                })
                        }
                    } else {

                        if (EmptyUtils.isNotEmpty(imgFront)) {
                            // Carries the same arguments as the from == "1" branch; only the
                            // navigation action differs.
                            nav().navigate(R.id.action_measure_result_fragment_to_three_d_fragment3, Bundle().apply {
                                putString("imgFront", imgFront)
                                putString("imgSide", imgSide)
                                putString("measureRecordId", measureRecordId)
                                putString("from", from)
                            })
                        }
                    }


                }
                else -> {
                }
            }
        }

    }

    override fun initView() {
        // The id must be stored before getData, which reads it back from this field.
        measureResultViewModel.measureRecordId.set(measureRecordId)
        measureResultViewModel.getData()
        requireView().findViewById<SegmentTabLayout>(R.id.tl_1).setTabData(mTitles)
        requireView().findViewById<SegmentTabLayout>(R.id.tl_1).setOnTabSelectListener(object : OnTabSelectListener {
            // Switching tabs before the result arrives loads a null image, which shows nothing.
            override fun onTabSelect(position: Int) {
                if (position == 0) {
                    requireView().findViewById<ImageView>(R.id.iv_result).loadUrl(mActivity, imgFilesFront)

                } else {
                    requireView().findViewById<ImageView>(R.id.iv_result).loadUrl(mActivity, imgFilesSide)
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_measure_result
    }

    /**
     * Binds the view model to the layout's vm variable, so it needs measureResultViewModel to
     * exist already.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_measure_result, null)
            .addBindingParam(BR.vm, measureResultViewModel)

    }
}
