/*
 * Runs a Retrofit call asynchronously and delivers exactly one result per call to the callback on
 * the main thread. All calls post through one shared Handler.
 */
package com.ralvaro.baseapp.network;

import android.os.Handler;
import android.os.Looper;

import com.ralvaro.baseapp.data.BaseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the call in the background and hands its reply body to onSuccess, or its failure to
     * onFailure, on the main thread. A NetworkCallbackWithToken gets onTokenOut instead of
     * onSuccess when NetworkResultUtils.isTokenOut says the reply is a token out.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseData> void fetchInfo(Call<T> call, NetworkCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T data = response.body();
                MAIN.post(() -> {
                    // The token check runs before the null check. A plain NetworkCallback never
                    // receives onTokenOut.
                    if (callback instanceof NetworkCallbackWithToken && NetworkResultUtils.isTokenOut(data)) {
                        ((NetworkCallbackWithToken<T>) callback).onTokenOut(data);
                    } else if (data == null) {
                        // A missing body, as on an error status, becomes a failure carrying the
                        // HTTP status, e.g. "网络异常 500". Any parsed body reaches onSuccess whatever
                        // its code field holds.
                        callback.onFailure(new IllegalStateException("网络异常 " + response.code()));
                    } else {
                        callback.onSuccess(data);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                MAIN.post(() -> callback.onFailure(t));
            }
        });
    }
}
