package com.evvavia.feigewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvavia.feigewallet.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheMePageRows() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.photo, R.id.xiangce, R.id.shoucang, R.id.qianbao, R.id.kabao, R.id.biaoqing, R.id.setting}) {
            View row = activity.findViewById(id);
            assertTrue(row.isShown());
        }
        assertEquals("设置", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.setting)).getChildAt(0)).getText().toString());
    }
}
