/*
 * Loads pages of red-packet records through RecordModelImpl, which is built with the given type.
 * Each page is routed by the event tag of the latest loadListData call: tag 20 refreshes the list
 * along with its head info, and any other tag appends.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.RecordCallback;
import com.easemob.redpacketsdk.model.RecordModel;
import com.easemob.redpacketsdk.model.impl.RecordModelImpl;

import java.util.ArrayList;
import java.util.Map;

/**
 * 红包收发列表展示
 *
 */
public class RecordListPresenter implements RPValueCallback<Map<String, Object>> {

    private RecordModel mRecordModel;
    private RecordCallback mCallback;

    private int mEventTag;

    public RecordListPresenter(Context context, RecordCallback callback, int type) {
        mCallback = callback;
        mRecordModel = new RecordModelImpl(context,this, type);
    }

    public void loadListData(int eventTag, int page, int pageSize) {
        mEventTag = eventTag;
        mRecordModel.loadRecordList(page, pageSize);

    }

    @Override
    public void onError(String error, String hint) {
        // The incoming error code is dropped. The callback gets "20" when the tag is 20 and "30"
        // for every other tag, with the hint unchanged.
        mCallback.onLoadError(
                String.valueOf(mEventTag == 20
                        ? 20
                        : 30)
                , hint);
    }

    @Override
    public void onSuccess(Map<String, Object> recordListResultBaseBean) {
        // The map must hold "list" and "page", plus "head" for tag 20. The casts expect an
        // ArrayList, a RedPacketInfo and a PageInfo.
        if (mEventTag == 20) {
            ArrayList itemBeans = (ArrayList)recordListResultBaseBean.get("list");
            RedPacketInfo payInfo = (RedPacketInfo)recordListResultBaseBean.get("head");
            PageInfo pageInfo = (PageInfo)recordListResultBaseBean.get("page");
            mCallback
                    .refreshListData(itemBeans, payInfo, pageInfo);
        } else {
            ArrayList itemBeans = (ArrayList)recordListResultBaseBean.get("list");
            PageInfo pageInfo = (PageInfo)recordListResultBaseBean.get("page");
            mCallback
                    .addMoreListData(itemBeans,  pageInfo);
        }

    }
}
