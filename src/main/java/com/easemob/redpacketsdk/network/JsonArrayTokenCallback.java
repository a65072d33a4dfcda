/*
 * Passes an array request's callback through to JsonObjectTokenCallback and uses its logging
 * unchanged.
 */
package com.easemob.redpacketsdk.network;

/**
 * JsonObjectTokenCallback for the callbacks of array requests.
 */
public class JsonArrayTokenCallback extends JsonObjectTokenCallback {

    public JsonArrayTokenCallback(JsonArrayCallback requestCallback) {
        super((Object) requestCallback);
    }
}
