package com.jalrivo.ltc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * FileName: com.jalrivo.ltc.utils.ConfigManager
 * App settings kept in one SharedPreferences file; init must run first (App.onCreate).
 */
public class ConfigManager {

    /**
     * Renaming the file starts from empty settings; values stored under the old name are no longer
     * read.
     */
    private static final String FILE_NAME = "ltc_config";

    /**
     * Null until init runs, so any get or put before it throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * An empty string when the key has never been stored.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
