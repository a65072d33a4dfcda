/*
 * A records view that gets a page of items with the head sums and paging, or a further page of
 * items, or an error.
 */
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

import java.util.ArrayList;

public interface RecordCallback {
    void refreshListData(ArrayList list, RedPacketInfo head, PageInfo pageInfo);

    void addMoreListData(ArrayList list, PageInfo pageInfo);

    void onLoadError(String code, String hint);
}
