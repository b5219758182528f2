/*
 * Covers the still-image screens against a local image server. The tests check category pages and
 * their favourite hearts, the No Internet dialog, and applying a grid image to the home screen,
 * lock screen or both. They also check saving and sharing through MediaStore, the not-loaded
 * guards, and the favourites tab and activity. Screens are built directly with Robolectric or
 * reached by tapping cells from the launcher. Results are read back from WallpaperManager's
 * shadow, the content resolver, toasts and dialogs.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StillWallpaperTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.imageServer();
        // Each test starts online; the No Internet test switches this itself.
        TestSupport.setOnline(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resets Glide so images loaded from this server do not stay cached for the next test.
        Glide.tearDown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Builds the screen with the given intent and runs it through create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Consumes the next started intent, so a second call sees only a later start.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int wallpaperColor(Activity activity, int which) {
        Bitmap bitmap = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which);
        // 0 stands for no wallpaper set, as when only the other screen was changed.
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    /** Waits for the image, taps setWallpaper and the given option, and waits for the screen to close. */
    private static void setWith(Activity activity, int option) {
        TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingGif).getVisibility() == View.INVISIBLE);
        // The tap opens a choice dialog, and option is the id of its home, lock or both view.
        activity.findViewById(R.id.setWallpaper).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(option).performClick();
        // The screen finishing is the sign that the wallpaper was applied.
        TestSupport.idleUntil(activity::isFinishing);
    }

    @Test
    public void categoryRowOpensItsOwnWallpapers() {
        Water_MainActivity launcher = Water_MainActivityTest.launch();
        // Tab 1 is the category list; row 5 must open the category page named Fish Wallpapers.
        Water_MainActivityTest.cell(Water_MainActivityTest.openTab(launcher, 1), 5).performClick();
        Intent category = next(launcher, Wallpaper_CategoryActivity.class);
        assertEquals("Fish Wallpapers", category.getStringExtra("GearsDataBase"));

        // Each title lines up with the address array at the same index; for example Fish
        // Wallpapers goes with categorie_Urls3, and 4k with categorie_Urls2.
        String[] titles = {"4k", "Phone Wallpaper", "Waterfall Wallpapers", "Flower Wallpapers", "Abstract Wallpaper",
                "Fish Wallpapers", "Black Wallpapers", "Water Drop Wallpapers"};
        String[][] arrays = {Water_Constant_App.categorie_Urls2, Water_Constant_App.categorie_Urls8, Water_Constant_App.categorie_Urls7,
                Water_Constant_App.categorie_Urls4, Water_Constant_App.categorie_Urls5, Water_Constant_App.categorie_Urls3,
                Water_Constant_App.categorie_Urls6, Water_Constant_App.categorie_Urls1};
        for (int i = 0; i < titles.length; i++) {
            Wallpaper_CategoryActivity activity = start(Wallpaper_CategoryActivity.class, new Intent(launcher, Wallpaper_CategoryActivity.class).putExtra("GearsDataBase", titles[i]));
            // Only 4k is shown differently, as 4K.
            assertEquals(i == 0 ? "4K" : titles[i], ((TextView) activity.findViewById(R.id.tvCategoryTitle)).getText().toString());
            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            assertEquals(arrays[i].length, grid.getAdapter().getItemCount());
            View cell = Water_MainActivityTest.cell(grid, 0);
            cell.performClick();
            String link = next(activity, Water_Wallpaper_Apply.class).getStringExtra("shareArr");
            // The check uses membership rather than a fixed index, so it does not depend on the
            // grid's order.
            assertTrue(titles[i], Arrays.asList(arrays[i]).contains(link));

            // Every handler opens the same database file, so this one sees what the cell's heart
            // writes.
            Water_DatabaseHandler db = new Water_DatabaseHandler(activity);
            cell.findViewById(R.id.favouriteImage).performClick();
            assertEquals(Collections.singletonList(link), db.getAllRecords());
            cell.findViewById(R.id.favouriteImage).performClick();
            // A second tap on the same heart removes the link again.
            assertTrue(db.getAllRecords().isEmpty());

            activity.findViewById(R.id.btnCategoryMenu).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noInternetDialogShowsOnlyOffline() {
        // One intent carries the extras that all three screens read.
        Intent intent = new Intent().putExtra("GearsDataBase", "4k").putExtra("shareArr", url("/red.png")).putExtra("portraitUrl", url("/red.png"));
        for (Class<? extends Activity> screen : Arrays.asList(Wallpaper_CategoryActivity.class, Water_Wallpaper_Apply.class, Water_Favourite_Apply.class)) {
            TestSupport.setOnline(true);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            start(screen, intent);
            // While online no new alert dialog may appear, so the latest one must still be the one
            // from before.
            assertSame(screen.getName(), before, ShadowAlertDialog.getLatestAlertDialog());

            TestSupport.setOnline(false);
            start(screen, intent);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("No Internet", shadowOf(dialog).getTitle().toString());
            // The positive button dismisses the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void gridCellAppliesWallpaperForEachOption() {
        // Every popular entry becomes the red image, so whichever one cell 0 shows opens red.
        Arrays.fill(Water_Constant_App.papularCategorie, url("/red.png"));
        Water_MainActivity launcher = Water_MainActivityTest.launch();
        Water_MainActivityTest.cell(Water_MainActivityTest.openTab(launcher, 0), 0).performClick();
        Intent apply = next(launcher, Water_Wallpaper_Apply.class);
        assertEquals(url("/red.png"), apply.getStringExtra("shareArr"));
        setWith(start(Water_Wallpaper_Apply.class, apply), R.id.home_screen);
        assertEquals(Color.RED, wallpaperColor(launcher, WallpaperManager.FLAG_SYSTEM));
        // Home only: the lock screen stays unset.
        assertEquals(0, wallpaperColor(launcher, WallpaperManager.FLAG_LOCK));

        // putExtra changes the same intent, so each later start loads the newly named image.
        setWith(start(Water_Wallpaper_Apply.class, apply.putExtra("shareArr", url("/green.png"))), R.id.lock_screen);
        assertEquals(Color.RED, wallpaperColor(launcher, WallpaperManager.FLAG_SYSTEM));
        // Lock only leaves the earlier red home wallpaper in place.
        assertEquals(Color.GREEN, wallpaperColor(launcher, WallpaperManager.FLAG_LOCK));

        setWith(start(Water_Wallpaper_Apply.class, apply.putExtra("shareArr", url("/blue.png"))), R.id.both_screens);
        assertEquals(Color.BLUE, wallpaperColor(launcher, WallpaperManager.FLAG_SYSTEM));
        assertEquals(Color.BLUE, wallpaperColor(launcher, WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void downloadSavesJpegAndShareOpensChooserWithIt() throws Exception {
        // Built directly with only shareArr, the address of the image to show.
        Water_Wallpaper_Apply activity = start(Water_Wallpaper_Apply.class, new Intent().putExtra("shareArr", url("/red.png")));
        TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingGif).getVisibility() == View.INVISIBLE);

        activity.findViewById(R.id.download).performClick();
        // Download adds exactly one gallery image and starts nothing.
        TestSupport.idleUntil(() -> count(activity) == 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.shareBtn).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent that carries the image as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing added a second gallery image, and the stream must open and begin with the JPEG
        // start-of-image bytes FF D8.
        assertEquals(2, count(activity));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{(byte) in.read(), (byte) in.read()});
        }
    }

    @Test
    public void shareSaysErrorWhenTheGalleryRefusesTheImage() {
        // Replaces the MediaStore provider with one whose insert returns null, so every gallery
        // save is refused.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        Intent intent = new Intent().putExtra("shareArr", url("/red.png")).putExtra("portraitUrl", url("/red.png"));
        for (Class<? extends Activity> screen : Arrays.asList(Water_Wallpaper_Apply.class, Water_Favourite_Apply.class)) {
            Activity activity = start(screen, intent);
            TestSupport.idleUntil(() -> activity.findViewById(R.id.loadingGif).getVisibility() == View.INVISIBLE);
            // Clears earlier toasts so the wait matches only the share's error.
            ShadowToast.reset();
            activity.findViewById(R.id.shareBtn).performClick();
            // Both screens must show Error... and start no chooser when the insert fails.
            TestSupport.idleUntil(() -> "Error...".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private static int count(Activity activity) {
        // Counts images in the external gallery; the try block closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void buttonsSayImageNotLoadedUntilTheImageArrives() {
        Water_Wallpaper_Apply activity = start(Water_Wallpaper_Apply.class, new Intent().putExtra("shareArr", url("/missing.png")));
        // Waits for four requests for the missing image, one try and three retries as in the
        // double-wallpaper count, so the buttons are tapped after loading has failed.
        TestSupport.idleUntil(() -> server.getRequestCount() == 4);
        for (int button : new int[]{R.id.setWallpaper, R.id.shareBtn, R.id.download}) {
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals("Image not loaded yet", ShadowToast.getTextOfLatestToast());
        }
        // The guards show only a toast: no choice dialog appears, and nothing is saved to the
        // gallery.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(0, count(activity));
    }

    @Test
    public void favouritesTabDeletesAndAppliesSavedLinks() {
        Water_MainActivity launcher = Water_MainActivityTest.launch();
        // Links are stored before tab 5 is opened, so its list reads both.
        Water_DatabaseHandler db = new Water_DatabaseHandler(launcher);
        db.addRecord(url("/red.png"));
        db.addRecord(url("/green.png"));
        RecyclerView favourites = Water_MainActivityTest.openTab(launcher, 5);
        // Rows come from the database, one per saved link, in the order they were added.
        assertEquals(2, favourites.getAdapter().getItemCount());

        View heart = Water_MainActivityTest.cell(favourites, 0).findViewById(R.id.favouriteImage);
        heart.performClick();
        heart.performClick(); // the removed row's heart, tapped again before it leaves the screen
        assertEquals(Collections.singletonList(url("/green.png")), db.getAllRecords());
        // The second tap did not add red back, and the row left the list at once.
        assertEquals(1, favourites.getAdapter().getItemCount());

        // Reopening the tab before tapping row 0, which now holds green.
        Water_MainActivityTest.openTab(launcher, 5);
        Water_MainActivityTest.cell(favourites, 0).performClick();
        Intent apply = next(launcher, Water_Favourite_Apply.class);
        Water_Favourite_Apply activity = start(Water_Favourite_Apply.class, apply);
        setWith(activity, R.id.home_screen);
        // Applying from the favourites screen confirms with a Wallpaper Applied toast.
        assertEquals("Wallpaper Applied", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, wallpaperColor(launcher, WallpaperManager.FLAG_SYSTEM));

        Water_Favourite_Apply sharing = start(Water_Favourite_Apply.class, apply);
        TestSupport.idleUntil(() -> sharing.findViewById(R.id.loadingGif).getVisibility() == View.INVISIBLE);
        sharing.findViewById(R.id.shareBtn).performClick();
        TestSupport.idleUntil(() -> shadowOf(sharing).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(sharing).getNextStartedActivity().getAction());
        // Setting the wallpaper saved nothing to the gallery; only this share added an image.
        assertEquals(1, count(sharing));
    }

    @Test
    public void favouriteActivityListsSavedLinksOrTheEmptyState() {
        Wallpaper_FavouriteActivity empty = start(Wallpaper_FavouriteActivity.class, new Intent());
        // With no links, the empty-state view favt is shown.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.favt).getVisibility());
        // Uses the first activity as the Context, since all handlers share one database file.
        new Water_DatabaseHandler(empty).addRecord(url("/red.png"));
        Wallpaper_FavouriteActivity one = start(Wallpaper_FavouriteActivity.class, new Intent());
        // With a saved link, the textview is hidden and the list holds one row.
        assertEquals(View.GONE, one.findViewById(R.id.textview).getVisibility());
        assertEquals(1, ((RecyclerView) one.findViewById(R.id.view)).getAdapter().getItemCount());
    }
}
