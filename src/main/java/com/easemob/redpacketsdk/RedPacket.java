/*
 * Holds the SDK's shared state: the application context, the server address and one Volley request
 * queue. initRedPacket must run before getContext, getUrl or getRequestQueue, because they read
 * what it sets.
 */
package com.easemob.redpacketsdk;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.TokenParamsUtil;

/**
 * The SDK's entry: the host app inits it once with the current user, then uses the presenters.
 */
public class RedPacket {

    private static RedPacket instance;

    private Context context;
    private RequestQueue requestQueue;
    private String serverUrl;

    private RedPacket() {
    }

    public static synchronized RedPacket getInstance() {
        if (instance == null) {
            instance = new RedPacket();
        }
        return instance;
    }

    /**
     * Keeps the user's ids, IM token and the two token params; the server is the rp_server_url
     * setting.
     */
    public void initRedPacket(Context context, String appUserId, String imUserId, String imToken,
                              String primaryParam, String secondaryParam) {
        // The application context is kept so that the singleton does not hold an activity. It must
        // be set before setUser, which reaches its preferences through getContext.
        this.context = context.getApplicationContext();
        serverUrl = this.context.getString(R.string.rp_server_url);
        RPPreferenceManager.getInstance().setUser(appUserId, imUserId, imToken);
        TokenParamsUtil.getInstance().setParams(this.context, primaryParam, secondaryParam);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The server's address followed by the path.
     */
    public String getUrl(String path) {
        // This is plain concatenation, so the setting must end with a slash: a server value ending
        // in api/ plus the path card gives api/card.
        return serverUrl + path;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
