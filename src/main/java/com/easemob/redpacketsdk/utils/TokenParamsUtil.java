/*
 * Keeps the two token params in their own preferences file, opened through whatever context each
 * call passes, so it does not depend on RedPacket's context.
 */
package com.easemob.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The two params that the server wants, beside the user's ids, to issue a token.
 */
public class TokenParamsUtil {

    private static TokenParamsUtil instance;

    public static synchronized TokenParamsUtil getInstance() {
        if (instance == null) {
            instance = new TokenParamsUtil();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rp_token_params", Context.MODE_PRIVATE);
    }

    public void setParams(Context context, String primaryParam, String secondaryParam) {
        // Both values are replaced together, and the getters give the empty string for a value
        // never set.
        prefs(context).edit().putString("primary", primaryParam).putString("secondary", secondaryParam).apply();
    }

    public String getPrimaryParam(Context context) {
        return prefs(context).getString("primary", "");
    }

    public String getSecondaryParam(Context context) {
        return prefs(context).getString("secondary", "");
    }
}
