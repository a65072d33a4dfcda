/*
 * Tests base library pieces directly, not through app screens. RecyclerViewDialog must report a
 * clicked row to its listener, and BaseFragment must show one progress text per Config operation
 * code. NetworkUtils.fetchInfo must route a Retrofit call to onTokenOut, onFailure or onSuccess.
 * NetworkResultUtils must read codes 101 and 104 and a missing reply, and LogUtils must stay
 * silent while Config.isDebug is false. Only the fetchInfo test needs Stubs.startAll; the others
 * attach what they test to a bare FragmentActivity.
 */
package com.ralvaro.baseapp;

import static com.evvavia.feigewallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvavia.feigewallet.TestSupport;
import com.google.gson.Gson;
import com.ralvaro.baseapp.config.Config;
import com.ralvaro.baseapp.data.BaseData;
import com.ralvaro.baseapp.data.BaseDialogData;
import com.ralvaro.baseapp.fragment.BaseFragment;
import com.ralvaro.baseapp.network.NetworkCallback;
import com.ralvaro.baseapp.network.NetworkCallbackWithToken;
import com.ralvaro.baseapp.network.NetworkResultUtils;
import com.ralvaro.baseapp.network.NetworkUtils;
import com.ralvaro.baseapp.util.LogUtils;
import com.ralvaro.baseapp.widget.RecyclerViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import stubs.Stubs;

/**
 * The list dialog, BaseFragment, fetchInfo with its result rules, and logging.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /** A fragment of a library user, as one would write it. */
    public static class ScreenFragment extends BaseFragment {
        @Override
        protected int provideContentView() {
            // Any layout serves here; the test uses the fragment only for its dialog and toast
            // methods.
            return R.layout.item_recyclerview_dialog_rv;
        }
    }

    /**
     * The key is the whole relative path, so files.get("reply") requests the domain followed by
     * "reply", matching a key put into Stubs.upload.files.
     */
    interface Files {
        @GET("{key}")
        Call<BaseData> get(@Path("key") String key);
    }

    @Test
    public void dialogItemClickReachesTheListenerWithItsPosition() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<BaseDialogData> rows = new ArrayList<>();
        rows.add(new BaseDialogData("相机", 0));
        rows.add(new BaseDialogData("图片", 1));
        RecyclerViewDialog dialog = RecyclerViewDialog.getInstance(rows);
        // A one-element array because the lambda can capture only effectively final locals; -1
        // means no click arrived.
        int[] clicked = {-1};
        dialog.setOnItemClickListener((position, view) -> clicked[0] = position);
        dialog.show(activity.getSupportFragmentManager(), "");
        TestSupport.chooseRow(activity, 1);
        assertEquals(1, clicked[0]);
        // The second child is the row view itself: it carries the id text and shows the label of
        // row 1.
        View second = ((RecyclerView) dialog.getDialog().findViewById(R.id.recycler_view)).getChildAt(1);
        assertEquals(R.id.text, second.getId());
        assertEquals("图片", ((TextView) second).getText().toString());
    }

    @Test
    public void baseFragmentShowsTheStringOfEachOperation() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScreenFragment fragment = new ScreenFragment();
        // commitNow attaches the fragment synchronously, so showProgressBar below already has an
        // activity to show its dialog in.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Parallel arrays: codes[i] must show texts[i]. For example, Config.download shows
        // R.string.searching, not a download text.
        int[] codes = {Config.delete, Config.download, Config.upload, Config.login, Config.check, Config.update};
        int[] texts = {R.string.deleting, R.string.searching, R.string.upload, R.string.logining, R.string.checking, R.string.update};
        for (int i = 0; i < codes.length; i++) {
            fragment.showProgressBar(codes[i]);
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(texts[i]), shadowOf(dialog).getMessage().toString());
            // Passing false hides the same dialog that the code opened.
            fragment.showProgressBar(false);
            assertFalse(dialog.isShowing());
        }
        // These codes open nothing new, so the latest dialog is still the one just hidden and must
        // stay hidden.
        for (int code : new int[]{Config.cancel, Config.logout, Config.scaning, Config.create}) {
            fragment.showProgressBar(code);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        fragment.showInfo(R.string.upload);
        assertEquals(activity.getString(R.string.upload), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchInfoHandsOnSuccessFailureAndTokenOut() throws Exception {
        Stubs.startAll(RuntimeEnvironment.getApplication());
        String domain = RuntimeEnvironment.getApplication().getString(com.evvavia.feigewallet.R.string.upload_file_domain);
        Files files = new Retrofit.Builder().baseUrl(domain).addConverterFactory(GsonConverterFactory.create()).build().create(Files.class);
        Files closed = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build().create(Files.class);
        List<String> calls = new ArrayList<>();
        NetworkCallbackWithToken<BaseData> withToken = new NetworkCallbackWithToken<BaseData>() {
            @Override
            public void onTokenOut(BaseData data) {
                calls.add("tokenOut " + data);
            }

            @Override
            public void onSuccess(BaseData data) {
                calls.add("success");
            }

            @Override
            public void onFailure(Throwable t) {
                calls.add("failure");
            }
        };
        NetworkCallback<BaseData> plain = new NetworkCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                calls.add("success " + data.getCode());
            }

            @Override
            public void onFailure(Throwable t) {
                calls.add("failure");
            }
        };
        // A missing key gives no usable body, and fetchInfo passes null to onTokenOut; this
        // matches isTokenOut(null) being true in the next test.
        NetworkUtils.fetchInfo(files.get("missing"), withToken);
        // Each call waits for its own entry before the next call starts, so the order in calls is
        // fixed.
        await(() -> calls.size() == 1);
        NetworkUtils.fetchInfo(closed.get("any"), plain);
        await(() -> calls.size() == 2);
        // A stored body of {"code":101} comes back as a success, reaching onSuccess with code 101.
        Stubs.upload.files.put("reply", "{\"code\":101}".getBytes());
        NetworkUtils.fetchInfo(files.get("reply"), plain);
        await(() -> calls.size() == 3);
        assertEquals("[tokenOut null, failure, success 101]", calls.toString());
    }

    @Test
    public void resultRulesFor101And104AndNoReply() {
        Gson gson = new Gson();
        BaseData ok = gson.fromJson("{\"code\":101,\"info\":\"好\"}", BaseData.class);
        BaseData tokenOut = gson.fromJson("{\"code\":104,\"info\":\"过期\"}", BaseData.class);
        assertTrue(NetworkResultUtils.isSuccess(ok));
        assertFalse(NetworkResultUtils.isTokenOut(ok));
        assertFalse(NetworkResultUtils.isSuccess(tokenOut));
        assertTrue(NetworkResultUtils.isTokenOut(tokenOut));
        assertFalse(NetworkResultUtils.isSuccess(null));
        // A missing reply is never a success and always counts as token out. getMessage then gives
        // "网络异常" (network error) instead of the reply's info.
        assertTrue(NetworkResultUtils.isTokenOut(null));
        assertEquals("好", NetworkResultUtils.getMessage(ok));
        assertEquals("网络异常", NetworkResultUtils.getMessage(null));
    }

    @Test
    public void debugLoggingIsOffWhileConfigSaysSo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The message is logged first; asserting isDebug afterwards shows the empty log under the
        // activity's class name comes from the flag.
        new LogUtils(activity).out("hidden");
        assertFalse(Config.isDebug);
        assertTrue(ShadowLog.getLogsForTag(activity.getClass().getName()).isEmpty());
    }
}
