/*
 * Shows a three-column staggered grid of wallpapers for one category, chosen by matching the
 * "GearsDataBase" intent extra case-insensitively against fixed titles. The match picks one of
 * eight adapter classes and the header text, and any unmatched title gets the 4K adapter. Each
 * adapter receives the list from the database handler plus a listener that writes favourite
 * toggles back through that same handler. onResume repeats the title test to refresh the adapter
 * that onCreate built, so the two chains must name the same title-to-field pairs. Insets become
 * margins on the root layout, a no-network dialog may appear after setup, and Glide caches are
 * cleared on destroy.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat1;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat2;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat3;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat4;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat5;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat6;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat7;
import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Cat8;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;
import com.cydelix.water.live.wallpaper.animation.amazing.water_listener.DesignClickListener;

import java.util.ArrayList;

public class Wallpaper_CategoryActivity extends AppCompatActivity     {

    /**
     * Category title from the intent, read in both onCreate and onResume; it is dereferenced with
     * no null check, so callers must always supply the extra.
     */
    String message;
    /**
     * Shared by the initial list load and by the favourite listener, which adds and deletes links
     * through it.
     */
    private Water_DatabaseHandler db;

    /**
     * Per instance only the field whose title matched is assigned; the other seven stay null, and
     * onResume touches only the assigned one.
     */
    Water_Wallpaper_Cat1 categorie1;
    Water_Wallpaper_Cat2 categorie2;
    Water_Wallpaper_Cat3 categorie3;
    Water_Wallpaper_Cat4 categorie4;
    Water_Wallpaper_Cat5 categorie5;
    Water_Wallpaper_Cat6 categorie6;
    Water_Wallpaper_Cat7 categorie7;
    Water_Wallpaper_Cat8 categorie8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_activity_category);

        // Apply Edge-to-Edge
        setupEdgeToEdge();

        // Test mode check for ads
        if (!Water_Constant_App.isTestMode) {
            Log.d("AdTest", "Ads are disabled for testing mode");
        }

        Intent i = getIntent();
        // getStringExtra returns null when the extra is absent.
        message = i.getStringExtra("GearsDataBase");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tvCategoryTitle = findViewById(R.id.tvCategoryTitle);

        // Built before the branches because every branch reads from it, and the listener writes
        // through it later.
        db = new Water_DatabaseHandler(this);
        ArrayList<String> wallpapers;

        // Every branch loads the same getAllRecords list and differs only in adapter class and
        // title; unmatched text falls through to the 4K adapter.
        if (message.equalsIgnoreCase("Water Drop Wallpapers")) {
            wallpapers = db.getAllRecords();
            categorie1 = new Water_Wallpaper_Cat1(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie1);
            tvCategoryTitle.setText("Water Drop Wallpapers");
        } else if (message.equalsIgnoreCase("Fish Wallpapers")) {
            wallpapers = db.getAllRecords();
            categorie3 = new Water_Wallpaper_Cat3(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie3);
            tvCategoryTitle.setText("Fish Wallpapers");
        } else if (message.equalsIgnoreCase("Flower Wallpapers")) {
            wallpapers = db.getAllRecords();
            categorie4 = new Water_Wallpaper_Cat4(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie4);
            tvCategoryTitle.setText("Flower Wallpapers");
        } else if (message.equalsIgnoreCase("Abstract Wallpaper")) {
            wallpapers = db.getAllRecords();
            categorie5 = new Water_Wallpaper_Cat5(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie5);
            tvCategoryTitle.setText("Abstract Wallpaper");
        } else if (message.equalsIgnoreCase("Black Wallpapers")) {
            wallpapers = db.getAllRecords();
            categorie6 = new Water_Wallpaper_Cat6(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie6);
            tvCategoryTitle.setText("Black Wallpapers");
        } else if (message.equalsIgnoreCase("Waterfall Wallpapers")) {
            wallpapers = db.getAllRecords();
            categorie7 = new Water_Wallpaper_Cat7(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie7);
            tvCategoryTitle.setText("Waterfall Wallpapers");
        } else if (message.equalsIgnoreCase("Phone Wallpaper")) {
            wallpapers = db.getAllRecords();
            categorie8 = new Water_Wallpaper_Cat8(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie8);
            tvCategoryTitle.setText("Phone Wallpaper");
        } else {
            wallpapers = db.getAllRecords();
            categorie2 = new Water_Wallpaper_Cat2(Wallpaper_CategoryActivity.this, wallpapers, designClickListener);
            recyclerView.setAdapter(categorie2);
            tvCategoryTitle.setText("4K");
        }

        // Three columns scrolling vertically, applied whichever adapter was chosen.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // Back button
        findViewById(R.id.btnCategoryMenu).setOnClickListener(v -> finish());

        // Internet check
        if (!Water_NetworkUtils.isNetworkAvailable(this)) {
            // The check runs once at creation, and the grid is set up whether or not the dialog
            // appears.
            Water_Dialog_InternetAvailable.showNoInternetDialog(Wallpaper_CategoryActivity.this);
        }
    }

    // ---------- Edge-to-Edge support ----------
    private void setupEdgeToEdge() {
        // On API 30 and later both bar types are kept shown and can be revealed transiently by
        // swipe; older versions instead let content draw behind the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }

        // Disable navigation bar contrast enforcement
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Guarded because this window method exists only from API 29.
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Handle insets dynamically
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootLayout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The cast requires that the root view's parent supplies MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.leftMargin = systemBars.left;
            params.topMargin = systemBars.top;
            params.rightMargin = systemBars.right;
            params.bottomMargin = systemBars.bottom;
            v.setLayoutParams(params);
            // Consuming the insets stops child views from receiving them again and adding a second
            // inset on top of the margins.
            return WindowInsetsCompat.CONSUMED;
        });

    }

    /**
     * A true flag stores the link as a favourite and a false flag removes it; the database is the
     * only state changed here.
     */
    private final DesignClickListener designClickListener = new DesignClickListener() {
        @Override
        public void favouriteClick(String link, boolean added) {
            if (added) {
                db.addRecord(link);
            } else {
                db.deleteRecord(link);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The order differs from onCreate, but the titles are distinct, so each one still reaches
        // the field it was assigned to.
        if (message.equalsIgnoreCase("Water Drop Wallpapers")) {
            categorie1.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Abstract Wallpaper")) {
            categorie5.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Black Wallpapers")) {
            categorie6.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Fish Wallpapers")) {
            categorie3.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Flower Wallpapers")) {
            categorie4.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Waterfall Wallpapers")) {
            categorie7.notifyDataSetChanged();
        } else if (message.equalsIgnoreCase("Phone Wallpaper")) {
            categorie8.notifyDataSetChanged();
        } else {
            categorie2.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Memory cache is cleared on the calling thread, while Glide requires disk cache
            // clearing off the main thread, hence the separate thread; the catch covers only
            // exceptions thrown before that thread starts.
            Glide.get(this).clearMemory();
            new Thread(() -> Glide.get(this).clearDiskCache()).start();
        } catch (Exception e) {
            Log.e("GlideCache", "Error clearing Glide cache", e);
        }
    }
}
