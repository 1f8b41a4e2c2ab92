/*
 * Declares two callbacks through which an implementer receives integer codes.
 */
package com.jalrivo.ltc.pose

interface PointCallback {
    fun onCheckList(checkCode: Int)
    fun onCheckSideList(sideCode: Int)
}
