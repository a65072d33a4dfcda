/*
 * Gets the user's card info with a GET to card. The reply's data, read by Gson as a WithdrawInfo,
 * goes to the callback.
 */
package com.easemob.redpacketsdk.model.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.model.GetUserCardInfoModel;
import com.easemob.redpacketsdk.network.JsonResultCallback;

import org.json.JSONObject;

public class GetUserCardInfoModelImpl extends JsonResultCallback<WithdrawInfo> implements GetUserCardInfoModel {

    public GetUserCardInfoModelImpl(Context context, RPValueCallback<WithdrawInfo> callback) {
        super(context, callback);
    }

    @Override
    public void getUserCardInfo() {
        sendGetRequest(RedPacket.getInstance().getUrl("card"));
    }

    @Override
    protected void handleData(JSONObject data) {
        // A missing data becomes the text null, which Gson reads as null, so onSuccess can get
        // null.
        notifySuccess(GSON.fromJson(String.valueOf(data), WithdrawInfo.class));
    }
}
