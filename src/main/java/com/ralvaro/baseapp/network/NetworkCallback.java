/*
 * Callback carrying the parsed response on success, or the error when a request fails.
 */
package com.ralvaro.baseapp.network;

import com.ralvaro.baseapp.data.BaseData;

public interface NetworkCallback<T extends BaseData> {
    public void onSuccess(T data);
    public void onFailure(Throwable t);
}
