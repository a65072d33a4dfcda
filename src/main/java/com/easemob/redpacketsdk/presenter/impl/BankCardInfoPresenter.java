/*
 * Loads bank province, city and branch lists through BankCardInfoModelImpl, which reports back to
 * this presenter as its RPValueCallback. Each load stores an event tag, and onSuccess uses that
 * tag to choose which BankInfoCallback method shows the list; errors pass straight through. Only
 * one tag is kept, so the most recent load decides how any later result is routed.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;
import com.easemob.redpacketsdk.model.BankCardInfoModel;
import com.easemob.redpacketsdk.model.impl.BankCardInfoModelImpl;

import java.util.ArrayList;

/**
 * 获取银行卡相关展示信息
 *
 */
public class BankCardInfoPresenter implements RPValueCallback<ArrayList<BankInfo>> {

    private BankInfoCallback mCallback;
    private BankCardInfoModel mBankCardInfoModel;
    private int mEventTag;

    public BankCardInfoPresenter(Context context, BankInfoCallback callback) {
        mCallback = callback;
        mBankCardInfoModel = new BankCardInfoModelImpl(context,this);
    }

    /**
     * 查询支行信息
     *
     * @param bankCode
     * @param bank_city_code
     * @param keyword
     * @param eventTag
     */
    public void loadBankBranch(String bankCode, String bank_city_code, String keyword,
                               int eventTag) {
        mBankCardInfoModel.getBankBranch(bankCode, bank_city_code, keyword);
        mEventTag = eventTag;

    }

    /**
     * 查询银行城市信息
     *
     * @param code
     * @param eventTag
     */
    public void loadBankCity(String code, int eventTag) {
        mBankCardInfoModel.getBankCity(code);
        mEventTag = eventTag;

    }

    /**
     * 查询银行省份信息
     *
     * @param eventTag
     */
    public void loadBankProvince(int eventTag) {
        mBankCardInfoModel.getBankProvince();
        mEventTag = eventTag;
    }

    @Override
    public void onError(String error, String hint) {
        mCallback.onBankInfoError(error, hint);
    }

    @Override
    public void onSuccess(ArrayList<BankInfo> bankInfoArrayList) {
        // Empty lists and tag 266 are dropped without telling the callback. Tags 276, 286 and 296
        // pick province, city and branch display, and any other tag is also ignored.
        if (bankInfoArrayList.size() <= 0 || mEventTag == 266) {
            return;
        } else if (mEventTag == 276) {
            mCallback
                    .showProvinceList(bankInfoArrayList);
        } else if (mEventTag == 286) {
            mCallback.showCityList(bankInfoArrayList);
        } else if (mEventTag == 296) {
            // The first branch name, up to and including "公司", becomes a common prefix that is
            // stripped from every name. Example: "ABC公司X支行" gives pos 5 and prefix "ABC公司", so
            // that name becomes "X支行". If the first name ends at "公司", length equals pos, the
            // prefix stays "" and the names are unchanged.
            String branch = "";
            if (bankInfoArrayList.get(0).branchName.contains("公司")) {
                int pos = bankInfoArrayList.get(0).branchName.indexOf("公司") + 2;
                if (bankInfoArrayList.get(0).branchName.length() > pos) {
                    branch = bankInfoArrayList.get(0).branchName.substring(0, pos);
                }

                for (int i = 0; i < bankInfoArrayList.size(); i++) {
                    bankInfoArrayList.get(i).branchName = bankInfoArrayList.get(i).branchName
                            .replace(branch, "");
                }
            }
            mCallback.showBankBranchList(bankInfoArrayList, branch);
        }

    }
}
