/*
 * Holds the app's application context and a preferences file for the current user name. init must
 * run before getAppContext returns a context or setCurrentUserName is called;
 * BaseActivity.onCreate does this for every activity.
 */
package com.evvavia.feigewallet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's helper: it keeps the application context and the current user's name.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Called by the app at start, before any other member.
     */
    public void init(Context context) {
        // Only the application context is kept, not the activity, so repeated calls from each
        // activity store the same object.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setCurrentUserName(String username) {
        preferences().edit().putString("current_username", username).apply();
    }

    private SharedPreferences preferences() {
        return appContext.getSharedPreferences("demo_helper", Context.MODE_PRIVATE);
    }
}
