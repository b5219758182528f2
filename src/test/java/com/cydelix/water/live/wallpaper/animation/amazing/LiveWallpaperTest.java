/*
 * Exercises the live wallpaper flow end to end. It covers picking a clip from the Live or Anime
 * tab, and Live_View_Activity downloading it from a local server into app storage and previewing
 * it. It also covers the failure dialog with retry, a download cut short by pausing, the
 * rewarded-ad gate on setting the wallpaper, and the engine's player life cycle. The fields
 * failures and slow shape the server's answers per test, and setUp points Water_Constant_App's
 * selected clip and image addresses at it.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.cydelix.water.live.wallpaper.animation.amazing.water_live_services.Water_VideoWallpaper_Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * Nineteen bytes. Served slowly in four-byte chunks every 100 ms, they take five chunks,
     * roughly half a second.
     */
    private static final byte[] CLIP = "a short looped clip".getBytes(StandardCharsets.UTF_8);
    private final MockWebServer server = new MockWebServer();
    /** How many clip requests fail with a 404 before the clip is served. */
    private final AtomicInteger failures = new AtomicInteger();
    /** When set, the clip arrives four bytes at a time, 100 ms apart. */
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, such as the thumbnail's /clip.jpg, gets a 404 without touching
                // the counter. For /clip.mp4 with failures at 1, the first request reads 1 and
                // fails, the second reads 0 and gets the clip, and later requests keep counting
                // below zero but still succeed.
                if (!request.getPath().equals("/clip.mp4") || failures.getAndDecrement() > 0) {
                    return new MockResponse().setResponseCode(404);
                }
                MockResponse clip = new MockResponse().setBody(new Buffer().write(CLIP));
                // throttleBody sends four bytes, then waits 100 ms. slow is volatile because this
                // dispatcher runs on the server's own threads, not the test thread.
                return slow ? clip.throttleBody(4, 100, TimeUnit.MILLISECONDS) : clip;
            }
        });
        server.start();
        // The activity is built without extras, so these statics are what point it at the server.
        Water_Constant_App.selectedLiveVideoUrl = server.url("/clip.mp4").toString();
        Water_Constant_App.selectedLiveVideoImageUrl = server.url("/clip.jpg").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resetting Glide keeps a cached thumbnail from carrying over into the next test.
        Glide.tearDown();
    }

    private static Live_View_Activity startDownloaded() {
        Live_View_Activity activity = Robolectric.buildActivity(Live_View_Activity.class).setup().get();
        // A visible set button is what these tests take as a finished download.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.setWallpaper).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void liveAndAnimeCellsSelectTheirClipAndOpenThePreview() {
        Water_MainActivity launcher = Water_MainActivityTest.launch();
        // Tab 2 is the live page and tab 3 the anime page. Each cell tap must store its own clip
        // and thumbnail addresses before starting the preview.
        Water_MainActivityTest.cell(Water_MainActivityTest.openTab(launcher, 2), 2).performClick();
        assertEquals(Water_Constant_App.videosPopularLive[2], Water_Constant_App.selectedLiveVideoUrl);
        assertEquals(Water_Constant_App.videosPopularLiveImages[2], Water_Constant_App.selectedLiveVideoImageUrl);
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // anime tap's start.
        assertEquals(Live_View_Activity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        Water_MainActivityTest.cell(Water_MainActivityTest.openTab(launcher, 3), 1).performClick();
        assertEquals(Water_Constant_App.animevideosLive[1], Water_Constant_App.selectedLiveVideoUrl);
        assertEquals(Water_Constant_App.animevideosLiveImages[1], Water_Constant_App.selectedLiveVideoImageUrl);
        assertEquals(Live_View_Activity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewDownloadsTheClipAndPlaysTheSavedFile() throws Exception {
        Live_View_Activity activity = startDownloaded();
        String path = activity.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getString("selected_video_local_path", "");
        File saved = new File(activity.getFilesDir(), "wallpaper_videos/selected_video.mp4");
        // The preference holds the absolute path of wallpaper_videos/selected_video.mp4 under the
        // files directory, the same key the engine later reads.
        assertEquals(saved.getAbsolutePath(), path);
        assertArrayEquals(CLIP, Files.readAllBytes(saved.toPath()));
        assertEquals("file://" + path, shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoView1)).getVideoURIString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.thumbnail).getVisibility());
        // The button text depends on whether an ad had loaded by then.
        assertEquals(MyApp.isAdAvailable() ? "Watch Ad to Set Wallpaper" : "Set Wallpaper", ((Button) activity.findViewById(R.id.setWallpaper)).getText().toString());
    }

    @Test
    public void failedDownloadOffersRetryThatDownloadsAgain() {
        // One failure: the first clip request gets a 404, and the retry gets the clip.
        failures.set(1);
        Live_View_Activity activity = Robolectric.buildActivity(Live_View_Activity.class).setup().get();
        // The activity's own downloading dialog shows first; wait for the failure dialog after it.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.downloadDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download Failed", shadowOf(failed).getTitle().toString());
        // There is no set button while the download has failed.
        assertEquals(View.GONE, activity.findViewById(R.id.setWallpaper).getVisibility());

        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor advances the looper clock by 500 ms, so any delayed retry step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestSupport.idleUntil(() -> activity.findViewById(R.id.setWallpaper).getVisibility() == View.VISIBLE);
        assertTrue(new File(activity.getFilesDir(), "wallpaper_videos/selected_video.mp4").exists());
    }

    @Test
    public void pausingMidDownloadSavesNothingAndOffersRetry() {
        slow = true;
        ActivityController<Live_View_Activity> controller = Robolectric.buildActivity(Live_View_Activity.class).setup();
        // Pausing right after setup falls inside the half second the throttled body needs, so the
        // download is interrupted.
        Live_View_Activity activity = controller.pause().get();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.downloadDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Download Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Neither a partial file nor a stored path may remain after the interrupted download.
        assertFalse(new File(activity.getFilesDir(), "wallpaper_videos/selected_video.mp4").exists());
        assertEquals("", activity.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getString("selected_video_local_path", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.setWallpaper).getVisibility());
    }

    @Test
    public void firstTapShowsTheRewardedAdAndTheNextSetsTheLiveWallpaper() {
        Live_View_Activity activity = startDownloaded();
        Button setWallpaper = activity.findViewById(R.id.setWallpaper);
        // Waits for an ad to load, so the first tap takes the ad branch.
        TestSupport.idleUntil(MyApp::isAdAvailable);

        setWallpaper.performClick();
        assertEquals("Set Wallpaper", setWallpaper.getText().toString());
        // The first tap only shows the ad and relabels the button; no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        setWallpaper.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The second tap opens the system live wallpaper picker with Water_VideoWallpaper_Service
        // preselected, and then closes the preview.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, Water_VideoWallpaper_Service.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineLoopsTheSavedClipPausesWhenHiddenAndReleases() throws Exception {
        Water_VideoWallpaper_Service service = Robolectric.setupService(Water_VideoWallpaper_Service.class);
        File clip = new File(service.getFilesDir(), "clip.mp4");
        Files.write(clip.toPath(), CLIP);
        service.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit()
                .putString("selected_video_local_path", clip.getAbsolutePath()).commit();
        // Registers the file with a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The engine keeps its player private, so the create listener captures it for the state
        // checks.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));

        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(clip.getAbsolutePath()), player.getDataSource());
        assertTrue(players.get(0).isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        engine.onDestroy();
        // END is the state release leaves the player in.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
