/*
 * Callback for an image upload's outcome, passing a url only on success.
 */
package com.ralvaro.baseapp.callback;

public interface UpLoadImgCallback {
    void onSuccess(String url);
    void onFailure();
}
