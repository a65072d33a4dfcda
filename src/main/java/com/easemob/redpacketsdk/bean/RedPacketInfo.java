/*
 * RecordModelImpl fills it with Gson, both for each list item and for the head of the records.
 */
package com.easemob.redpacketsdk.bean;

/**
 * A red packet (its amount, the other user and time), or, at the head of the records, their
 * sums.
 */
public class RedPacketInfo {
    public String moneyAmount;
    public String nickName;
    public String time;
    public String totalMoney;
    public int totalCount;
}
