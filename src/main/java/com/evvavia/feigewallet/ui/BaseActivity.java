/*
 * Base activity that prepares DemoHelper and gives layouts a back handler.
 */
package com.evvavia.feigewallet.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvavia.feigewallet.DemoHelper;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in every activity's onCreate, so DemoHelper has its context before any subclass
        // code that follows super.onCreate.
        DemoHelper.getInstance().init(this);
    }

    /**
     * The back button of the layouts.
     */
    public void back(View view) {
        finish();
    }
}
