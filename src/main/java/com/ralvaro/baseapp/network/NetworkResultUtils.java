/*
 * Reads BaseData responses: code 101 means success, and code 104 or a missing response means the
 * token is out.
 */
package com.ralvaro.baseapp.network;

import com.ralvaro.baseapp.data.BaseData;

public class NetworkResultUtils {

    public static boolean isSuccess(BaseData data){
        return (null != data) && data.getCode() == 101;
    }

    public static String getMessage(BaseData data){
        // A null response falls back to a fixed network-error message.
        return (null != data) ? data.getInfo() : "网络异常";
    }

    public static  boolean isTokenOut(BaseData data){
        return (null == data) || data.getCode() == 104;
    }
}
