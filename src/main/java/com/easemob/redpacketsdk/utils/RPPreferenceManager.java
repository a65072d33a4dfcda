/*
 * Stores the user's ids, the IM token and the SDK token in one preferences file, reached through
 * RedPacket's context. So initRedPacket must have set that context before any call.
 */
package com.easemob.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.redpacketsdk.RedPacket;

/**
 * The current user's ids, IM token and the SDK's token, kept in SharedPreferences.
 */
public class RPPreferenceManager {

    private static RPPreferenceManager instance;

    public static synchronized RPPreferenceManager getInstance() {
        if (instance == null) {
            instance = new RPPreferenceManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return RedPacket.getInstance().getContext().getSharedPreferences("rp_preferences", Context.MODE_PRIVATE);
    }

    public void setUser(String appUserId, String imUserId, String imToken) {
        prefs().edit().putString("app_user_id", appUserId).putString("im_user_id", imUserId)
                .putString("im_token", imToken).apply();
    }

    public String getAppUserId() {
        // Each getter returns the empty string when nothing is stored.
        return prefs().getString("app_user_id", "");
    }

    public String getIMUserId() {
        return prefs().getString("im_user_id", "");
    }

    public String getIMToken() {
        return prefs().getString("im_token", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    /**
     * apply writes to disk later, but the in-memory value changes at once, so getToken right after
     * this returns the new token.
     */
    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }
}
