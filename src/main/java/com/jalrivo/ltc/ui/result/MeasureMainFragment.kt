/*
 * Opens the result screen as soon as it starts, passing the host activity's record id as a string
 * and "2" as from. MeasureResultFragment treats any from other than "1" as meaning that back
 * finishes the activity.
 */
package com.jalrivo.ltc.ui.result

import android.content.Context
import android.os.Bundle
import com.jalrivo.base_library.base.BaseVmFragment
import com.jalrivo.base_library.base.DataBindingConfig
import com.jalrivo.ltc.R

class MeasureMainFragment : BaseVmFragment() {

    private var activity = MeasureResultActivity()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces the placeholder instance with the real host; the cast throws if the fragment is
        // attached to another activity type.
        activity = context as MeasureResultActivity
    }

    override fun init(savedInstanceState: Bundle?) {
        initView()
    }

    override fun initView() {
        nav().navigate(
            R.id.action_measure_main_fragment_to_measure_result_fragment,
            Bundle().apply {
                putString("measureRecordId", activity.measureRecordId.toString())
                putString("from", "2")
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_measure_main
    }

    override fun getDataBindingConfig(): DataBindingConfig? {

        return null
    }
}
