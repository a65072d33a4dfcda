package com.easemob.redpacketsdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.HeaderUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * Parses response bodies as a JSONArray; both listeners come from the constructor.
 */
public class JsonArrayRequest extends Request {
    private Response.Listener<JSONArray> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private String url;

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param params        A {@link Map} of parameters to encode with request parameters
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonArrayRequest(int method, String url, Map<String, String> params,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(30000, 1, 1f));
        this.params = params;
        this.listener = listener;
        this.errorListener = errorListener;
        this.url = url;
        // Runs on every construction, even if the request is never queued.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis());
    }

    protected void deliverArray(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only produces JSONArray results.
        deliverArray((JSONArray)response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return HeaderUtil.getInstance().getRequestHeader();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8; malformed JSON becomes an error result rather than a
            // thrown exception.
            String jsonString =new String(response.data, "UTF-8");
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError voleyError) {
        // When a response body exists, it is logged in place of the error's message, decoded in the
        // platform default charset; the error itself is delivered as it is.
        String message = voleyError.getMessage();
        if(voleyError.networkResponse != null && voleyError.networkResponse.data != null) {
            message = new String(voleyError.networkResponse.data);
        }
        // Every network error is logged to file before it is delivered.
        ErrorLogBean beans = FileUtil.getInstance().createObject("rp.error.be", url, String.valueOf(System.currentTimeMillis()), message);
        FileUtil.getInstance().writeObjectToFile(beans);
        return voleyError;
    }
}
