/*
 * GetUserCardInfoModelImpl fills it with Gson from the card reply and hands it to its callback.
 */
package com.easemob.redpacketsdk.bean;

/**
 * The user's card: whether one is bound, whether a pay password is set ("1") or not ("0"), and
 * what can be withdrawn.
 */
public class WithdrawInfo {
    public boolean isBindCard;
    public String payPwd;
    public String bankName;
    public String cardNo;
    public double balance;
}
