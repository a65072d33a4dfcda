/*
 * Starts the app from its launcher intent into MainActivity under Robolectric and checks the
 * fragment held in fragment_container. The first test checks that the page's rows are visible and
 * that three of them start the expected screens. It then picks a photo through the photo row and
 * checks that the file is uploaded, the stored avatar URL is replaced, and an UpdateAvater event
 * with the new URL is posted. The test collects that event through its own EventBus subscription.
 * The second test builds the activity from intents with different extras and reads what the
 * fragment writes into a saved-state Bundle. setUp stores a user name and an avatar URL ending in
 * "old" before any activity is built, so the page has values to show and to replace.
 */
package com.evvavia.feigewallet.ui;

import static com.evvavia.feigewallet.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.evvavia.feigewallet.R;
import com.evvavia.feigewallet.TestSupport;
import com.evvavia.feigewallet.circle.ui.FriendCircle1Activity;
import com.evvavia.feigewallet.eventbus.UpdateAvater;
import com.evvavia.feigewallet.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.Stubs;

/**
 * The me page in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stubs.startAll(app);
        // The avatar URL is the upload domain followed by "old". The first test detects a replaced
        // URL when it stops ending in "/old", so that check means something only while
        // upload_file_domain ends with a slash.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_name", "小明")
                .putString("app_user_url", app.getString(R.string.upload_file_domain) + "old").commit();
    }

    @Test
    public void launcherShowsTheMePageWhoseRowsOpenScreensAndPhotoUploadsAnAvatar() throws Exception {
        // Asserting that the launcher resolves to MainActivity makes the test start where a user
        // would, not from a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so isShown below
        // reflects a laid-out, attached view tree.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int row : new int[]{R.id.photo, R.id.xiangce, R.id.shoucang, R.id.qianbao, R.id.kabao, R.id.biaoqing, R.id.setting}) {
            assertTrue(activity.findViewById(row).isShown());
        }
        assertEquals("小明", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        // rows and screens are parallel arrays: index i pairs a clicked row with the class
        // expected in the next started intent, for example R.id.setting with Settings2Fragment.
        int[] rows = {R.id.xiangce, R.id.setting, R.id.kabao};
        Class<?>[] screens = {FriendCircle1Activity.class, Settings2Fragment.class, QRCodeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent. The intent taken after the photo row is the picker's.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The fragment must already be on the default bus. Registering this test as well lets
        // onUpdateAvater receive whatever the fragment posts.
        assertTrue(EventBus.getDefault().isRegistered(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        EventBus.getDefault().register(this);
        // The count is taken first, so the later assertion demands exactly one new file whatever
        // Stubs.upload.files already holds.
        int before = Stubs.upload.files.size();
        File picked = TestSupport.image(new File(app.getCacheDir(), "me.png"));
        activity.findViewById(R.id.photo).performClick();
        // Row 1 of the dialog opened by the photo row is the one whose started intent gets the
        // picked file back as RESULT_OK data.
        TestSupport.chooseRow(activity, 1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        await(() -> !UserInfoUtils.getAppUserUrl(app).endsWith("/old"));
        assertEquals(before + 1, Stubs.upload.files.size());
        // ThreadMode.MAIN delivers on the main looper, so posted fills only as that looper runs.
        // The event's URL must equal the one now stored.
        await(() -> posted.size() == 1);
        assertEquals(UserInfoUtils.getAppUserUrl(app), posted.get(0));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled only by onUpdateAvater while this test is registered.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAvater(UpdateAvater event) {
        posted.add(event.getUrl());
    }

    @Test
    public void savedStateCarriesConflictOrRemovedAccount() {
        // With both extras set, only isConflict is saved, so a conflict outranks a removed
        // account.
        Bundle conflict = saved(new Intent(app, MainActivity.class).putExtra("isConflict", true).putExtra("account_removed", true));
        assertTrue(conflict.getBoolean("isConflict"));
        assertFalse(conflict.containsKey("account_removed"));

        Bundle removed = saved(new Intent(app, MainActivity.class).putExtra("account_removed", true));
        assertTrue(removed.getBoolean("account_removed"));
        assertFalse(removed.containsKey("isConflict"));

        // An intent with neither extra leaves both keys out, not saved as false.
        Bundle plain = saved(new Intent(app, MainActivity.class));
        assertFalse(plain.containsKey("isConflict") || plain.containsKey("account_removed"));
    }

    /**
     * Builds a fresh activity each time and calls the fragment's onSaveInstanceState on an empty
     * Bundle, so the returned Bundle holds only what the fragment itself writes.
     */
    private static Bundle saved(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Bundle state = new Bundle();
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onSaveInstanceState(state);
        return state;
    }
}
