/*
 * Receives the result of a token re-init and records it against the class of the request callback
 * that started it. Success goes only to logcat. Failure becomes an error-log entry that FileUtil
 * uploads later.
 */
package com.easemob.redpacketsdk.network;

import android.util.Log;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.utils.FileUtil;

/**
 * Hears how the token re-init started by a request's callback ends: a new token is only logged,
 * a failure goes to the error log.
 */
public class JsonObjectTokenCallback implements RPValueCallback<String> {

    private final Object requestCallback;

    public JsonObjectTokenCallback(JsonObjectCallback requestCallback) {
        // The cast picks the package-private constructor; without it, this call would name itself.
        this((Object) requestCallback);
    }

    JsonObjectTokenCallback(Object requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onSuccess(String token) {
        Log.d("RPToken", "token renewed after an error of " + requestCallback.getClass().getName());
    }

    @Override
    public void onError(String code, String hint) {
        FileUtil.getInstance().writeObjectToFile(FileUtil.getInstance().createObject("rp.error.token",
                requestCallback.getClass().getName(), String.valueOf(System.currentTimeMillis()), code + " " + hint));
    }
}
