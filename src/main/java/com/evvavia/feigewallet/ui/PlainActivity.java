/*
 * Shows the activity_plain layout with the activity's own title written into its title view.
 */
package com.evvavia.feigewallet.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evvavia.feigewallet.R;

/**
 * A screen that shows its title.
 */
public class PlainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById returns null until it is.
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.title)).setText(getTitle());
    }
}
