/*
 * Requests for the province, city and branch lists used to pick a bank branch.
 */
package com.easemob.redpacketsdk.model;

public interface BankCardInfoModel {
    void getBankProvince();

    void getBankCity(String provinceCode);

    void getBankBranch(String bankCode, String cityCode, String keyword);
}
