/*
 * Shows short toasts through the context given at construction, which the instance keeps for every
 * later show.
 */
package com.ralvaro.baseapp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private Context mContext;

    public ToastUtils(Context context) {
        this.mContext = context;
    }

    public void show(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
