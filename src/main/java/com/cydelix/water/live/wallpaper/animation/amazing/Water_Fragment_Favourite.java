/*
 * Shows the saved favourites from Water_DatabaseHandler in a three-column grid, with an icon and
 * text in their place when there are none. The adapter starts empty and is filled by
 * refreshFavorites. That runs when the view is created and again on each onResume, so changes made
 * elsewhere appear when the user comes back.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_FavouriteAdapter;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import java.util.ArrayList;

public class Water_Fragment_Favourite extends Fragment {
    private ImageView favrt;
    private TextView textView;
    private Water_FavouriteAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.water_activity_favourite, container, false);


        favrt = v.findViewById(R.id.favt);
        textView = v.findViewById(R.id.textview);

        RecyclerView gridView = v.findViewById(R.id.view);

        // Use GridLayoutManager to manage the grid layout
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3); // 3 columns
        gridView.setLayoutManager(layoutManager);

        // Set item animator to null to prevent flickering
        gridView.setItemAnimator(null);

        // Initialize and set the adapter
        adapter = new Water_FavouriteAdapter(getContext(), new ArrayList<>());
        gridView.setAdapter(adapter);

        // Load and display the favorites
        refreshFavorites();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFavorites();
    }

    /**
     * Opens a new handler on each call and reads every stored record as a string, then replaces
     * the adapter data. The empty-state icon and text show only when the list is empty.
     */
    private void refreshFavorites() {
        Water_DatabaseHandler db = new Water_DatabaseHandler(getContext());
        ArrayList<String> paths = db.getAllRecords();

        // Update the adapter with new data
        adapter.updateData(paths);

        if (paths.size() > 0) {
            textView.setVisibility(View.GONE);
            favrt.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            favrt.setVisibility(View.VISIBLE);
        }
    }

}
