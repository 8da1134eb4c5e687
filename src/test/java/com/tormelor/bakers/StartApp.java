/*
 * Boots the LoyaltyServer and the app's SplashActivity inside Robolectric from a plain main method
 * and reports which screen the app reaches. main runs the nested Launch class through JUnitCore,
 * which gives Launch the Robolectric runner and its configured screen size. launch advances the
 * main looper past the splash delay, follows the one activity the splash started (if any), and
 * prints that screen. printTexts walks the view tree to list visible labels and field hints, and
 * writeScreenshot lays the window out at display size and renders it into a PNG.
 */
package com.tormelor.bakers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.LoyaltyServer;

/**
 * Starts the app as a user would: the stand-in server, then the launcher activity (SplashActivity)
 * under Robolectric; after the splash's 2.5 s it prints the screen reached (activity and visible
 * texts) and writes a screenshot to target/screenshot-&lt;Activity&gt;.png.
 *
 * <p>Run: {@code mvn -o -q test-compile exec:java}
 */
public class StartApp {

    /**
     * Both properties are set before the run starts, so the Robolectric runner sees them. Each
     * failure's full stack trace is printed.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.logging.enabled", "false");
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("Start failed: " + failure.getTrace());
        }
        // Exits explicitly, with 1 on any failure, so a calling shell or build sees the outcome;
        // System.exit also ends the JVM while threads started during the run are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launch, as a Robolectric run (the host of the app). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public static class Launch {

        @Test
        public void launch() throws Exception {
            LoyaltyServer.startDefault();
            System.out.println("Stand-in server: " + LoyaltyServer.URL);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Launched " + splash.getClass().getSimpleName() + ", waiting 2.5 s");
            // The main looper is paused under Robolectric, so advancing it by 2500 ms runs what
            // the splash posted within that delay. If the splash waits longer, nothing has been
            // started yet and the splash itself is reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // Robolectric records activities started via startActivity instead of launching them.
            // The next screen is therefore built by hand from the recorded intent's component
            // class, passing that intent so its extras reach it. With no recorded intent, the
            // splash is the screen reported.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = next == null ? splash
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
            // Idles the looper again so work the new screen posted during setup is applied before
            // its texts are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen reached: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            File png = new File("target", "screenshot-" + screen.getClass().getSimpleName() + ".png");
            writeScreenshot(root, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        /**
         * Depth-first walk that returns at any view not shown, which also skips that view's whole
         * subtree. A TextInputLayout with a hint prints as a [field] line, and its children are
         * still visited because it is a ViewGroup. EditText contents are never printed, and texts
         * that are blank after trimming are dropped.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
                System.out.println("  [field] " + ((TextInputLayout) view).getHint());
            } else if (view instanceof TextView && !(view instanceof EditText)) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    System.out.println("  " + text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        /**
         * Measures and lays out the decor view with exact specs at the display's pixel size so the
         * drawn tree fills the bitmap; for the configured w360dp-h740dp-xhdpi at xhdpi's density
         * of 2, that is 720 by 1480. The white fill comes first because areas the views leave
         * transparent would otherwise stay transparent in the PNG. The quality value 100 is
         * ignored for lossless PNG.
         */
        private static void writeScreenshot(View root, File png) throws Exception {
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            root.draw(canvas);
            // Creates the target directory when it does not exist yet; otherwise opening the
            // stream would fail.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
