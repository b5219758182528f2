/*
 * Drives the double-wallpaper screen against a local image server. Each test points entry 3 of the
 * home and lock address arrays at server paths, reaches the pair by tapping the Double tab's
 * fourth row, and checks which bitmaps WallpaperManager's shadow ends up holding. One test expects
 * the home image on the system wallpaper and the lock image on the lock wallpaper; the other
 * expects a missing lock image to block setting entirely.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleWallpaperTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.imageServer();
        // Only the home address is set here; each test sets the lock address itself before opening
        // the pair.
        Water_Constant_App.double_view_homescreen[3] = server.url("/red-home.png").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Glide.tearDown drops Glide's singleton and its caches, so the next test does not reuse
        // images from this server.
        Glide.tearDown();
    }

    /** Opens the pair from the Double tab's fourth row, as a tap there does. */
    private static Double_Wallpaper_Activity openFourthPair() {
        Water_MainActivity launcher = Water_MainActivityTest.launch();
        Water_MainActivityTest.cell(Water_MainActivityTest.openTab(launcher, 4), 3).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Double_Wallpaper_Activity.class.getName(), intent.getComponent().getClassName());
        // Checks that the adapter sent the tapped row's index, which the pair screen then uses to
        // pick entry 3 of each array.
        assertEquals(3, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(Double_Wallpaper_Activity.class, intent).setup().get();
    }

    private static ShadowWallpaperManager wallpapers(Double_Wallpaper_Activity activity) {
        return shadowOf(WallpaperManager.getInstance(activity));
    }

    @Test
    public void setsHomeImageOnHomeScreenAndLockImageOnLockScreen() {
        Water_Constant_App.double_view_lockscreen[3] = server.url("/green-lock.png").toString();
        Double_Wallpaper_Activity activity = openFourthPair();
        // The loading indicator turning invisible is taken as both images being ready before the
        // set button is tapped.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingGif).getVisibility() == View.INVISIBLE);

        activity.findViewById(R.id.setWallpaper).performClick();
        TestSupport.idleUntil(activity::isFinishing);
        // The corner pixel of each stored bitmap shows which image landed on which screen.
        assertEquals(Color.RED, wallpapers(activity).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Color.GREEN, wallpapers(activity).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
    }

    @Test
    public void missingImageSetsNothing() {
        Water_Constant_App.double_view_lockscreen[3] = server.url("/missing-lock.png").toString();
        Double_Wallpaper_Activity activity = openFourthPair();
        // One home request, and the lock image tried once and retried three times.
        TestSupport.idleUntil(() -> server.getRequestCount() == 5);
        // A further idle lets any last callbacks run before checking that loading never finished.
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingGif).getVisibility());

        activity.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Images not loaded yet", ShadowToast.getTextOfLatestToast());
        assertNull(wallpapers(activity).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(wallpapers(activity).getBitmap(WallpaperManager.FLAG_LOCK));
        // With an image missing the screen stays open, and only the menu button closes it.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btnMenu).performClick();
        assertTrue(activity.isFinishing());
    }
}
