/*
 * Gson fills it by field name from the data of the payinfo reply, and PayInfoCallback's dialogs
 * receive it.
 */
package com.easemob.redpacketsdk.bean;

/**
 * The user's means of paying: change balance, card, limits, and the pay type chosen.
 */
public class PayInfo {
    public double balance;
    public boolean isBindCard;
    public boolean hasPwd;
    /** What may still be paid today in one go. */
    public double singleRemain;
    /** What may still be paid by card. */
    public double jdRemain;
    /** What may still be paid without a password. */
    public double remain;
    public boolean isChangeAvailable;
    /** 0 from the change balance, 1 by card. */
    public int payType;
}
