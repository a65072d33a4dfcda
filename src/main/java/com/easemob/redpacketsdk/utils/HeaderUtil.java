/*
 * Builds the auth headers for each SDK request from the stored preferences.
 */
package com.easemob.redpacketsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of every SDK request: the token and the user's ids.
 */
public class HeaderUtil {

    private static HeaderUtil instance;

    public static synchronized HeaderUtil getInstance() {
        if (instance == null) {
            instance = new HeaderUtil();
        }
        return instance;
    }

    public Map<String, String> getRequestHeader() {
        RPPreferenceManager preferences = RPPreferenceManager.getInstance();
        // A new map is built on each call, so a token stored after one request appears in the
        // next. Unset values go out as empty strings.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-auth-token", preferences.getToken());
        headers.put("x-app-user-id", preferences.getAppUserId());
        headers.put("x-im-user-id", preferences.getIMUserId());
        return headers;
    }
}
