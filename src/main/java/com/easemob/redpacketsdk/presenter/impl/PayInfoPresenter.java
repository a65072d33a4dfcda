/*
 * Fetches PayInfo through PayInfoModelImpl. On success it compares that info with the amount of
 * the red packet given to getPayInfo and picks one PayInfoCallback dialog. The packet is kept in a
 * field, so onSuccess uses the packet from the latest getPayInfo call.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoCallback;
import com.easemob.redpacketsdk.model.PayInfoModel;
import com.easemob.redpacketsdk.model.impl.PayInfoModelImpl;

/**
 * 获取支付信息
 * 小额免密支付等相关逻辑
 *
 */
public class PayInfoPresenter implements RPValueCallback<PayInfo> {
    private PayInfoCallback mCallback;
    private PayInfoModel payInfoModel;
    private RedPacketInfo redPacketInfo;

    public PayInfoPresenter(Context context, PayInfoCallback callback) {
        mCallback = callback;
        payInfoModel = new PayInfoModelImpl(context,this);
    }

    /**
     * 获取支付信息
     *
     * @param redPacketInfo
     */
    public void getPayInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        payInfoModel.getPayInfo();
    }

    @Override
    public void onError(String error, String hint) {
        mCallback
                .showPayInfoError(error, hint);
    }

    @Override
    public void onSuccess(PayInfo content) {
        // Checks run in order. A singleRemain of 0 gives tip 3, and a singleRemain below the
        // amount gives tip 2. A zero balance or a balance below the amount then tries the card,
        // and otherwise the balance pays. Example: amount 100, singleRemain 500, balance 50, a
        // bound card and jdRemain 200 reach the amount > deposit branch, which sets payType 1 and
        // shows the password dialog.
        try {
            // A moneyAmount that is not a number throws here and ends in the catch, which reports
            // it through showPayInfoError.
            double amount = Double.valueOf(redPacketInfo.moneyAmount);
            double deposit = content.balance;
            boolean bindcard = content.isBindCard;
            if (content.singleRemain == 0.0) {
                mCallback.showPayTipDialog(3, content);

            } else if (content.singleRemain < amount) {
                mCallback.showPayTipDialog(2, content);
            } else if (deposit == 0.0) {
                content.isChangeAvailable = false;
                if (!bindcard) {
                    mCallback.showAddCardPayDialog(redPacketInfo, content,
                            0);
                } else {
                    if (content.jdRemain < amount) {
                        mCallback.showPayTipDialog(0, content);
                    } else {
                        content.payType = 1;
                        mCallback.showPwdDialog(redPacketInfo, content);
                    }
                }
            } else if (amount > deposit) {
                content.isChangeAvailable = false;
                if (!bindcard) {
                    mCallback.showAddCardPayDialog(redPacketInfo, content,
                            1);
                } else {
                    if (content.jdRemain < amount) {
                        mCallback.showPayTipDialog(0, content);
                    } else {
                        content.payType = 1;
                        mCallback.showPwdDialog(redPacketInfo, content);
                    }
                }

            } else {
                // Paying from the balance sets payType 0. Without a password, the no-password
                // dialog appears only when remain covers the amount; otherwise tip 1 is shown.
                content.isChangeAvailable = true;
                content.payType = 0;
                if (!content.hasPwd) {
                    if (content.remain < amount) {
                        mCallback.showPayTipDialog(1, content);
                    } else {
                        mCallback.showNoPwdDialog(redPacketInfo, content);
                    }
                } else {
                    mCallback.showPwdDialog(redPacketInfo, content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallback
                    .showPayInfoError("exception error :", "exception error :" + e.getMessage());
        }

    }
}
