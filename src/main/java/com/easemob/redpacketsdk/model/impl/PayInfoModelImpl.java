/*
 * Asks payinfo for the current IM user's pay info through sendMapRequest. The reply's data, read
 * by Gson as a PayInfo, goes to the callback.
 */
package com.easemob.redpacketsdk.model.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.model.PayInfoModel;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayInfoModelImpl extends JsonResultCallback<PayInfo> implements PayInfoModel {

    public PayInfoModelImpl(Context context, RPValueCallback<PayInfo> callback) {
        super(context, callback);
    }

    @Override
    public void getPayInfo() {
        Map<String, String> params = new HashMap<>();
        // The id comes from the preferences set by initRedPacket, and it is the empty string
        // before that call.
        params.put("imUserId", RPPreferenceManager.getInstance().getIMUserId());
        sendMapRequest(RedPacket.getInstance().getUrl("payinfo"), params);
    }

    @Override
    protected void handleData(JSONObject data) {
        // As in the other models, a missing data gives null to onSuccess.
        notifySuccess(GSON.fromJson(String.valueOf(data), PayInfo.class));
    }
}
