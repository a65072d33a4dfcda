/*
 * Helpers shared by the Robolectric tests. await is how tests wait for asynchronous replies:
 * network callbacks are posted to the main looper, which await idles between checks. The other
 * helpers find a button by its text, pick a row of a list dialog, and write a test image.
 */
package com.evvavia.feigewallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvaro.baseapp.R;
import com.ralvaro.baseapp.widget.RecyclerViewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for the stand-ins' replies, finding a screen's buttons and
 * choosing a row of a list dialog and making an image file.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before any idle, so a condition that already holds returns at
        // once without running queued tasks.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets background threads reach the point of posting; idling then runs
            // whatever they posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The button of the activity's content that shows this text. */
    public static Button button(Activity activity, String text) {
        return (Button) find(activity.findViewById(android.R.id.content), text);
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly. The first match in depth-first order wins, and null
        // comes back when nothing matches.
        if (view instanceof Button && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses the row at this position of the list dialog that the activity shows. */
    public static void chooseRow(FragmentActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets a pending show take effect before the dialog is looked up by its tag.
        RecyclerViewDialog dialog = (RecyclerViewDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        // Measuring and laying out at 400 by 400 makes the RecyclerView create its row views, so
        // the position counts only rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        list.getChildAt(position).performClick();
    }

    /** Writes a small PNG, as a camera or a gallery would hold it. */
    public static File image(File file) throws IOException {
        // A 40 by 30 opaque red bitmap, written losslessly.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
