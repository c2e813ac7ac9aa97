package client.justhere.iyaohe.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import client.justhere.iyaohe.com.launcher.LauncherActivity;
import server.StubServer;

/** Test helper: runs the app as a user does, following each screen it opens. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Starts the stand-in server and the app from its launcher, and returns the screen the splash opens. */
    public static Activity launch() {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs the looper past the splash's delay, so the splash has started its next screen.
        idle(1500);
        return next(splash);
    }

    /** Lets the main looper run for the given time, and waits for background requests meanwhile. */
    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the condition holds, running the main looper; background work (network) goes on meanwhile. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds. Each sleeps 50 ms so background threads can progress in real time,
        // then runs 50 ms of looper time so their posted callbacks are delivered.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop keeps going.
                Thread.currentThread().interrupt();
            }
            idle(50);
        }
        // Checked once more, so a condition met in the last round still counts.
        return condition.getAsBoolean();
    }

    /** Creates and shows the activity that the given one started last, or null when it started none. */
    public static Activity next(Activity from) {
        // The intent is taken off the list, so a second call gives the following start or null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as showing it would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews (buttons and edit boxes included, hints when empty). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence s = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (s != null && s.length() > 0) {
                out.add(s.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Fixed 480 x 800 px, so screenshots are the same size on every run.
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
