/*
 * Shows one wallpaper image whose URL arrives in the "shareArr" intent extra, loads it with Glide
 * into loadedBitmap, and lets the user set it as the home, lock or both wallpapers, save it to
 * shared storage, or save it and share it. The wallpaper, download and share buttons each refuse
 * to act until loadedBitmap is set, because the wallpaper, save and share paths all read that
 * field. Setting the wallpaper runs on a plain thread and reports back through runOnUiThread.
 * Saving runs in ShareAsy, which writes through MediaStore on Android Q and later, or into a DCIM
 * folder before that. The static shareImage flag, read when a save finishes, decides whether a
 * share chooser opens afterwards.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class Water_Wallpaper_Apply extends AppCompatActivity {
    /**
     * Caps the extra Glide attempts after a failed load, so one image gets at most 1 + 3 = 4
     * tries.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Counts failed loads; it is reset to zero on success, so the cap applies to consecutive
     * failures only.
     */
    private int retryCount = 0;
    /**
     * Holds the image URL read from the "shareArr" extra; retries reload from this field, not from
     * the method argument.
     */
    String mehdiDesign;
    private InterstitialAd mInterstitialAd;
    /**
     * Names the subfolder created under Pictures (Q and later) or DCIM (older) for saved images.
     */
    private final String FOLDER_NAME = "football";
    /**
     * Kept as a field so onDestroy can dismiss the options dialog if it is still open.
     */
    AlertDialog dialogsetWallpaper;
    /**
     * Static so the static ShareAsy task can read it in onPostExecute; it therefore outlives any
     * one activity instance and is reset in onCreate.
     */
    public static boolean shareImage = false;

    private FrameLayout adContainerView;
    private ImageView loadingGif;
    /**
     * True while a wallpaper is being applied; onBackPressed ignores back presses while it is set.
     */
    private boolean isSettingWallpaper = false;
    /**
     * Null until Glide delivers the image; the buttons, the dialog options and the background save
     * all depend on it.
     */
    private Bitmap loadedBitmap;
    ImageView wallpaperImage;
    private boolean initialLayoutComplete = false;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_activity_wallpaper_apply);

        // On Android R and later both system bars are hidden and come back briefly on a swipe;
        // older versions only let the layout extend under the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // Draw the content behind the system bars
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }


        ImageView btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(view -> finish());
        // Pushes the back button below the top system-bar inset; when that inset is 0 the layout
        // margin is left as it is. Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(btnMenu, (v, insets) -> {
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            if (statusBarHeight > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.topMargin = statusBarHeight;
                v.setLayoutParams(params);
            }
            return WindowInsetsCompat.CONSUMED;
        });


        if (!Water_Constant_App.isTestMode) {
            Log.d("AdTest", "Ads are disabled for testing mode");
        }

        // Resets the static flag left over from an earlier instance, so a pending save from before
        // does not open a chooser.
        shareImage = false;

        mehdiDesign = getIntent().getStringExtra("shareArr");

        wallpaperImage = findViewById(R.id.viewpager2);

        loadingGif = findViewById(R.id.loadingGif);
        loadingGif.setVisibility(View.VISIBLE);
        // Starts the image load before the loading GIF is bound; the GIF view stays visible until
        // onResourceReady hides it.
        loadBitmapFromUrl(mehdiDesign);

        Glide.with(this)
                .asGif()
                .load(R.drawable.loading_circle)
                .into(loadingGif);

        Button setWallpaper = findViewById(R.id.setWallpaper);
        setWallpaper.setOnClickListener(v -> {
            if (loadedBitmap == null) {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            showWallpaperOptionsDialog();

        });


        ImageView shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(v -> {
            if (loadedBitmap == null) {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            shareImage = true;

            // On Android 13 and later the save starts straight away, with no storage permission
            // request; on older versions it waits for WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                shareImage();
            } else {
                askForPermissions(new String[]{WRITE_EXTERNAL_STORAGE});
            }

        });

        final ImageView download = findViewById(R.id.download);
        download.setOnClickListener(v -> {
            if (loadedBitmap == null) {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
                return;
            }

            // Download follows the same save path as share, but clears shareImage, so the image
            // is only saved and no chooser opens.
            shareImage = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                shareImage();
            } else {
                askForPermissions(new String[]{WRITE_EXTERNAL_STORAGE});
            }

        });

        // Only shows a dialog when offline; the image load above has already been started either
        // way.
        if (!Water_NetworkUtils.isNetworkAvailable(this)) {
            Water_Dialog_InternetAvailable.showNoInternetDialog(this);
        }

    }


    /**
     * Adds up the checkSelfPermission results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
     * -1, so a sum of 0 means every permission is held, while for example one denied permission
     * gives -1 and triggers a request.
     */
    private void askForPermissions(String[] permissions) {
        int totalPermissionStatus = 0;
        for (String permission : permissions) {
            totalPermissionStatus += ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        }
        if (totalPermissionStatus != PackageManager.PERMISSION_GRANTED) {
            // Request code 7 is the only code onPermissionGranted acts on, so the two values must
            // stay in step.
            ActivityCompat.requestPermissions(this, permissions, 7);
        } else {
            onPermissionGranted(7);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int totalStatus = 0;
        for (int i : grantResults) {
            totalStatus += i;
        }
        // A cancelled request returns an empty grantResults array whose sum is also 0; the length
        // check sends that case to the denial toast instead of saving.
        if (totalStatus == PackageManager.PERMISSION_GRANTED && grantResults.length > 0) {
            onPermissionGranted(requestCode);
        } else {
            Toast.makeText(this, "Permission Denied.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called either directly when the permission is already held or from the permission callback;
     * both paths end in shareImage().
     */
    private void onPermissionGranted(int requestCode) {
        if (requestCode == 7) {
            shareImage();
        }
    }


    private void shareImage() {

        try {
            // Installs an empty VM policy, which turns off the StrictMode VM checks, including the
            // file-URI exposure check, for the whole process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new task is created on each call, since an AsyncTask instance can only be executed
        // once.
        new ShareAsy(this).execute();

    }

    /**
     * Static nested task that holds the activity only through a WeakReference. Each phase first
     * checks that the activity still exists and is not finishing, and bails out if not.
     */
    static class ShareAsy extends AsyncTask<Void, Void, Uri> {
        private final WeakReference<Water_Wallpaper_Apply> weakReference;
        private ProgressDialog dialog;

        ShareAsy(Water_Wallpaper_Apply context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            Water_Wallpaper_Apply activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // ProgressDialog.show creates and displays an indeterminate dialog; onPostExecute
            // dismisses it.
            dialog = ProgressDialog.show(activity, "", "In Progress ...", true);
            dialog.show();
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            Water_Wallpaper_Apply activity = weakReference.get();
            if (activity == null) {
                return null;
            }

            if (activity.isFinishing()) {
                return null;
            }

            // Runs off the main thread and reads loadedBitmap directly. Q and later go through
            // MediaStore, older versions write a file; either way a null result means nothing was
            // saved.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    activity.getUriFromAndroidQ(activity.loadedBitmap) :
                    activity.getUriFromAndroidQBelow(activity.loadedBitmap);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            Water_Wallpaper_Apply activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Asks the media scanner to index the saved image so galleries can see it.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // The flag is read when the save ends, so the last of share or download tapped decides
            // whether a chooser opens.
            if (shareImage) {
                if (uri != null) {
                    String authority = "com.cydelix.water.live.wallpaper.animation.amazing.provider";
                    // Looks up the file path behind the saved URI, then wraps that file in a
                    // content URI from this app's FileProvider authority.
                    Uri downloadUri = FileProvider.getUriForFile(activity, authority, new File(activity.getRealPathFromURI(uri)));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, downloadUri);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(intent, "via"));
                    // The flag is only cleared after a successful share; on error it stays set
                    // until the next onCreate or download tap.
                    shareImage = false;
                } else {
                    Toast.makeText(activity, "Error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Uri getUriFromAndroidQ(Bitmap bitmap) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        // Names the file after the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpeg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // Places the image under Pictures/football in shared storage; MediaStore creates the
        // folder as needed.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME);
        // insert can return null, and so does a failed write, after removing its empty entry.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        Log.e("file_uri", uri.toString());
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            // Writes the bitmap as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();

        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            // Deletes the empty MediaStore entry created by insert, so a failed save leaves no
            // blank image behind.
            resolver.delete(uri, null, null);
            return null;
        } catch (IOException e) {

            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }

    private Uri getUriFromAndroidQBelow(Bitmap bitmap) {

        // Builds the older-device path: the public DCIM directory plus the football subfolder.
        String fileUriPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + FOLDER_NAME;

        File storageDirectory = new File(fileUriPath);

        // The result of mkdirs is only logged; if it fails, opening the stream below throws
        // FileNotFoundException and the method returns null.
        if (!storageDirectory.exists()) {
            boolean check = storageDirectory.mkdirs();
            Log.d("isCreated", "" + check);
        }

        File file = new File(storageDirectory, System.currentTimeMillis() + ".jpeg");

        try (FileOutputStream fs = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);
            fs.flush();
        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            // The stream never opened here, so there is no partial file to delete.
            return null;
        } catch (IOException e) {
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            file.delete();
            return null;
        }
        // A failed write returns null above, so the caller never gets a missing or empty file.
        return Uri.fromFile(file);
    }

    /**
     * Resolves a URI to a filesystem path by reading the DATA column of the first row of a query.
     * If the query returns no cursor, it falls back to the URI's own path component.
     */
    private String getRealPathFromURI(Uri uri) {
        String path = "";
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            path = cursor.getString(columnIndex);
            cursor.close();
        } else {
            path = uri.getPath();
        }
        return path;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (dialogsetWallpaper != null) {
            dialogsetWallpaper.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Shows the loading GIF and sets isSettingWallpaper before the worker thread starts, so back
     * presses are blocked for the whole operation.
     */
    private void setWallpaperAsync(final Bitmap bitmap, int option) {
        loadingGif.setVisibility(View.VISIBLE);
        isSettingWallpaper = true;
        new Thread(() -> {
            // Runs off the UI thread because WallpaperManager.setBitmap does disk work; the result
            // is then handed back via runOnUiThread.
            boolean success = setmyWallpaper(bitmap, option);
            runOnUiThread(() -> {
                loadingGif.setVisibility(View.GONE);
                isSettingWallpaper = false;
                if (success) {
                    // On success the activity finishes only through the ad callback, after any
                    // interstitial has been handled.
                    MyApp.showInterstitialAd2IfAvailable(this, () -> finish());
                } else {
                    Toast.makeText(this, getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /**
     * Fits a copy of the bitmap inside the screen while keeping its aspect ratio, then applies the
     * image for the chosen target. Options are 0 for home, 1 for lock and 2 for both; any other
     * value on O and later sets nothing but still returns true.
     */
    private boolean setmyWallpaper(Bitmap b, int option) {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        // Get the current size of the screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Get the size of the bitmap
        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();

        //get image ratio and set it
        float imageRatio = (float) bitmapWidth / bitmapHeight;
        // Example: a 1080x2400 screen (ratio 0.45) and a 500x2000 image (ratio 0.25) take this
        // branch, so width = 2400 × 0.25 = 600 and the scaled size is 600x2400. A 1000x1000 image
        // takes the else branch instead: height = 1080 / 1.0 = 1080, giving 1080x1080.
        if ((float) screenWidth / screenHeight > imageRatio) {
            screenWidth = (int) (screenHeight * imageRatio);
        } else {
            screenHeight = (int) (screenWidth / imageRatio);
        }



        // Scale the bitmap to fit the screen while keeping its aspect ratio
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, screenWidth, screenHeight, true);

        // On O and later the full-size loadedBitmap is passed with a null crop rectangle and
        // allowBackup set to true; scaledBitmap is used only on older versions.
        try {
            // Check if the device is API level 26 or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Set the wallpaper using the appropriate method based on the user's choice
                switch (option) {
                    case 0: // Set the loaded bitmap as the wallpaper for the home screen
                        manager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 1: // Set the loaded bitmap as the wallpaper for the lock screen
                        manager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case 2: // Set the loaded bitmap as the wallpaper for both home and lock screens
                        manager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        manager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            } else {
                // For older devices, simply set the scaled bitmap as the wallpaper
                manager.setBitmap(scaledBitmap);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }


    @Override
    public void onBackPressed() {
        // Swallows back presses while a wallpaper is being applied, so the activity stays open
        // until the worker thread reports back.
        if (isSettingWallpaper) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Loads the URL as a Bitmap into a SimpleTarget. On success it stores the bitmap, displays it
     * and hides the spinner; on failure it starts a fresh load until the retry cap is reached.
     */
    private void loadBitmapFromUrl(String imageUrl) {
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                        loadedBitmap = bitmap;
                        wallpaperImage.setImageBitmap(loadedBitmap);
                        retryCount = 0; // Reset retry count on success
                        loadingGif.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // Retry logic
                        if (retryCount < MAX_RETRIES) {
                            retryCount++;
                            loadBitmapFromUrl(mehdiDesign); // Retry by calling the same method again
                        }
                    }
                });
    }

    private void showWallpaperOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wallpaper_options, null);
        builder.setView(dialogView);
        dialogsetWallpaper = builder.create();
        // A transparent window background lets the inflated layout's own shape show;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialogsetWallpaper.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogsetWallpaper.show();

        TextView homeScreen = dialogView.findViewById(R.id.home_screen);
        TextView lockScreen = dialogView.findViewById(R.id.lock_screen);
        TextView bothScreens = dialogView.findViewById(R.id.both_screens);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        // Each option starts the wallpaper job and then closes the dialog; the job runs on its own
        // thread, so dismissing does not interrupt it.
        homeScreen.setOnClickListener(v -> {
            setWallpaperAsync(loadedBitmap, 0);
            dialogsetWallpaper.dismiss();
        });

        lockScreen.setOnClickListener(v -> {
            setWallpaperAsync(loadedBitmap, 1);
            dialogsetWallpaper.dismiss();
        });

        bothScreens.setOnClickListener(v -> {
            setWallpaperAsync(loadedBitmap, 2);
            dialogsetWallpaper.dismiss();
        });

        cancel.setOnClickListener(v -> dialogsetWallpaper.dismiss());
    }


}
