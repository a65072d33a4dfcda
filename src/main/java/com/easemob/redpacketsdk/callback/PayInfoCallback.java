/*
 * A view told which pay dialog to show, each given the PayInfo: a tip, adding a card, entering the
 * password, or paying without one. It can also be told to show an error with its code and hint.
 */
package com.easemob.redpacketsdk.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

public interface PayInfoCallback {
    void showPayTipDialog(int tipType, PayInfo payInfo);

    void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int type);

    void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

    void showPayInfoError(String code, String hint);
}
