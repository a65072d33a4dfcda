/*
 * Drives the red-packet presenters end to end against Stubs. initFor brings up the servers,
 * initializes RedPacket and waits for a token; run then calls the bank, card, pay and record
 * presenters in turn. Every presenter reports through one Callbacks object, which keeps each call
 * as text. step waits until the expected number of calls exists and prints the newest, so each
 * presenter call must produce exactly one callback for the printout to line up.
 */
package com.easemob.redpacketsdk;

import static com.evvavia.feigewallet.TestSupport.await;

import android.app.Application;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;
import com.easemob.redpacketsdk.callback.PayInfoCallback;
import com.easemob.redpacketsdk.callback.RecordCallback;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.easemob.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.RPTokenPresenter;
import com.easemob.redpacketsdk.presenter.impl.RecordListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.Stubs;

/**
 * The SDK as a host app uses it (see the README): starts the red-packet stand-in, inits the SDK
 * for user u1, gets a token, then runs each presenter and prints what its callback receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketExample {

    /** The host's callbacks: each call is kept as its name and arguments, in JSON. */
    public static class Callbacks implements BankInfoCallback, CardInfoCallBack, PayInfoCallback, RecordCallback {
        /**
         * Kept in arrival order. RedPacketTest reads the newest entry and counts entries to know
         * when a reply has come.
         */
        public final List<String> calls = new ArrayList<>();

        private void add(String name, Object... args) {
            // An entry reads like showCityList [[{"code":"2900","name":"上海市"}]]: the method name,
            // a space, then all arguments as one JSON array written by the SDK's own Gson.
            calls.add(name + " " + JsonResultCallback.GSON.toJson(Arrays.asList(args)));
        }

        @Override public void showProvinceList(ArrayList<BankInfo> provinces) { add("showProvinceList", provinces); }
        @Override public void showCityList(ArrayList<BankInfo> cities) { add("showCityList", cities); }
        @Override public void showBankBranchList(ArrayList<BankInfo> branches, String branch) { add("showBankBranchList", branches, branch); }
        @Override public void onBankInfoError(String code, String hint) { add("onBankInfoError", code, hint); }
        @Override public void toWithdrawMoney(WithdrawInfo withdrawInfo) { add("toWithdrawMoney", withdrawInfo); }
        @Override public void toBindBankCard(int type) { add("toBindBankCard", type); }
        @Override public void onInfoError(String code, String hint) { add("onInfoError", code, hint); }
        /**
         * Int arguments such as tipType are recorded as plain numbers, so tests can match on
         * prefixes like showPayTipDialog [3.
         */
        @Override public void showPayTipDialog(int tipType, PayInfo payInfo) { add("showPayTipDialog", tipType, payInfo); }
        @Override public void showAddCardPayDialog(RedPacketInfo info, PayInfo payInfo, int type) { add("showAddCardPayDialog", info, payInfo, type); }
        @Override public void showPwdDialog(RedPacketInfo info, PayInfo payInfo) { add("showPwdDialog", info, payInfo); }
        @Override public void showNoPwdDialog(RedPacketInfo info, PayInfo payInfo) { add("showNoPwdDialog", info, payInfo); }
        @Override public void showPayInfoError(String code, String hint) { add("showPayInfoError", code, hint); }
        @Override public void refreshListData(ArrayList list, RedPacketInfo head, PageInfo pageInfo) { add("refreshListData", list, head, pageInfo); }
        @Override public void addMoreListData(ArrayList list, PageInfo pageInfo) { add("addMoreListData", list, pageInfo); }
        @Override public void onLoadError(String code, String hint) { add("onLoadError", code, hint); }
    }

    /** Starts the stand-in and inits the SDK for the user, with a new token. */
    public static void initFor(String appUserId) throws Exception {
        // Robolectric's application serves as the context for both Stubs and the SDK.
        Application app = RuntimeEnvironment.getApplication();
        Stubs.startAll(app);
        // The user id also forms the IM user id, so u1 becomes im_u1. The same values go into
        // TokenData below.
        RedPacket.getInstance().initRedPacket(app, appUserId, "im_" + appUserId, "im-token", "primary", "secondary");
        TokenData tokenData = new TokenData();
        tokenData.appUserId = appUserId;
        tokenData.imUserId = "im_" + appUserId;
        tokenData.imToken = "im-token";
        List<String> token = new ArrayList<>();
        // Either callback adds an entry, the token on success or the error code on failure, so the
        // wait below ends on the first reply whatever it was.
        new RPTokenPresenter(app, new RPValueCallback<String>() {
            @Override public void onSuccess(String data) { token.add(data); }
            @Override public void onError(String code, String hint) { token.add(code); }
        }).initLMToken(tokenData);
        // initFor therefore returns once the token request has answered, not only when it
        // succeeded.
        await(() -> !token.isEmpty());
    }

    @Test
    public void run() throws Exception {
        // Runs first, so the presenters below start with an initialized SDK holding a token.
        initFor("u1");
        Application app = RuntimeEnvironment.getApplication();
        Callbacks callbacks = new Callbacks();
        BankCardInfoPresenter bank = new BankCardInfoPresenter(app, callbacks);
        bank.loadBankProvince(276);
        // One bank load gives one callback: this waits for the first entry and prints it.
        step(callbacks, 1);
        bank.loadBankCity("11", 286);
        step(callbacks, 2);
        bank.loadBankBranch("ICBC", "1100", "北京", 296);
        step(callbacks, 3);
        new CardInfoPresenter(app, callbacks).getUserCardInfo();
        step(callbacks, 4);
        RedPacketInfo redPacket = new RedPacketInfo();
        redPacket.moneyAmount = "10.00";
        new PayInfoPresenter(app, callbacks).getPayInfo(redPacket);
        step(callbacks, 5);
        // Records are loaded twice with page size 2, page 1 under tag 20 and then page 2 under tag
        // 30. These produce the sixth and seventh callbacks.
        RecordListPresenter records = new RecordListPresenter(app, callbacks, 0);
        records.loadListData(20, 1, 2);
        step(callbacks, 6);
        records.loadListData(30, 2, 2);
        step(callbacks, 7);
    }

    private static void step(Callbacks callbacks, int calls) throws InterruptedException {
        // Counts calls without checking which presenter made them. If a presenter called back
        // twice, later steps would print the wrong entry; a call that never comes fails when await
        // times out.
        await(() -> callbacks.calls.size() >= calls);
        System.out.println(callbacks.calls.get(calls - 1));
    }
}
