/*
 * Asks the token endpoint for a new SDK token built from TokenData, stores it in the preferences,
 * then passes it to the callback. HeaderUtil reads the stored token for each request, so requests
 * sent after a success carry it.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a new token from the server and stores it, so that the requests after it carry it.
 */
public class RPTokenPresenter {

    private final Context mContext;
    private final RPValueCallback<String> mCallback;

    public RPTokenPresenter(Context context, RPValueCallback<String> callback) {
        mContext = context;
        mCallback = callback;
    }

    public void initLMToken(TokenData tokenData) {
        JsonResultCallback<String> request = new JsonResultCallback<String>(mContext, mCallback) {
            @Override
            protected void handleData(JSONObject data) {
                String token = data == null ? "" : data.optString("token");
                // The token is stored before notifySuccess, so the callback and anything it starts
                // already see it. A missing data stores the empty string.
                RPPreferenceManager.getInstance().setToken(token);
                notifySuccess(token);
            }
        };
        try {
            request.sendJsonRequest(RedPacket.getInstance().getUrl("token"), new JSONObject(JsonResultCallback.GSON.toJson(tokenData)));
        } catch (JSONException e) {
            // A JSONException while building the body is reported with code -3, and no request is
            // sent.
            mCallback.onError("-3", e.getMessage());
        }
    }
}
