/*
 * Logs messages through L, tagged with the class name of the context this was built with.
 */
package com.ralvaro.baseapp.util;

import android.content.Context;

public class LogUtils {

    private Context mContext;

    private L logger;

    public LogUtils(Context context){
        this.mContext = context;
    }

    public void out(String msg){
        L.l(mContext.getClass().getName(), msg);
    }
}
