package com.jalrivo.ltc.utils;

import android.content.Context;

/**
 * FileName: com.jalrivo.ltc.utils.DimenUtil
 */
public class DimenUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 5dp at density 1.5
        // gives 7.5 + 0.5, so 8.
        return (int) (dp * density + 0.5f);
    }
}
