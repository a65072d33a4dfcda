/*
 * The paging part of a records reply, which Gson fills by field name.
 */
package com.easemob.redpacketsdk.bean;

public class PageInfo {
    public int page;
    public int pageSize;
    public int total;
}
