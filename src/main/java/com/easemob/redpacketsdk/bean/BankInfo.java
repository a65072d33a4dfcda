/*
 * Gson fills these fields by name from the items of the server's bank lists.
 */
package com.easemob.redpacketsdk.bean;

/**
 * A province or city (code and name), or a bank branch (code and branchName).
 */
public class BankInfo {
    public String code;
    public String name;
    public String branchName;
}
