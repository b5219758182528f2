/*
 * Shows a home-screen and lock-screen image pair chosen by the "position" intent extra and applies
 * them as the system and lock wallpapers. onCreate starts two independent Glide loads. Each
 * success stores its bitmap, displays it and sets a flag, and checkBothLoaded hides the loading
 * GIF only once both flags are set. The set button does nothing until both bitmaps are stored. It
 * then calls setWallpaperAsync, which writes them on a background thread and returns to the UI
 * thread to hide the spinner and then either report failure or show an interstitial before
 * finishing.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

public class Double_Wallpaper_Activity extends AppCompatActivity {

    /**
     * Extra attempts per image after a failure, so each image is requested at most four times in
     * total.
     */
    private static final int MAX_RETRIES = 3;

    private ImageView homeBackground, lockBackground;
    private ImageView loadingGif;
    private int position;

    /**
     * Per-image failure counters, reset to zero whenever that image loads.
     */
    private int retryCountHome = 0;
    private int retryCountLock = 0;

    private Bitmap loadedHomeBitmap;
    private Bitmap loadedLockBitmap;

    /**
     * True from the start of a wallpaper write until its result is handled on the UI thread;
     * onBackPressed reads it.
     */
    private boolean isSettingWallpaper = false;
    /**
     * Set once per image and never cleared; checkBothLoaded needs both before hiding the spinner.
     */
    private boolean isHomeLoaded = false;
    private boolean isLockLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_view_activity_double);

        initStatusBar();

        homeBackground = findViewById(R.id.videoView1);
        lockBackground = findViewById(R.id.videoView2);

        loadingGif = findViewById(R.id.loadingGif);
        // Stays visible until both images arrive, so if either load exhausts its retries the
        // spinner is never hidden.
        loadingGif.setVisibility(View.VISIBLE);

        Glide.with(this)
                .asGif()
                .load(R.drawable.loading_circle)
                .into(loadingGif);

        Button setWallpaper = findViewById(R.id.setWallpaper);
        ImageView back = findViewById(R.id.btnMenu);
        back.setOnClickListener(v -> finish());


        // Lifts the button above the bottom system-bar inset and consumes the insets.
        ViewCompat.setOnApplyWindowInsetsListener(setWallpaper, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.bottomMargin = systemBars.bottom;
            v.setLayoutParams(params);
            return WindowInsetsCompat.CONSUMED;
        });

        // Used as an index into both image arrays in Water_Constant_App; defaults to 0 when the
        // extra is missing.
        position = getIntent().getIntExtra("position", 0);

        loadHomeBitmap(position);
        loadLockBitmap(position);

        setWallpaper.setOnClickListener(v -> {
            // Checks the stored bitmaps rather than the flags; a tap before both loads finish only
            // shows a toast.
            if (loadedHomeBitmap == null || loadedLockBitmap == null) {
                Toast.makeText(this,
                        getString(R.string.images_not_loaded),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            setWallpaperAsync(loadedHomeBitmap, loadedLockBitmap);
        });
    }

    private void initStatusBar() {
        // API 30 and later hide status and navigation bars, which reappear temporarily on swipe;
        // older versions only lay the window out behind the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
    }

    /**
     * Requests the home image; on failure this method calls itself with the same index, counting
     * attempts in retryCountHome.
     */
    private void loadHomeBitmap(int index) {
        Glide.with(this)
                .asBitmap()
                .load(Water_Constant_App.double_view_homescreen[index])
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        loadedHomeBitmap = resource;
                        homeBackground.setImageBitmap(resource);
                        retryCountHome = 0;
                        isHomeLoaded = true;
                        checkBothLoaded();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Example: three failures raise the count 0→1→2→3; on the fourth failure 3
                        // < 3 is false, so no new request is made and isHomeLoaded stays false.
                        if (retryCountHome < MAX_RETRIES) {
                            retryCountHome++;
                            loadHomeBitmap(index);
                        }
                    }
                });
    }

    /**
     * Same flow as loadHomeBitmap for the lock image, with its own counter and flag.
     */
    private void loadLockBitmap(int index) {
        Glide.with(this)
                .asBitmap()
                .load(Water_Constant_App.double_view_lockscreen[index])
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        loadedLockBitmap = resource;
                        lockBackground.setImageBitmap(resource);
                        retryCountLock = 0;
                        isLockLoaded = true;
                        checkBothLoaded();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (retryCountLock < MAX_RETRIES) {
                            retryCountLock++;
                            loadLockBitmap(index);
                        }
                    }
                });
    }

    /**
     * Called from both success callbacks, so whichever load finishes second hides the spinner.
     */
    private void checkBothLoaded() {
        if (isHomeLoaded && isLockLoaded) {
            loadingGif.setVisibility(View.INVISIBLE);
        }
    }

    private void setWallpaperAsync(Bitmap home, Bitmap lock) {
        // Shown again because checkBothLoaded hid it after loading.
        loadingGif.setVisibility(View.VISIBLE);
        isSettingWallpaper = true;

        // The WallpaperManager writes run off the main thread; all view changes and the toast are
        // posted back through runOnUiThread.
        new Thread(() -> {
            boolean success = setWallpaperBitmaps(home, lock);

            runOnUiThread(() -> {
                loadingGif.setVisibility(View.GONE);
                isSettingWallpaper = false;

                if (!success) {
                    Toast.makeText(this,
                            getString(R.string.wallpaper_failed),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // On success the activity finishes through the callback passed to the ad helper.
                MyApp.showInterstitialAd1IfAvailable(this, this::finish);
            });

        }).start();
    }

    /**
     * Writes the home wallpaper first; if the lock bitmap is null or recycled it returns false
     * after the home wallpaper has already been set.
     */
    private boolean setWallpaperBitmaps(Bitmap home, Bitmap lock) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(this);

            if (home == null || home.isRecycled()) return false;
            // Null crop hint uses the whole bitmap, true allows backup, and FLAG_SYSTEM targets
            // only the home screen.
            wm.setBitmap(home, null, true, WallpaperManager.FLAG_SYSTEM);

            if (lock == null || lock.isRecycled()) return false;
            wm.setBitmap(lock, null, true, WallpaperManager.FLAG_LOCK);

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (!isSettingWallpaper) {
            super.onBackPressed();
        }
    }
}
