/*
 * Builds an activity under Robolectric from system properties and shows what it rendered. launch
 * starts Stubs and writes the -Dprefs pairs into the user_info file that UserInfoUtils reads. It
 * then puts the -Dextras pairs on the Intent and drives the activity to resumed. Finally it prints
 * the visible texts depth first and draws the decor view into a PNG.
 */
package com.evvavia.feigewallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.Stubs;

/**
 * Starts the app under Robolectric, as the README says: the stand-ins, then the activity named by
 * -Dactivity (MainActivity by default, a class of com.evvavia.feigewallet.ui or a full name)
 * with the string extras of -Dextras (name=value,name=value), after putting the pairs of -Dprefs
 * into the user's data (UserInfoUtils). Prints the texts on the screen and
 * saves a screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Stubs.startAll(RuntimeEnvironment.getApplication());
        String name = System.getProperty("activity", "MainActivity");
        // A bare name such as PlainActivity resolves to com.evvavia.feigewallet.ui.PlainActivity.
        // Any dot marks a full name, so ui.QRCodeActivity would not be prefixed.
        Class<?> type = Class.forName(name.contains(".") ? name : "com.evvavia.feigewallet.ui." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        SharedPreferences.Editor userInfo = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        for (String pref : pairs("prefs")) {
            // Splits at the first '=', so a value may itself hold '=': token=a=b stores a=b under
            // token. Values cannot hold commas.
            userInfo.putString(pref.substring(0, pref.indexOf('=')), pref.substring(pref.indexOf('=') + 1));
        }
        // commit writes synchronously, so the activity's onCreate already sees the values.
        userInfo.commit();
        for (String extra : pairs("extras")) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // setup runs create, start and resume and makes the window visible, so the views have a
        // size for the screenshot.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle());
        print(root);
        // Sized to the decor view after layout; drawing the decor view renders the whole window,
        // not only the content.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** The name=value pairs of a comma-separated system property. */
    private static List<String> pairs(String property) {
        List<String> pairs = new ArrayList<>();
        // An unset property gives one empty piece, which has no '=' and is dropped, so no property
        // means no pairs.
        for (String pair : System.getProperty(property, "").split(",")) {
            if (pair.contains("=")) {
                pairs.add(pair);
            }
        }
        return pairs;
    }

    private static void print(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, as [hint]; other empty texts print
            // nothing.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
