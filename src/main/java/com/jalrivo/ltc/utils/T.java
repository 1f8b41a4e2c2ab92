package com.jalrivo.ltc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * FileName: com.jalrivo.ltc.utils.T
 */
public class T {

    /**
     * A short toast placed by gravity (e.g. Gravity.CENTER).
     */
    public static void showToastInGravity(Context context, int gravity, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
