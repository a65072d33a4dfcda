/*
 * A view's side of choosing a bank branch: lists of provinces, cities and branches to show, and an
 * error with its code and hint.
 */
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

public interface BankInfoCallback {
    void showProvinceList(ArrayList<BankInfo> provinces);

    void showCityList(ArrayList<BankInfo> cities);

    /**
     * @param branch the prefix taken off each branch name
     */
    void showBankBranchList(ArrayList<BankInfo> branches, String branch);

    void onBankInfoError(String code, String hint);
}
