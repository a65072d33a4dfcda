/*
 * Does the same bridging for JSON-object replies, with four ways to send: GET, POST with a raw
 * string body, POST with a form map, and POST with a JSON body. Each request is queued on the
 * shared request queue with this object as success and error listener. Replies go through
 * onResponse to the subclass's handleObject, and failures go through ErrorMessageHelper to
 * notifyError. The JSON-body variant uses Volley's own JsonObjectRequest rather than the package's
 * class, so it does not get that class's header map, retry policy or error logging. Nothing
 * reaches the caller until setCallback has been called.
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

import java.util.Map;

import org.json.JSONObject;

public abstract class JsonObjectCallback<T> implements Response.ErrorListener, Response.Listener {
    private RPValueCallback<T> callback;
    private Context context;

    public JsonObjectCallback(Context context){
        this.context = context;
    }


    protected com.android.volley.toolbox.JsonObjectRequest createFormRequest(String url, String body) {
        // A POST whose body is the given string; this callback is also handed to
        // JsonFormRequest itself.
        return new JsonFormRequest(this, Request.Method.POST, url, body, this, this);
    }

    /**
     * Volley's toolbox class writes jsonObject itself as the request body, whereas the map variant
     * hands its params to getParams for form encoding.
     */
    protected com.android.volley.toolbox.JsonObjectRequest createJsonRequest(String url, JSONObject jsonObject) {
        return new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, jsonObject, this, this);
    }

    protected JsonObjectRequest createGetRequest(String url) {
        return new JsonObjectRequest(Request.Method.GET, url, null, this, this);
    }

    /**
     * The map is returned from getParams of the package's JsonObjectRequest, so Volley encodes it
     * as a form body.
     */
    protected JsonObjectRequest createMapRequest(String url, Map<String, String> params) {
        return new JsonObjectRequest(Request.Method.POST, url, params, this, this);
    }

    public void setCallback(RPValueCallback<T> callback) {
        this.callback = callback;
    }

    protected void notifySuccess(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    protected abstract void handleObject(JSONObject jsonObject);


    public void sendGetRequest(String url) {
        RedPacket.getInstance().getRequestQueue().add(createGetRequest(url));
    }

    /**
     * 发送带字符串请求体的POST请求
     * @param url
     * @param formBody
     */
    public void sendFormRequest(String url,String formBody){
        RedPacket.getInstance().getRequestQueue().add(createFormRequest(url,formBody));
    }

    /**
     * 发送模拟表单请求，
     * @param url
     * @param map
     */
    public void sendMapRequest(String url, Map<String, String> map) {
        RedPacket.getInstance().getRequestQueue().add(createMapRequest(url, map));
    }

    /**
     * 发送JSON格式请求
     * @param url
     * @param jsonObj
     */
    public void sendJsonRequest(String url, JSONObject jsonObj) {
        RedPacket.getInstance().getRequestQueue().add(createJsonRequest(url,jsonObj));
    }

    public void onObjectResponse(JSONObject jsonObject) {
        handleObject(jsonObject);
    }

    /**
     * Reports to the callback first, then restarts token initialization only for codes "-1" and
     * "-2". An empty or null code ends right after onError.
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
                // Token data is rebuilt from stored preferences and TokenParamsUtil on each call,
                // and JsonObjectTokenCallback is given this instance.
                RPTokenPresenter presenter = new RPTokenPresenter(context, new JsonObjectTokenCallback(this));

                presenter.initLMToken(tokenData);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = ErrorMessageHelper.getErrorMessage(error,context);
        // An empty message, which a 401, 404 or 422 reply with an empty body produces, means the
        // callback is never told of the failure.
        if(!TextUtils.isEmpty(errorMsg)) {
            notifyError("errorResponse", errorMsg);
        }
    }

    @Override
    public void onResponse(Object jsonObject) {
        onObjectResponse((JSONObject) jsonObject);
    }

}
