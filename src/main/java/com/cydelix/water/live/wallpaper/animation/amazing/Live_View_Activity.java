/*
 * Previews a chosen video before it is set as the live wallpaper. On create the screen goes edge
 * to edge, loads a thumbnail with Glide, shows a progress dialog that cannot be dismissed, and
 * downloads the video on a single background thread with OkHttp into internal storage. When the
 * download succeeds, its path is stored in the "SettingPreference" preferences, the dialog closes,
 * the set button appears, and the local file plays in a loop behind the UI. The volatile
 * isActivityRunning flag links the lifecycle callbacks to the download loop. The set button can
 * first require a rewarded ad, then opens the system live wallpaper picker for
 * Water_VideoWallpaper_Service.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydelix.water.live.wallpaper.animation.amazing.water_live_services.Water_VideoWallpaper_Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Live_View_Activity extends AppCompatActivity {
    private static final String TAG = "LiveViewActivity";

    private VideoView videoBackground;
    private Button setWallpaper;
    private ImageView thumbnail;
    AlertDialog downloadDialog;
    /**
     * Set to true only in the rewarded-ad callback and never reset, so one watched ad unlocks
     * every later tap while this activity lives.
     */
    private boolean isRewardEarned = false;

    /**
     * A single thread runs the downloads, so a retry queued by the failure dialog waits for any
     * earlier task to finish. Once onDestroy shuts it down, new downloads are refused.
     */
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is written on the main thread in onPause, onResume and onDestroy but
     * read inside the read loop on the download thread.
     */
    private volatile boolean isActivityRunning = true;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_view_activity_final);
        // On API 30 and above the status and navigation bars are hidden and come back briefly on
        // swipe. Older versions only draw behind them, which is why the views below take their
        // margins from the insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }

        setWallpaper = findViewById(R.id.setWallpaper);
        // Pushes the set button up by the height of the bottom system bar. The margin is only
        // replaced when the inset is positive, so a layout margin survives when no bar is present.
        // Returning CONSUMED stops the insets from reaching the button's children.
        ViewCompat.setOnApplyWindowInsetsListener(setWallpaper, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            if (bottomInset > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = bottomInset;
                v.setLayoutParams(params);
            }
            return WindowInsetsCompat.CONSUMED;
        });

        ImageView btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(v -> finish());

        // The same pattern for the close icon, using the top inset so the icon sits below the
        // status bar.
        ViewCompat.setOnApplyWindowInsetsListener(btnMenu, (v, insets) -> {
            int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            if (topInset > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.topMargin = topInset;
                v.setLayoutParams(params);
            }
            return WindowInsetsCompat.CONSUMED;
        });
        if (!Water_Constant_App.isTestMode) {
            Log.d("AdTest", "Ads are disabled for testing mode");
        }

        thumbnail = findViewById(R.id.thumbnail);
        // The thumbnail covers the screen until the video can play. It skips the memory cache but
        // keeps everything in the disk cache, and the same drawable serves as both placeholder and
        // error image.
        Glide.with(this)
                .load(Water_Constant_App.selectedLiveVideoImageUrl)
                .placeholder(R.drawable.error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.error)
                .into(thumbnail);

        videoBackground = findViewById(R.id.videoView1);
        // The ad gate only applies when isTestMode is true. If an ad is available and no reward
        // has been earned yet, this tap only shows the ad: the callback relabels the button, and
        // the user must tap again to reach setLiveWallpaper. Without an ad, or once the reward is
        // earned, the picker opens at once.
        setWallpaper.setOnClickListener(v -> {
            if (Water_Constant_App.isTestMode) {
                if (!isRewardEarned) {
                    if (MyApp.isAdAvailable()) {
                        MyApp.showRewardedAd(this, () -> {
                            isRewardEarned = true;
                            setWallpaper.setText(R.string.set_wallpaper);
                        });
                    } else {
                        setWallpaper.setText(R.string.set_wallpaper);
                        setLiveWallpaper();
                    }
                } else {
                    setLiveWallpaper();
                }
            } else {
                setWallpaper.setText(R.string.set_wallpaper);
                setLiveWallpaper();
            }
        });

        // The dialog is built and shown before the download starts and cannot be cancelled. The
        // progress bar and text are passed down so the download thread can update them through
        // runOnUiThread.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_downloading, null);
        ProgressBar progressBar = customLayout.findViewById(R.id.download_progress);
        TextView statusText = customLayout.findViewById(R.id.status_text);
        builder.setView(customLayout).setCancelable(false);
        downloadDialog = builder.create();
        Objects.requireNonNull(downloadDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.show();

        // This runs on the UI thread after a successful download. It plays the saved file, or
        // streams the remote URL when no saved path exists or the file is gone.
        startDownload(downloadDialog, statusText, progressBar, () -> {
            if (isFinishing() || isDestroyed()) return;
            if (isFinishing() || isDestroyed() || !isActivityRunning || videoBackground == null) {
                Log.e(TAG, "Activity is not in a valid state to play video");
                return;
            }

            SharedPreferences prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
            String localPath = prefs.getString("selected_video_local_path", "");
            File videoFile = new File(localPath);
            if (videoFile.exists()) {
                Uri videoUri = Uri.fromFile(videoFile);
                setupVideoBackground(videoBackground, videoUri);
            } else {
                Uri videoUri = Uri.parse(Water_Constant_App.selectedLiveVideoUrl);
                setupVideoBackground(videoBackground, videoUri);
            }
        });
    }

    /**
     * Hides the thumbnail as soon as the URI is set, before the player is prepared. Looping starts
     * in the prepared callback, because setLooping and start need a prepared MediaPlayer.
     */
    private void setupVideoBackground(VideoView videoView, Uri videoUri) {
        try {
            videoView.setVideoURI(videoUri);
            thumbnail.setVisibility(View.INVISIBLE);
            videoView.setOnPreparedListener(mp -> {
                try {
                    mp.setLooping(true);
                    mp.start();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "MediaPlayer error during start", e);
                }
            });
            // Returning true marks the error as handled, so VideoView shows only this toast and
            // not its own error dialog.
            videoView.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "VideoView error: what=" + what + ", extra=" + extra);
                Toast.makeText(this, getString(R.string.failed_to_play_preview), Toast.LENGTH_SHORT).show();
                return true;
            });
        } catch (IllegalStateException e) {
            Log.e(TAG, "Failed to set Video URI", e);
        }
    }

    /**
     * Resets the dialog to an indeterminate "downloading" state and then starts the background
     * download. Both listener callbacks hop back to the UI thread before touching views or
     * dialogs. A retry calls this method again with the same dialog, views and onComplete.
     */
    private void startDownload(AlertDialog loadingDialog, TextView text, ProgressBar progressBar, Runnable onComplete) {
        // call initial status
        text.setText(getString(R.string.downloading));
        progressBar.setIndeterminate(true);
        downloadAndSaveVideo(Live_View_Activity.this, Water_Constant_App.selectedLiveVideoUrl, progressBar, text, new OnDownloadCompleteListener() {
            @Override
            public void onDownloadSuccess(String localPath) {
                runOnUiThread(() -> {
                    safeDismissDialog(loadingDialog);
                    // The label only asks for an ad when one is available, and the click handler
                    // decides separately, from isTestMode, whether an ad is actually required.
                    if (MyApp.isAdAvailable()) {
                        setWallpaper.setVisibility(View.VISIBLE);
                        setWallpaper.setText(getString(R.string.watch_ad_to_set_wallpaper));
                    } else {
                        setWallpaper.setVisibility(View.VISIBLE);
                        setWallpaper.setText(R.string.set_wallpaper);
                    }
                    Log.d("Download", "Video download complete: " + localPath);
                    if (onComplete != null) {
                        onComplete.run();
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                runOnUiThread(() -> {
                    safeDismissDialog(loadingDialog);

                    // The activity state is checked before building the dialog, since showing a
                    // dialog on a finishing or destroyed activity throws BadTokenException.
                    WeakReference<Live_View_Activity> activityWeakReference = new WeakReference<>(Live_View_Activity.this);
                    Live_View_Activity activity = activityWeakReference.get();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        Log.w(TAG, "Activity is not valid for showing dialog.");
                        return;
                    }
                    try {
                        AlertDialog.Builder builder = new AlertDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.retry), (dialog, which) -> {
                                    dialog.dismiss();
                                    // The new download starts 500 ms after the error dialog is
                                    // dismissed, and only if the activity is still valid at that
                                    // moment. It re-shows the loading dialog, which then returns
                                    // to the indeterminate state.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        Live_View_Activity activity1 = activityWeakReference.get();
                                        if (activity1 != null && !activity1.isFinishing() && !activity1.isDestroyed()) {
                                            loadingDialog.show();
                                            startDownload(loadingDialog, text, progressBar, onComplete);
                                        }
                                    }, 500);
                                }).setNegativeButton(getString(R.string.cancel), null);
                        // IOException covers network and HTTP failures (the code throws one for an
                        // unsuccessful response or a download stopped by leaving the screen), so
                        // those get the connection message and everything else the generic one.
                        if (e instanceof IOException) {
                            builder.setTitle(getString(R.string.download_failed)).setMessage("There was a problem with the download. Please check your connection.");
                        } else {
                            builder.setTitle(getString(R.string.download_error)).setMessage(getString(R.string.unexpected_error));
                        }
                        builder.show();
                    } catch (WindowManager.BadTokenException ex) {
                        Log.e(TAG, "BadTokenException: Cannot show dialog", ex);
                    } catch (Exception ex) {
                        Log.e(TAG, "Unexpected exception while showing dialog", ex);
                    }
                });
            }
        });
    }

    // Helper method to check for slow network
    private boolean isSlowNetwork() {
        // A connected Wi-Fi network counts as fast. A mobile network counts as slow only on GPRS
        // or EDGE, and every other type, or no connection, returns false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            int networkType = activeNetwork.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return false; // Not a slow network
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                int subType = activeNetwork.getSubtype();
                return subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE;
            }
        }
        return false;
    }

    private void downloadAndSaveVideo(Context context, String videoUrl, ProgressBar progressBar, TextView statusText, OnDownloadCompleteListener listener) {
        // Once onDestroy has shut the executor down, this returns without calling either listener
        // method.
        if (downloadExecutor == null || downloadExecutor.isShutdown() || downloadExecutor.isTerminated()) {
            Log.e(TAG, "downloadAndSaveVideo: Executor is shutdown or terminated");
            return;
        }

        downloadExecutor.execute(() -> {
            Response response = null;
            FileOutputStream fos = null;
            try {
                // Build OkHttp client with a timeout based on network speed
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

                // Slow networks get 60 s for connect, read and write. Otherwise connect gets 15 s
                // and read and write 30 s. A read timeout ends in an IOException and the
                // connection-problem dialog.
                if (isSlowNetwork()) {
                    // Set a longer timeout for slow networks (60 seconds)
                    clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS);
                } else {
                    // Set shorter timeouts for fast networks
                    clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS);
                }

                OkHttpClient client = clientBuilder.build();
                Request request = new Request.Builder().url(videoUrl).build();
                response = client.newCall(request).execute();

                // A non-2xx status or a missing body becomes an IOException, so the catch below
                // reports it through onDownloadFailed like any network error.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Failed to download file: " + response);
                }

                // contentLength is -1 when the server sends no length. The bar still switches to
                // determinate, but it stays at 0 because the progress updates below require a
                // positive length.
                long contentLength = response.body().contentLength();
                // Set up UI for download
                runOnUiThread(() -> {
                    progressBar.setIndeterminate(false);
                    progressBar.setMax(100);
                });
                File dir = new File(context.getFilesDir(), "wallpaper_videos");
                if (!dir.exists()) dir.mkdirs();

                // Writing to a temp file keeps any earlier complete video intact until this
                // download has finished.
                File tempFile = new File(dir, "selected_video_temp.mp4");
                fos = new FileOutputStream(tempFile);
                InputStream is = response.body().byteStream();

                byte[] buffer = new byte[4096];
                int bytesRead;
                long totalBytesRead = 0;
                long lastUpdateTime = System.currentTimeMillis();
                // The loop also ends when isActivityRunning turns false (set in onPause and
                // onDestroy), so leaving the screen mid-download stops reading; the partial file is
                // then reported as a failed download and not saved.
                while ((bytesRead = is.read(buffer)) != -1 && isActivityRunning) {
                    fos.write(buffer, 0, bytesRead);
                    totalBytesRead += bytesRead;

                    // Throttle UI updates; skip them when the size is unknown
                    if (contentLength > 0 && System.currentTimeMillis() - lastUpdateTime > 500) {
                        lastUpdateTime = System.currentTimeMillis();
                        int progress = (int) ((totalBytesRead * 100) / contentLength);

                        // Update the UI on the main thread
                        runOnUiThread(() -> {
                            progressBar.setProgress(progress);
                            statusText.setText(getString(R.string.downloading) + progress + "%");
                        });
                    }
                }

                fos.flush();
                fos.close();
                is.close();
                // bytesRead is still positive only when the loop ended because isActivityRunning
                // turned false. End of stream leaves it at -1.
                if (bytesRead != -1) throw new IOException("Download stopped before the end");
                // Ensure final file exists properly
                File finalFile = new File(dir, "selected_video.mp4");
                // Any previous final file is deleted before the rename, so each download replaces
                // the one fixed video file.
                if (finalFile.exists()) finalFile.delete();
                tempFile.renameTo(finalFile);
                // Save path to SharedPreferences
                SharedPreferences prefs = context.getSharedPreferences("SettingPreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once. That is why onComplete, which runs after this, can read the new path.
                editor.putString("selected_video_local_path", finalFile.getAbsolutePath()).apply();

                Log.d("Download", "Saved to: " + finalFile.getAbsolutePath());
                if (listener != null) {
                    // Called on the download thread. The listener itself posts its work to the UI
                    // thread.
                    listener.onDownloadSuccess(finalFile.getAbsolutePath());
                }

            } catch (Exception e) {
                Log.e("Download", "Download failed", e);
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            } finally {
                // Runs on both success and failure. Closing the stream again after the success
                // path is harmless, and closing the response releases the connection and its body.
                try {
                    if (fos != null) fos.close();
                } catch (IOException ignored) {
                }
                if (response != null) response.close();
            }
        });
    }

    /**
     * Skipped when the dialog is not showing or the activity is finishing or destroyed. Any
     * exception from dismiss is logged, not thrown, so the success and failure paths always carry
     * on.
     */
    private void safeDismissDialog(AlertDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            try {
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(TAG, "safeDismissDialog: Exception during dismiss", e);
            }
        }
    }

    private void setLiveWallpaper() {
        // Only this app's own live wallpaper is cleared, so that the picker binds the service
        // afresh for the new clip; any other wallpaper stays until the user picks this one. The
        // clear runs on a background thread because clear() does I/O; it runs at the same time as
        // the picker launch below, with no ordering between the two.
        new Thread(() -> {
            try {
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                WallpaperInfo current = manager.getWallpaperInfo();
                if (current != null && getPackageName().equals(current.getPackageName())) manager.clear();
            } catch (IOException e) {
                Log.e(TAG, "Failed to clear wallpaper", e);
            }
        }).start();

        try {
            // Opens the system picker with this app's service preselected. finish() runs only if
            // startActivity returned, so a failure such as no activity handling the intent leaves
            // the user here with a toast.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName wallpaperComponent = new ComponentName(this, Water_VideoWallpaper_Service.class);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComponent);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Error launching live wallpaper intent", e);
            Toast.makeText(this, "Could not set live wallpaper", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag also ends an active download, which then reports a failure and offers
        // a retry when the user returns.
        isActivityRunning = false;
        if (videoBackground != null && videoBackground.isPlaying()) {
            videoBackground.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag again lets a retried download run after the user comes back to the
        // screen.
        isActivityRunning = true;
        if (videoBackground != null && !videoBackground.isPlaying()) {
            videoBackground.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoBackground != null) {
            // Releases the video player. The executor shutdown lets a running task finish but
            // accepts no new ones, and clearing the flag makes that task stop reading.
            videoBackground.stopPlayback();
        }
        if (downloadExecutor != null && !downloadExecutor.isShutdown()) {
            downloadExecutor.shutdown();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        isActivityRunning = false;
    }
}
