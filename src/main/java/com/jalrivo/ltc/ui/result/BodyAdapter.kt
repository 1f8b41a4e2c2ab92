/*
 * Binds measurement entries into list rows with a name and value, and keeps a single selected row.
 * In convert, a value of "-1" hides the value text and shows the mosaic image instead.
 * updateChange clears every item's checked flag, checks the item at the given position, and hands
 * the list back to the adapter so each row redraws with the checked or unchecked background.
 */
package com.jalrivo.ltc.ui.result

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalrivo.ltc.R
import com.jalrivo.ltc.entity.MeasureResultEntity

class BodyAdapter(layoutResId: Int, data: MutableList<MeasureResultEntity.MeasureUniformVoListBean>) :
    BaseQuickAdapter<MeasureResultEntity.MeasureUniformVoListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MeasureResultEntity.MeasureUniformVoListBean) {
        helper.setText(R.id.degreeName, item.getDegreeName())
        helper.setText(R.id.degreeValue, item.getDegreeValue())
        if (item.getDegreeValue() == "-1") {
            helper.setGone(R.id.degreeValue, true)
            helper.setGone(R.id.iv_mosaic, false)
        } else {
            helper.setGone(R.id.degreeValue, false)
            helper.setGone(R.id.iv_mosaic, true)
        }
        if (item.isChecked()) {
            helper.setBackgroundResource(R.id.ll_body, R.mipmap.ic_threed_checked)
        } else {
            helper.setBackgroundResource(R.id.ll_body, R.mipmap.ic_threed_unchecked)
        }
    }


    fun updateChange(position: Int) {
        for (i in 0 until data.size) {
            data[i].setChecked(false)
        }
        // position must be inside data's bounds, or this throws after every flag has already been
        // cleared.
        data[position].setChecked(true)
        setList(data)
    }
}
