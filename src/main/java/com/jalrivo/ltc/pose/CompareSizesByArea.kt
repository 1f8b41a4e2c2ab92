package com.jalrivo.ltc.pose

import android.util.Size

/**
 * Orders sizes by their area; the product is taken as Long so large sizes cannot overflow.
 */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int {
        // signum limits the result to -1, 0 or 1, so the Long difference never has to fit in an
        // Int.
        return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
    }
}
