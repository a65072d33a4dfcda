package com.easemob.redpacketsdk.network;

import com.a.a.a_2;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;
import com.a.a.s;
import com.a.a.x;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.HeaderUtil;

import java.util.Map;

import org.json.JSONArray;

/**
 * Parses response bodies as a JSONArray; both listeners come from the constructor.
 */
public class JsonArrayRequest extends p {
    private s.b<JSONArray> listener;
    private s.a errorListener;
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
                                  s.b<JSONArray> listener, s.a errorListener) {
        super(method, url, errorListener);
        setRetryPolicy(new com.a.a.e(30000, 1, 1f));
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
    public void deliverError(x error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only produces JSONArray results.
        deliverArray((JSONArray)response);
    }

    @Override
    public Map<String, String> getHeaders() throws a_2 {
        return HeaderUtil.getInstance().getRequestHeader();
    }

    @Override
    public Map<String, String> getParams() throws a_2 {
        return params;
    }

    @Override
    protected s<JSONArray> parseNetworkResponse(l response) {
        try {
            // The body is decoded as UTF-8; malformed JSON becomes an error result rather than a
            // thrown exception.
            String jsonString =new String(response.b, "UTF-8");
            return s.a(new JSONArray(jsonString), com.a.a.a.f.a(response));
        } catch (Exception e) {
            return s.a(new n(e));
        }
    }

    @Override
    protected x parseNetworkError(x voleyError) {
        // When a response body exists, the error is replaced with one whose message is that body,
        // decoded in the platform default charset.
        if(voleyError.a != null && voleyError.a.b != null) {
            voleyError = new x(new String(voleyError.a.b));
        }
        // Every network error is logged to file before it is delivered.
        ErrorLogBean beans = FileUtil.getInstance().createObject("rp.error.be", url, String.valueOf(System.currentTimeMillis()), voleyError.getMessage());
        FileUtil.getInstance().writeObjectToFile(beans);
        return voleyError;
    }
}
