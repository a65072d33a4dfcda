/*
 * Debug logging helper that writes nothing unless Config.isDebug is true.
 */
package com.ralvaro.baseapp.util;

import android.util.Log;

import com.ralvaro.baseapp.config.Config;

public class L {

    public static void l(String tag, String msg){
        if (Config.isDebug) {
            Log.d(tag, msg);
        }
    }

}
