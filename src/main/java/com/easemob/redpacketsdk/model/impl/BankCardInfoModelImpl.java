/*
 * Sends the three bank-list requests and parses each array reply into a list of BankInfo for the
 * one callback given at construction. All three requests share that callback, so a caller can tell
 * which list arrived only from which request it made.
 */
package com.easemob.redpacketsdk.model.impl;

import android.content.Context;
import android.net.Uri;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.model.BankCardInfoModel;
import com.easemob.redpacketsdk.network.JsonArrayCallback;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class BankCardInfoModelImpl extends JsonArrayCallback<ArrayList<BankInfo>> implements BankCardInfoModel {

    public BankCardInfoModelImpl(Context context, RPValueCallback<ArrayList<BankInfo>> callback) {
        super(context);
        setCallback(callback);
    }

    @Override
    public void getBankProvince() {
        sendRequest(RedPacket.getInstance().getUrl("bank/province"));
    }

    @Override
    public void getBankCity(String provinceCode) {
        // appendQueryParameter encodes the value, so codes and keywords with spaces or non-ASCII
        // text go out intact.
        sendRequest(Uri.parse(RedPacket.getInstance().getUrl("bank/city")).buildUpon()
                .appendQueryParameter("code", provinceCode).build().toString());
    }

    @Override
    public void getBankBranch(String bankCode, String cityCode, String keyword) {
        sendRequest(Uri.parse(RedPacket.getInstance().getUrl("bank/branch")).buildUpon()
                .appendQueryParameter("bankCode", bankCode)
                .appendQueryParameter("cityCode", cityCode)
                .appendQueryParameter("keyword", keyword).build().toString());
    }

    @Override
    protected void handleArray(JSONArray arrayResponse) {
        // The TypeToken carries the element type, which a plain class literal cannot. This makes
        // Gson build BankInfo items rather than maps.
        notifySuccess(JsonResultCallback.GSON.fromJson(arrayResponse.toString(), new TypeToken<ArrayList<BankInfo>>() {
        }.getType()));
    }
}
