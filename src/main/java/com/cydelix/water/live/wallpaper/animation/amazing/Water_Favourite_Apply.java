/*
 * Shows one wallpaper image fetched by URL and lets the user apply it to the home screen, lock
 * screen or both, save it to shared storage, or save it and then share it. onCreate starts a Glide
 * bitmap load into loadedBitmap, and every action button checks that field first, showing "Image
 * not loaded yet" while it is null. Saving runs in the ShareAsy background task, which chooses the
 * MediaStore path or the DCIM file path by platform level. The task reads the static shareImage
 * flag to decide whether a share chooser follows. Applying runs on a plain thread,
 * isSettingWallpaper blocks the back button until it ends, and success closes the activity.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class Water_Favourite_Apply extends AppCompatActivity {
    LinearLayout bottomView;
    AlertDialog dialogsetWallpaper;

    String portraitUrl;

    ImageView wallpaperImage;

    private Bitmap mehndiBitmap;
    private Bitmap loadedBitmap;
    private ImageView loadingGif;
    /**
     * Static so the nested static task can read it: true means the save ends in a share chooser,
     * false means save only. The share and download buttons set it before each save, and it is
     * reset in onCreate and after a chooser opens.
     */
    public static boolean shareImage;
    /**
     * Counts failed loads of portraitUrl and is reset to zero on success. With MAX_RETRIES at 3, a
     * URL that always fails is requested four times in all, then loading stops and loadedBitmap
     * stays null.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 3;
    /**
     * True from the start of an apply until its result is posted back; onBackPressed reads it.
     */
    private boolean isSettingWallpaper = false;

    /**
     * Subfolder under Pictures (Q and above) or under DCIM (below Q) where saved JPEGs are
     * written.
     */
    private final String FOLDER_NAME = "football";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_activity_wallpaper_apply);
        // On API 30 and above the platform controller hides the bars, and a swipe brings them back
        // only for a while.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                // Hide both the status bar and the navigation bar
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // For Android 10 and below
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }

        // Adjust the bottom toolbar
        bottomView = findViewById(R.id.bottomView);
        // The window may draw behind the system bars, so the toolbar's bottom margin is set to the
        // bar inset to keep its buttons above the navigation bar. A zero inset leaves the layout
        // margin as it is. Returning CONSUMED stops the insets from reaching the view's children.
        ViewCompat.setOnApplyWindowInsetsListener(bottomView, (v, insets) -> {
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            if (bottomInset > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                params.bottomMargin = bottomInset; // Adjust bottom margin of the bottomView
                v.setLayoutParams(params);
            }
            return WindowInsetsCompat.CONSUMED;
        });

        // The field is static and can outlive an earlier instance, so it is cleared here to keep a
        // leftover true from turning a plain download into a share.
        shareImage = false;
        //get intent data
        Intent intent = getIntent();
        portraitUrl = intent.getStringExtra("portraitUrl");

        wallpaperImage = findViewById(R.id.viewpager2);

        loadingGif = findViewById(R.id.loadingGif);
        loadingGif.setVisibility(View.VISIBLE);
        // The bitmap request starts before the spinner GIF is bound; the spinner is hidden again
        // in onResourceReady.
        loadBitmapFromUrl(portraitUrl);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading_circle)
                .into(loadingGif);

        //set wallpaper
        findViewById(R.id.setWallpaper).setOnClickListener(view -> {
            if (loadedBitmap != null) {
                showWallpaperOptionsDialog();
            } else {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
            }
        });

        //use image for sharing
        findViewById(R.id.shareBtn).setOnClickListener(view -> {
            if (loadedBitmap != null) {
                shareImage = true;
                // On API 33 and above the save starts at once with no storage permission. Below
                // that, WRITE_EXTERNAL_STORAGE is checked first and the save runs from
                // onPermissionGranted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    shareImage();
                } else {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    askForPermissions(perms);
                }
            } else {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
            }

        });

        // Same save path as sharing but with shareImage set to false, so the image is only stored
        // and no chooser opens.
        findViewById(R.id.download).setOnClickListener(view -> {
            if (loadedBitmap != null) {
                shareImage = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    shareImage();
                } else {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    askForPermissions(perms);
                }
            } else {
                Toast.makeText(this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
            }

        });

        findViewById(R.id.btnMenu).setOnClickListener(view -> {
            finish();
        });
        // This is only a notice: the image load was already started above either way.
        if (!Water_NetworkUtils.isNetworkAvailable(this)) {
            Water_Dialog_InternetAvailable.showNoInternetDialog(this);
        }
    }

    //asking for runtime permission to save data
    private void askForPermissions(String[] permissions) {
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when
        // every permission is granted. For example, one denied permission gives -1 and leads to a
        // request with code 7, which onPermissionGranted matches.
        boolean permissionGranted = false;
        int permInt = 0;
        for (String permission : permissions) {
            permInt += ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        }
        if (permInt == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }

        final int MY_PERMISSIONS_REQUEST_SAVE = 7;
        if (!permissionGranted) {
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_SAVE);
        } else {
            onPermissionGranted(MY_PERMISSIONS_REQUEST_SAVE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same sum test as askForPermissions. An empty grantResults also sums to 0, so the length
        // check keeps an interrupted request from counting as granted.
        int permInt = 0;
        for (int i : grantResults) {
            permInt += i;
        }
        if ((permInt == PackageManager.PERMISSION_GRANTED) && (grantResults.length > 0)) {
            onPermissionGranted(requestCode);
        } else {
            Toast.makeText(this, "Permission Denied.", Toast.LENGTH_LONG).show();
        }
    }

    //calling share image
    private void onPermissionGranted(int requestCode) {
        if (requestCode == 7) {
            shareImage();
        }
    }

    //share image
    private void shareImage() {
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareAsy shareAsync = new ShareAsy(Water_Favourite_Apply.this);
        shareAsync.execute();
    }

    //saving the image through MediaStore for Q and above
    private Uri getUriFromAndroidQ(Bitmap bitmap) {
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        // The name is the current time in milliseconds plus ".jpeg", and RELATIVE_PATH places the
        // file under Pictures/football.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, System.currentTimeMillis() + ".jpeg");
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + FOLDER_NAME);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // insert can return null, and then nothing is written.
        if (uri == null) return null;
        Log.e("file_uri", uri.toString());
        try (OutputStream stream = resolver.openOutputStream(uri)) {
            //noinspection ConstantConditions
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            //noinspection ConstantConditions
            stream.flush();

        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            resolver.delete(uri, null, null);
            return null;
        } catch (IOException e) {
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        }

        // A failed write removes its empty row and returns null above.
        return uri;
    }

    //saving the image as a file in DCIM below Q
    private Uri getUriFromAndroidQBelow(Bitmap bitmap) {

        // Below Q the JPEG is written straight into the public DCIM/football folder, which is
        // created if it is absent. The mkdirs result is only logged.
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + FOLDER_NAME);
        if (!myDir.exists()) {
            boolean created = myDir.mkdirs();
            Log.d("isCreated", "" + created);
        }

        File file = new File(myDir, System.currentTimeMillis() + ".jpeg");

        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (FileNotFoundException e) {
            Log.e("ERROR: ", " FIle Not Found");
            return null;
        } catch (IOException e) {
            Log.e("ERROR: ", "Unknown ERRROR :(");
            e.printStackTrace();
            file.delete();
            return null;
        }

        return Uri.fromFile(file);
    }

    //getting RealPath of the Uri
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }

    //Share Image Async
    static class ShareAsy extends AsyncTask<Void, Void, Uri> {

        private final WeakReference<Water_Favourite_Apply> weakReference;
        private ProgressDialog dialog;

        ShareAsy(Water_Favourite_Apply activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            Water_Favourite_Apply activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // An indeterminate spinner with no title stays up until onPostExecute.
            dialog = ProgressDialog.show(activity, "", "In Progress ...", true);
            dialog.show();
        }

        @Override
        protected Uri doInBackground(Void... param) {
            Water_Favourite_Apply activity = weakReference.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing()) return null;
            // The bitmap is read from the activity on the background thread; the callers only
            // start this task once loadedBitmap is non-null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return activity.getUriFromAndroidQ(activity.loadedBitmap);
            } else {
                return activity.getUriFromAndroidQBelow(activity.loadedBitmap);
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            dialog.dismiss();
            Water_Favourite_Apply activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A media scan request goes out after both save and share, so the saved file appears
            // in gallery apps.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            if (shareImage) {
                if (uri != null) {
                    // The real path is wrapped in a FileProvider content URI under the app's
                    // authority. getUriForFile throws IllegalArgumentException if no declared
                    // provider path covers the file.
                    String stringUri = activity.getRealPathFromURI(uri);
                    File f = new File(stringUri);
                    Uri contentUri = FileProvider.getUriForFile(activity, "com.cydelix.water.live.wallpaper.animation.amazing.provider", f);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.setType("image/jpeg");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(sharingIntent, "via"));

                    shareImage = false;

                } else {
                    Toast.makeText(activity, "Error...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows the spinner and blocks back, runs the apply on a new thread, then posts the result to
     * the UI thread to hide the spinner and toast. Only success finishes the activity.
     */
    private void setWallpaperAsync(Bitmap bitmap, int wallpaperType) {
        loadingGif.setVisibility(View.VISIBLE);
        isSettingWallpaper = true;
        new Thread(() -> {
            boolean success = setmyWallpaper(bitmap, wallpaperType);

            runOnUiThread(() -> {
                loadingGif.setVisibility(View.GONE);
                isSettingWallpaper = false;
                if (!success) {
                    Toast.makeText(this, getString(R.string.wallpaper_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }).start();
    }

    /**
     * Fits the image inside the screen while keeping its aspect ratio. For example, on a 1080x2400
     * screen (ratio 0.45) a 1000x1000 image (ratio 1.0) becomes 1080x1080, while a 500x2000 image
     * (ratio 0.25) becomes 600x2400. The scaled copy is used only in the pre-O branch.
     */
    private boolean setmyWallpaper(Bitmap bitmap, int wallpaperType) {
        WallpaperManager wpManager = WallpaperManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float screenRatio = (float) width / height;

        if (screenRatio > imageRatio) {
            width = (int) (height * imageRatio);
        } else {
            height = (int) (width / imageRatio);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        try {
            // On O and above, type 0 sets the home screen, 1 the lock screen and 2 both, through
            // two calls with the full loaded bitmap. A value outside 0 to 2 sets nothing yet still
            // returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                switch (wallpaperType) {
                    case 0:
                        wpManager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 1:
                        wpManager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case 2:
                        wpManager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        wpManager.setBitmap(loadedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            } else {
                wpManager.setBitmap(scaledBitmap); // Fallback for older Android versions
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // While an apply is running the back press is ignored, so the activity stays until the
        // result arrives.
        if (!isSettingWallpaper) {
            super.onBackPressed();
        }
    }

    @SuppressLint("CheckResult")
    private void loadBitmapFromUrl(String imageUrl) {
        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Storing the bitmap here is what enables all three action buttons.
                        loadedBitmap = resource;
                        wallpaperImage.setImageBitmap(resource);
                        retryCount = 0;
                        loadingGif.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Each failure re-requests the same URL until retryCount reaches
                        // MAX_RETRIES. After that the spinner stays and nothing more is tried.
                        if (retryCount < MAX_RETRIES) {
                            retryCount++;
                            loadBitmapFromUrl(portraitUrl);
                        }
                    }

                });
    }

    private void showWallpaperOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_wallpaper_options, null);
        builder.setView(dialogView);

        dialogsetWallpaper = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        Objects.requireNonNull(dialogsetWallpaper.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogsetWallpaper.show();

        TextView homeScreen = dialogView.findViewById(R.id.home_screen);
        TextView lockScreen = dialogView.findViewById(R.id.lock_screen);
        TextView bothScreens = dialogView.findViewById(R.id.both_screens);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        // Each option passes its type code (0 home, 1 lock, 2 both) to setWallpaperAsync, then
        // closes the dialog.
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

    @Override
    protected void onDestroy() {
        // Closes an open options dialog so its window is not leaked when the activity goes.
        if (dialogsetWallpaper != null) {
            dialogsetWallpaper.dismiss();
        }
        super.onDestroy();
    }

}
