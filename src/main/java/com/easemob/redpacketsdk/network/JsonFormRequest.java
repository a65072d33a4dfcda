/*
 * A Volley JSON object request whose body is a prebuilt form string rather than JSON. Every send
 * carries the SDK's auth headers.
 */
package com.easemob.redpacketsdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.easemob.redpacketsdk.utils.HeaderUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request whose body is a form-encoded string, sent with the SDK's headers; the reply is a
 * JSON object.
 */
public class JsonFormRequest extends com.android.volley.toolbox.JsonObjectRequest {

    private final String body;

    public JsonFormRequest(JsonObjectCallback callback, int method, String url, String body,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The parent gets a null JSON body, and getBody and getBodyContentType supply the form
        // body instead.
        super(method, url, null, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley asks for headers when it sends the request, so the token stored at that moment is
        // the one used.
        return HeaderUtil.getInstance().getRequestHeader();
    }
}
