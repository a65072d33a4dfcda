package com.easemob.redpacketsdk.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 描述：网络请求错误
 */
public class ErrorMessageHelper {

    /**
     * Checks run in order, so a TimeoutError never reaches the later branches. Anything
     * unmatched, including null, gets the generic server-error text.
     */
    public static String getErrorMessage(Object error, Context context) {
        String errorMsg = "服务器错误";
        if(error instanceof TimeoutError){
            errorMsg = "服务器太忙或网络延迟";
        } else if (isServerError(error)) {
            errorMsg = getServerErrorMessage(error, context);
        } else if (isConnectionError(error)) {
            errorMsg = "未连接到网络,请稍后重试";
        }
        return errorMsg;
    }

    private static boolean isConnectionError(Object error) {
        return error instanceof NetworkError || error instanceof NoConnectionError;
    }

    private static String getServerErrorMessage(Object error, Context context) {
        String errorMsg = "连接服务器失败";
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            int responseCode = response.statusCode;
            // Only 401, 404 and 422 surface the response body, which may be empty. Every other
            // code, or no response, keeps the connection-failure text.
            switch (responseCode) {
                case 401:
                case 404:
                case 422:
                    errorMsg = new String(response.data);
                    break;
            }
        }
        return errorMsg;
    }

    private static boolean isServerError(Object error) {
        return (error instanceof ServerError || error instanceof AuthFailureError);
    }
}
