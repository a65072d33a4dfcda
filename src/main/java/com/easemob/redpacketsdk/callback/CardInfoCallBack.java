/*
 * A view told to go on to withdrawing, to go to card binding, or to show an error.
 */
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

public interface CardInfoCallBack {
    void toWithdrawMoney(WithdrawInfo withdrawInfo);

    void toBindBankCard(int type);

    void onInfoError(String code, String hint);
}
