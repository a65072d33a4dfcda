/*
 * The callback type through which the SDK's models and token calls report their results.
 */
package com.easemob.redpacketsdk;

/**
 * The result of one SDK call: onSuccess with its value, or onError with the error code and a
 * hint for the user.
 */
public interface RPValueCallback<T> {
    void onSuccess(T data);

    void onError(String code, String hint);
}
