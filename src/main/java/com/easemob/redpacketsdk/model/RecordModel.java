/*
 * Request for one page of red-packet records, by page number and size.
 */
package com.easemob.redpacketsdk.model;

public interface RecordModel {
    void loadRecordList(int page, int pageSize);
}
