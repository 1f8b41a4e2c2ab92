/*
 * Static getters that read user settings from ConfigManager under fixed string keys. The agreement
 * flag passes true as its fallback, and the string getters return whatever ConfigManager gives for
 * their key.
 */
package com.jalrivo.ltc.utils;

public class SPUtil {

    public static boolean isShowAgreement(){
        return ConfigManager.getBoolean(IS_SHOW_AGREEMENT, true);
    }

    public static final String IS_SHOW_AGREEMENT = "is_show_agreement";


    public static String getUseHeadUrl(){
        return ConfigManager.getString(HEAD_URL);
    }

    public static final String HEAD_URL = "head_url";

    public static String getUserMobileNumber(){
        return ConfigManager.getString(MOBILE_NUMBER);
    }

    public static final String MOBILE_NUMBER = "mobile_number";

    public static String getUserId(){
        return ConfigManager.getString(USERID);
    }

    public static final String USERID = "userId";
}
