/*
 * Hosts the measurement result screens and holds the record id they read. start puts the id into
 * the launch intent, init copies it into measureRecordId, and fragments such as
 * MeasureMainFragment read that field from the host. A missing extra leaves the id at 0, which is
 * then passed on as "0".
 */
package com.jalrivo.ltc.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.jalrivo.base_library.base.BaseVmActivity
import com.jalrivo.base_library.utils.StatusUtils
import com.jalrivo.ltc.R

class MeasureResultActivity : BaseVmActivity() {

    var measureRecordId = 0

    override fun setSystemInvadeBlack() {
        StatusUtils.setSystemStatus(this, false, true)
        StatusUtils.setUseStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    override fun init(savedInstanceState: Bundle?) {
        measureRecordId = intent.getIntExtra("measureRecordId", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_measure_result
    }

    companion object {
        fun start(context: Context, measureRecordId: Int) {
            val starter = Intent(context, MeasureResultActivity::class.java)
            starter.putExtra("measureRecordId", measureRecordId)
            context.startActivity(starter)
        }
    }
}
