/*
 * Reads and writes the signed-in user's fields in the user_info preferences file. Every getter
 * returns an empty string for a field that was never stored.
 */
package com.evvavia.feigewallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's data, kept in SharedPreferences.
 */
public class UserInfoUtils {

    private static final String PREFS = "user_info";

    /**
     * Every accessor goes through here, so all of them share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPhone(Context context) {
        return prefs(context).getString("phone", "");
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("user_name", "");
    }

    public static String getAppUserId(Context context) {
        return prefs(context).getString("app_user_id", "");
    }

    public static String getAppUserUrl(Context context) {
        return prefs(context).getString("app_user_url", "");
    }

    public static void setNikeName(String nickName, Context context) {
        // apply() writes to disk in the background, but the next read sees the new value at once.
        prefs(context).edit().putString("nick_name", nickName).apply();
    }

    public static void setAppUserUrl(String url, Context context) {
        prefs(context).edit().putString("app_user_url", url).apply();
    }
}
