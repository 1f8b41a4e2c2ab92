/*
 * Binds each ContentBean measurement record to a list row, filling date, name, height with "cm"
 * and weight with "kg". It picks the male or female gender icon and model picture from perSex. The
 * delete icon is registered as a child click view, so taps on it go to the adapter's child click
 * listener rather than the row's item click.
 */
package com.jalrivo.ltc.ui.main

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalrivo.ltc.R
import com.jalrivo.ltc.entity.MeasurePageEntity.ContentBean

class MainAdapter(layoutResId: Int, data: MutableList<ContentBean>) :
    BaseQuickAdapter<ContentBean, BaseViewHolder>(layoutResId, data) {
    init {
        // Without this registration the child click listener never fires for the delete icon.
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: ContentBean) {
        holder.setText(R.id.tv_date, item.recordCreateTimeDown)
        holder.setText(R.id.tv_nickname, item.measureName)
        holder.setText(R.id.tv_stature, item.perHeight + "cm")
        holder.setText(R.id.tv_weight, item.perWeight + "kg")
        // Only the exact string "1" selects male images; any other value, null included, shows
        // female ones.
        if (item.perSex == "1") {
            holder.setImageDrawable(R.id.iv_gender, ContextCompat.getDrawable(context, R.mipmap.ic_main_male))
            holder.setImageDrawable(R.id.iv_pic, ContextCompat.getDrawable(context, R.mipmap.ic_model_male))
        } else {
            holder.setImageDrawable(R.id.iv_gender, ContextCompat.getDrawable(context, R.mipmap.ic_main_female))
            holder.setImageDrawable(R.id.iv_pic, ContextCompat.getDrawable(context, R.mipmap.ic_model_female))
        }
    }

}
