/*
 * Loads one page of red-packet records, of the type fixed at construction, by a form request to
 * records. It hands the callback a map with the list, head and page. Callers read the values by
 * those keys and cast them.
 */
package com.easemob.redpacketsdk.model.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.model.RecordModel;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's red-packet records of one type, a page at a time: "list" (RedPacketInfo items),
 * "head" (their sums) and "page".
 */
public class RecordModelImpl extends JsonResultCallback<Map<String, Object>> implements RecordModel {

    private final int type;

    public RecordModelImpl(Context context, RPValueCallback<Map<String, Object>> callback, int type) {
        super(context, callback);
        this.type = type;
    }

    @Override
    public void loadRecordList(int page, int pageSize) {
        // The body is built by hand. The values are ints, so they need no encoding: type 1, page 2
        // and size 20 give type=1&page=2&pageSize=20.
        sendFormRequest(RedPacket.getInstance().getUrl("records"),
                "type=" + type + "&page=" + page + "&pageSize=" + pageSize);
    }

    @Override
    protected void handleData(JSONObject data) {
        Map<String, Object> result = new HashMap<>();
        // An absent part becomes the text null, which Gson turns into a null value, so each of the
        // three keys may map to null.
        result.put("list", GSON.fromJson(String.valueOf(data.optJSONArray("list")), new TypeToken<ArrayList<RedPacketInfo>>() {
        }.getType()));
        result.put("head", GSON.fromJson(String.valueOf(data.optJSONObject("head")), RedPacketInfo.class));
        result.put("page", GSON.fromJson(String.valueOf(data.optJSONObject("page")), PageInfo.class));
        notifySuccess(result);
    }
}
