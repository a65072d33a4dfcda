/*
 * Fetches the user's card info through GetUserCardInfoModelImpl and turns the WithdrawInfo result
 * into one of three CardInfoCallBack actions; errors are passed on unchanged.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;
import com.easemob.redpacketsdk.model.GetUserCardInfoModel;
import com.easemob.redpacketsdk.model.impl.GetUserCardInfoModelImpl;

/**
 * 获取用户银行卡信息
 *
 */
public class CardInfoPresenter implements RPValueCallback<WithdrawInfo> {


    private CardInfoCallBack mCallback;
    private GetUserCardInfoModel mGetUserCardInfoModel;

    public CardInfoPresenter(Context context, CardInfoCallBack callBack) {
        mCallback = callBack;
        mGetUserCardInfoModel = new GetUserCardInfoModelImpl(context,this);
    }

    public void getUserCardInfo() {
        mGetUserCardInfoModel.getUserCardInfo();

    }

    @Override
    public void onError(String error, String hint) {
        mCallback.onInfoError(error, hint);
    }

    @Override
    public void onSuccess(WithdrawInfo withDrawInfo) {
        // A bound card with payPwd "1" goes to withdrawal, and a bound card with "0" gets
        // toBindBankCard(0). An unbound card, or any other payPwd value, gets toBindBankCard(1).
        if (withDrawInfo.isBindCard && withDrawInfo.payPwd.equals("1")) {
            mCallback.toWithdrawMoney(withDrawInfo);
        } else if (withDrawInfo.isBindCard && withDrawInfo.payPwd.equals("0")) {
            mCallback.toBindBankCard(0);
        } else {
            mCallback.toBindBankCard(1);
        }
    }
}
