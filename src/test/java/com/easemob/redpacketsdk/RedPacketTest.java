/*
 * Checks how presenters route replies to host callbacks, how a rejected token is renewed, the
 * error texts, and the error log upload. Some tests send real requests to Stubs and wait with
 * reply() or await. Others call a presenter's onSuccess or onError directly with beans parsed from
 * JSON, which skips the network so each branch gets exact values.
 */
package com.easemob.redpacketsdk;

import static com.evvavia.feigewallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.network.ErrorMessageHelper;
import com.easemob.redpacketsdk.network.JsonResultCallback;
import com.easemob.redpacketsdk.presenter.impl.BankCardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.CardInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketsdk.presenter.impl.RecordListPresenter;
import com.easemob.redpacketsdk.utils.FileUtil;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.Stubs;

/**
 * The SDK's presenters, their rules, and its network layer.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private Application app;
    private RedPacketExample.Callbacks callbacks;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with a fresh token for u1 and an empty record.
        RedPacketExample.initFor("u1");
        callbacks = new RedPacketExample.Callbacks();
    }

    private static <T> T bean(String json, Class<T> type) {
        // Uses the SDK's own Gson, so fields map as in real replies; unquoted keys like
        // singleRemain:0 parse too.
        return JsonResultCallback.GSON.fromJson(json, type);
    }

    private String last() {
        return callbacks.calls.get(callbacks.calls.size() - 1);
    }

    @Test
    public void cardInfoComesAfterTheTokenIsRenewedOnMinusOne() throws Exception {
        // An unknown token makes the first request fail with -1.
        RPPreferenceManager.getInstance().setToken("stale");
        CardInfoPresenter presenter = new CardInfoPresenter(app, callbacks);
        presenter.getUserCardInfo();
        await(() -> callbacks.calls.size() == 1);
        assertEquals("onInfoError [\"-1\",\"token无效\"]", last());
        // The -1 reply made the SDK fetch a new token by itself; the wait ends once the stored
        // token is one that Stubs issued.
        await(() -> Stubs.redPacket.tokens.containsKey(RPPreferenceManager.getInstance().getToken()));
        presenter.getUserCardInfo();
        await(() -> callbacks.calls.size() == 2);
        assertTrue(last(), last().startsWith("toWithdrawMoney [{\"isBindCard\":true,\"payPwd\":\"1\",\"bankName\":\"中国工商银行\""));
    }

    /** Waits for the reply to the request just sent, and returns what the callback got. */
    private String reply() throws InterruptedException {
        // Counted before waiting, so only a call made after this point counts.
        int count = callbacks.calls.size();
        await(() -> callbacks.calls.size() > count);
        return last();
    }

    @Test
    public void bankListsGoByTagAndBranchesLoseTheirCompanyPrefix() throws Exception {
        BankCardInfoPresenter presenter = new BankCardInfoPresenter(app, callbacks);
        // Tags 276, 286 and 296 each get their own kind of list.
        presenter.loadBankProvince(276);
        assertTrue(reply().startsWith("showProvinceList [[{\"code\":\"11\",\"name\":\"北京市\"}"));
        presenter.loadBankCity("31", 286);
        assertEquals("showCityList [[{\"code\":\"2900\",\"name\":\"上海市\"}]]", reply());
        presenter.loadBankBranch("ICBC", "1100", "国贸", 296);
        assertEquals("showBankBranchList [[{\"code\":\"102100000030\",\"branchName\":\"北京国贸支行\"}],\"中国工商银行股份有限公司\"]", reply());
        // Direct onSuccess calls reuse the tag of the last load, 296, so these lists are taken as
        // branches.
        presenter.onSuccess(branches("某某公司", "某某公司北京某某公司"));
        // Without the 股份有限公司 suffix there is no company part: the names stay whole and the company
        // is empty.
        assertEquals("showBankBranchList [[{\"branchName\":\"某某公司\"},{\"branchName\":\"某某公司北京某某公司\"}],\"\"]", last());
        presenter.onSuccess(branches("某某银行股份有限公司北京分行", "某某银行股份有限公司北京某某银行股份有限公司"));
        // The company part is cut wherever it occurs; the second name holds it twice and keeps
        // only 北京.
        assertEquals("showBankBranchList [[{\"branchName\":\"北京分行\"},{\"branchName\":\"北京\"}],\"某某银行股份有限公司\"]", last());
        presenter.onSuccess(branches("招商银行北京分行"));
        assertEquals("showBankBranchList [[{\"branchName\":\"招商银行北京分行\"}],\"\"]", last());
        int count = callbacks.calls.size();
        // An empty list adds no call, and neither does a branch list once the tag is 266. No idle
        // runs here, so the reply to the 266 request is still queued.
        presenter.onSuccess(new ArrayList<>());
        presenter.loadBankProvince(266);
        presenter.onSuccess(branches("某某银行股份有限公司北京分行"));
        assertEquals(count, callbacks.calls.size());
        presenter.onError("404", "没有");
        assertEquals("onBankInfoError [\"404\",\"没有\"]", last());
    }

    private static ArrayList<BankInfo> branches(String... names) {
        ArrayList<BankInfo> list = new ArrayList<>();
        for (String name : names) {
            list.add(bean("{\"branchName\":\"" + name + "\"}", BankInfo.class));
        }
        return list;
    }

    @Test
    public void cardInfoRoutesToWithdrawOrBinding() {
        CardInfoPresenter presenter = new CardInfoPresenter(app, callbacks);
        // Withdrawal needs a bound card and payPwd 1. Otherwise a bound card with payPwd 0 gets
        // binding type 0, and no card gets type 1.
        presenter.onSuccess(bean("{\"isBindCard\":true,\"payPwd\":\"1\"}", WithdrawInfo.class));
        presenter.onSuccess(bean("{\"isBindCard\":true,\"payPwd\":\"0\"}", WithdrawInfo.class));
        presenter.onSuccess(bean("{\"isBindCard\":false,\"payPwd\":\"1\"}", WithdrawInfo.class));
        assertEquals("[toWithdrawMoney [{\"isBindCard\":true,\"payPwd\":\"1\",\"balance\":0.0}], toBindBankCard [0], toBindBankCard [1]]",
                callbacks.calls.toString());
    }

    @Test
    public void payInfoChoosesTheDialog() throws Exception {
        PayInfoPresenter presenter = new PayInfoPresenter(app, callbacks);
        RedPacketInfo redPacket = bean("{\"moneyAmount\":\"10\"}", RedPacketInfo.class);
        presenter.getPayInfo(redPacket);
        assertTrue(reply().startsWith("showPwdDialog [{\"moneyAmount\":\"10\",\"totalCount\":0},{\"balance\":88.5"));
        // All cases share the amount 10. singleRemain 0 gives tip 3 and 5 gives tip 2. At 50, a
        // balance of 0 or 5 needs a bound card or shows add-card; with a card, jdRemain 5 gives
        // tip 0 and 50 the password dialog. A balance of 50 without a password gives tip 1 at
        // remain 5 and the no-password dialog at 50.
        String[][] cases = {
                {"{singleRemain:0,balance:100}", "showPayTipDialog [3"},
                {"{singleRemain:5,balance:100}", "showPayTipDialog [2"},
                {"{singleRemain:50,balance:0,isBindCard:false}", "showAddCardPayDialog"},
                {"{singleRemain:50,balance:0,isBindCard:true,jdRemain:5}", "showPayTipDialog [0"},
                {"{singleRemain:50,balance:0,isBindCard:true,jdRemain:50}", "showPwdDialog"},
                {"{singleRemain:50,balance:5,isBindCard:false}", "showAddCardPayDialog"},
                {"{singleRemain:50,balance:5,isBindCard:true,jdRemain:50}", "showPwdDialog"},
                {"{singleRemain:50,balance:50,hasPwd:false,remain:5}", "showPayTipDialog [1"},
                {"{singleRemain:50,balance:50,hasPwd:false,remain:50}", "showNoPwdDialog"},
                {"{singleRemain:50,balance:50,hasPwd:true}", "showPwdDialog"},
        };
        for (String[] c : cases) {
            presenter.onSuccess(bean(c[0], PayInfo.class));
            assertTrue(c[0] + " gave " + last(), last().startsWith(c[1]));
        }
        // Entry 0 is the Stubs reply, so case n is entry n+1. A covered balance means change is
        // available with payType 0. A zero balance gives add-card type 0 when unbound and payType
        // 1 when bound; a balance of 5 gives add-card type 1.
        assertTrue(last().contains("\"isChangeAvailable\":true,\"payType\":0"));
        assertTrue(callbacks.calls.get(3).endsWith("false,\"payType\":0},0]"));
        assertTrue(callbacks.calls.get(5).contains("\"isChangeAvailable\":false,\"payType\":1"));
        assertTrue(callbacks.calls.get(6).endsWith(",1]"));
        // The presenter kept this redPacket, so a non-numeric amount now ends in showPayInfoError
        // with the exception text.
        redPacket.moneyAmount = "十元";
        presenter.onSuccess(bean("{singleRemain:50}", PayInfo.class));
        assertTrue(last().startsWith("showPayInfoError [\"exception error :\",\"exception error :"));
    }

    @Test
    public void recordsRefreshOnTag20AndAddMoreOtherwise() throws Exception {
        RecordListPresenter presenter = new RecordListPresenter(app, callbacks, 1);
        presenter.loadListData(20, 1, 10);
        assertEquals("refreshListData [[{\"moneyAmount\":\"10.00\",\"nickName\":\"小刚\",\"time\":\"2026-12-06 08:00\",\"totalCount\":0}],"
                + "{\"totalMoney\":\"10.00\",\"totalCount\":1},{\"page\":1,\"pageSize\":10,\"total\":1}]", reply());
        // After a tag 20 load, any error, even -1, reports code 20 with the hint kept.
        presenter.onError("-1", "token无效");
        assertEquals("onLoadError [\"20\",\"token无效\"]", last());
        presenter.loadListData(31, 2, 10);
        // Tag 31 loads more: page 2 of a one-record list is empty and gets appended.
        assertEquals("addMoreListData [[],{\"page\":2,\"pageSize\":10,\"total\":1}]", reply());
        presenter.onError("500", "服务器错误");
        // The code after a load-more is 30, not the 31 that was passed.
        assertEquals("onLoadError [\"30\",\"服务器错误\"]", last());
    }

    @Test
    public void errorMessagesByKind() {
        // A server error with a body returns the body itself. An empty 500 gets the same text as
        // an auth failure, and null gets the generic text.
        ServerError notFound = new ServerError(new NetworkResponse(404, "no such".getBytes(), false, 0, new ArrayList<>()));
        assertEquals("服务器太忙或网络延迟", ErrorMessageHelper.getErrorMessage(new TimeoutError(), app));
        assertEquals("no such", ErrorMessageHelper.getErrorMessage(notFound, app));
        assertEquals("连接服务器失败", ErrorMessageHelper.getErrorMessage(
                new ServerError(new NetworkResponse(500, new byte[0], false, 0, new ArrayList<>())), app));
        assertEquals("连接服务器失败", ErrorMessageHelper.getErrorMessage(new AuthFailureError(), app));
        assertEquals("未连接到网络,请稍后重试", ErrorMessageHelper.getErrorMessage(new NoConnectionError(), app));
        assertEquals("服务器错误", ErrorMessageHelper.getErrorMessage(null, app));
    }

    @Test
    public void failedRequestIsLoggedAndTheLogSentWhenDue() throws Exception {
        File log = new File(app.getFilesDir(), "rp_error.log");
        // Stubs knows no province 99, so the error's JSON body becomes the hint.
        new BankCardInfoPresenter(app, callbacks).loadBankCity("99", 286);
        await(() -> callbacks.calls.size() == 1);
        assertTrue(last(), last().startsWith("onBankInfoError [\"errorResponse\",\"{") && last().contains("没有该省份"));
        assertTrue(log.length() > 0);
        // Stubs' list may hold logs from earlier tests; only this test's entries are checked.
        int before = Stubs.redPacket.errorLogs.size();
        // A time two hours ahead makes the upload due; sending it empties the log.
        FileUtil.getInstance().checkUpload(System.currentTimeMillis() + 2 * 60 * 60 * 1000L);
        await(() -> log.length() == 0);
        List<String> sent = Stubs.redPacket.errorLogs.subList(before, Stubs.redPacket.errorLogs.size());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("bank/city?code") && sent.get(0).contains("没有该省份"));
    }
}
