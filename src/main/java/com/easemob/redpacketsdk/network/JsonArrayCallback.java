/*
 * Bridges Volley to an RPValueCallback for requests whose reply is a JSON array. sendRequest
 * queues a GET on the shared request queue, with this object as both listener and error listener.
 * A reply arrives through onResponse, is cast to JSONArray and handed to the subclass's
 * handleArray, which reports through notifySuccess or notifyError. Failures are turned into text
 * by ErrorMessageHelper and sent on as notifyError("errorResponse", text). setCallback must be
 * called before the reply arrives, because every notification is dropped while callback is null.
 */
package com.easemob.redpacketsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.presenter.impl.RPTokenPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketsdk.utils.TokenParamsUtil;

import org.json.JSONArray;

public abstract class JsonArrayCallback<T> implements Response.ErrorListener, Response.Listener {
    private RPValueCallback<T> callback;
    private Context context;

    public JsonArrayCallback(Context context){
        this.context = context;
    }

    protected JsonArrayRequest createRequest(String url) {
        // A GET with null params, as sendRequest sends.
        return new JsonArrayRequest(Request.Method.GET, url, null, this, this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void notifySuccess(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    protected abstract void handleArray(JSONArray arrayResponse);

    /**
     * 发送GET请求
     * @param url
     */
    public void sendRequest(String url) {
        RedPacket.getInstance().getRequestQueue().add(createRequest(url));
    }

    public void onArrayResponse(JSONArray jsonArray) {
        handleArray(jsonArray);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = ErrorMessageHelper.getErrorMessage(error,context);
        // The helper returns an empty string when a 401, 404 or 422 reply has an empty body; in
        // that case the caller is not told at all.
        if(!TextUtils.isEmpty(errorMsg)) {
            notifyError("errorResponse", errorMsg);
        }
    }

    /**
     * The callback always hears the error first. A token re-init follows only for codes "-1" or
     * "-2", which onErrorResponse never sends because it always passes "errorResponse".
     */
    protected void notifyError(String error, String hint) {
        if (callback != null) {
            callback.onError(error,hint);
            if(TextUtils.isEmpty(error)){
                return;
            }
            // 错误码为 -1 或 -2 时重新初始化 token
            if (error.equals("-1") || error.equals("-2")) {
                TokenData tokenData = new TokenData();
                tokenData.primaryParam = TokenParamsUtil.getInstance().getPrimaryParam(context);
                tokenData.secondaryParam = TokenParamsUtil.getInstance().getSecondaryParam(context);
                tokenData.imUserId = RPPreferenceManager.getInstance().getIMUserId();
                tokenData.appUserId = RPPreferenceManager.getInstance().getAppUserId();
                tokenData.imToken = RPPreferenceManager.getInstance().getIMToken();
                // Stored params and ids are handed to RPTokenPresenter, and JsonArrayTokenCallback
                // is given this instance.
                RPTokenPresenter presenter = new RPTokenPresenter(context, new JsonArrayTokenCallback(this));

                presenter.initLMToken(tokenData);
            }
        }
    }


    @Override
    public void onResponse(Object jsonArray) {
        onArrayResponse((JSONArray)jsonArray);
    }

}
