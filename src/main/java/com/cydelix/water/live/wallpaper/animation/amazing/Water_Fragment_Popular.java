/*
 * Builds the popular tab. onCreateView inflates the layout, opens the favourites database, and
 * gives the adapter a three-column staggered grid, the favourite links as read at that moment, and
 * the heart listener. The listener writes each heart tap straight to the database, so the list the
 * adapter received is a snapshot that later taps do not change.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_Main_Papular;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;
import com.cydelix.water.live.wallpaper.animation.amazing.water_listener.DesignClickListener;

/**
 * The popular wallpapers in three staggered columns; a heart adds or removes the favourite.
 */
public class Water_Fragment_Popular extends Fragment {
    /**
     * Assigned in onCreateView. The listener below reads it when a heart is tapped, and the
     * listener only reaches the adapter after this assignment.
     */
    private Water_DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.water_fragment_popular, container, false);
        db = new Water_DatabaseHandler(getContext());
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new Water_Wallpaper_Main_Papular(getContext(), db.getAllRecords(), designClickListener));
        return v;
    }

    private final DesignClickListener designClickListener = (link, added) -> {
        if (added) {
            db.addRecord(link);
        } else {
            db.deleteRecord(link);
        }
    };
}
