/*
 * Key names for measure record, personal info, source, front and side images and a tip flag, plus
 * a DEFAULT_TIMEOUT of 10000.
 */
package com.jalrivo.ltc.constant

object PXSJConstants {
    const val MEASURE_RECORD_ID = "measureRecordId"
    const val PERSONAL_INFO_ID = "personalInfoId"
    const val FROM = "from"
    const val IMG_FRONT = "imgFront"
    const val IMG_SIDE = "imgSide"
    const val IS_SHOW_TIP = "is_show_tip"
    const val DEFAULT_TIMEOUT = 10000
}
