/*
 * Adds a callback for responses that signal an expired session token.
 */
package com.ralvaro.baseapp.network;

import com.ralvaro.baseapp.data.BaseData;

public interface NetworkCallbackWithToken<T extends BaseData> extends NetworkCallback<T> {
    public void onTokenOut(T data);
}
