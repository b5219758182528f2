/*
 * Reads every stored favourite link once and shows them in a two-column grid, and displays an
 * image and text placeholder instead when none are stored.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_FavouriteAdapter;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import java.util.ArrayList;

public class Wallpaper_FavouriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_activity_favourite);

        ImageView favt = findViewById(R.id.favt);
        TextView textview = findViewById(R.id.textview);

        // Get favorites from database
        Water_DatabaseHandler db = new Water_DatabaseHandler(this);
        // Loaded only in onCreate, so favourites changed elsewhere appear only after this activity
        // is recreated.
        ArrayList<String> array_list = db.getAllRecords();
        Water_FavouriteAdapter customAdapter = new Water_FavouriteAdapter(this, array_list);

        // Setup RecyclerView
        RecyclerView rv = findViewById(R.id.view);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setItemAnimator(null);
        rv.setAdapter(customAdapter);

        // Empty state handling
        if (array_list.size() <= 0) {
            textview.setVisibility(View.VISIBLE);
            favt.setVisibility(View.VISIBLE);
        } else {
            textview.setVisibility(View.GONE);
            favt.setVisibility(View.GONE);
        }
    }
}
