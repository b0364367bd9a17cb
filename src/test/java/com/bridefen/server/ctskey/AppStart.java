/*
 * Drives the app from its launcher activity as one Robolectric run, screen after screen, and
 * asserts nothing. It leaves a console log and a picture of each screen for a person to read. The
 * loop carries the next intent: each pass builds that activity, lets its timed work run, records
 * the screen, and then takes the activity it started. If the screen started nothing, it taps the
 * next listed text instead. The loop stops after twenty screens, or when no explicit intent is
 * left.
 */
package com.bridefen.server.ctskey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app in its host; not a test (README: `mvn -B test -Dtest=AppStart -Dtaps=同意`).
 * Boots the manifest's MAIN/LAUNCHER activity, runs the app's clock 5 s on each screen, follows
 * the activities it starts, prints each screen's class and visible texts and writes
 * target/screens/N-Class.png. A screen that starts nothing gets the next tap of -Dtaps (texts
 * of the views to tap, comma-separated).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the speed test measures against the stand-in server on this machine
        String speedTestServer = new speedtest.SpeedTestServer(0, 0).address();
        // commit is used instead of apply, so the value is written before the launcher activity
        // reads it.
        app.getSharedPreferences("speed_test", Context.MODE_PRIVATE).edit().putString("server", speedTestServer).commit();
        // This is the manifest's launcher intent. If it is null, the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no taps given, split yields one blank entry. remove drops it, but only its first
        // occurrence.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        File dir = new File("target/screens");
        dir.mkdirs();
        // The loop stops when there is no intent, when the intent has no explicit component, or
        // after 20 screens, which caps a cycle between activities.
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 20; n++) {
            // The class comes from the component name, and asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Five seconds of virtual main-looper time lets timed and posted work fire before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View root = activity.getWindow().getDecorView();
            List<TextView> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("screen " + n + ": " + type.getName());
            for (TextView text : texts) {
                System.out.println("  " + text.getText());
            }
            writePng(root, new File(dir, n + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // followed once.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && !taps.isEmpty()) {
                String tap = taps.poll();
                // Only the first visible text equal to the tap is clicked. If nothing matches, the
                // tap is still used up and only printed.
                texts.stream().filter(t -> t.getText().toString().equals(tap)).findFirst().ifPresent(View::performClick);
                System.out.println("  tap: " + tap);
                // Runs the work the click posted, so an activity it starts is queued before the
                // check.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println(intent == null ? "end: no screen started" : "end: started " + intent);
    }

    private static void collectTexts(View view, List<TextView> out) {
        // A shown TextView with text is collected and not searched further, and buttons count too
        // because they are TextViews. Blank or hidden TextViews are skipped, and other views are
        // searched only when they are groups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // Measures and lays out the decor view at exactly the display size, so the drawing fills
        // the bitmap. A 1080 by 1920 display gives a 1080 by 1920 PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
