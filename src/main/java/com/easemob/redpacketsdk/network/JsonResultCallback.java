/*
 * Unwraps the SDK's object replies and routes them. Subclasses implement handleData and report
 * through notifySuccess, while a failing code goes to notifyError.
 */
package com.easemob.redpacketsdk.network;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * For the server's object replies, {"code", "msg", "data"}: code "0000" hands data to
 * handleData, any other code goes to notifyError with msg as the hint.
 */
public abstract class JsonResultCallback<T> extends JsonObjectCallback<T> {

    public static final Gson GSON = new Gson();

    public JsonResultCallback(Context context, RPValueCallback<T> callback) {
        super(context);
        setCallback(callback);
    }

    @Override
    protected void handleObject(JSONObject jsonObject) {
        // optString gives the empty string for a missing code, which counts as an error; a reply
        // with code 1001 goes to notifyError with 1001 and its msg. A missing data reaches
        // handleData as null.
        String code = jsonObject.optString("code");
        if ("0000".equals(code)) {
            handleData(jsonObject.optJSONObject("data"));
        } else {
            notifyError(code, jsonObject.optString("msg"));
        }
    }

    protected abstract void handleData(JSONObject data);
}
