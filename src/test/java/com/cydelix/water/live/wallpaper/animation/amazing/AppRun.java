/*
 * Runs the real launch path under Robolectric and records what a user would see. It reads the
 * launcher activity from the manifest, sets it up, and lets the main looper and background work
 * settle. It then draws the decor view into a bitmap saved as a PNG and walks the view tree,
 * printing each visible text.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would (the manifest's application and launcher activity), writes a
 * PNG of its screen to target/screen.png and prints the texts on screen. Run it with
 * mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppRun {
    /**
     * The qualifiers give a 411 by 891 dp screen at xxhdpi, three pixels per dp, so the bitmap is
     * about 1233 by 2673 pixels.
     */
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of running posted main-thread tasks, with 10 ms real sleeps between them,
        // give about half a second for work on other threads, such as image loads, to post results
        // back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Application: " + app.getClass().getName() + ", activity: " + launcher.getName());
        printTexts(root);
        System.out.println("Screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown plus a visible rectangle skips hidden views and those scrolled or paged off
        // screen, so only texts a user could see are printed.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
