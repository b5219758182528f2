/*
 * Shows live wallpaper thumbnails in a three-column staggered grid. When one is tapped, it records
 * the chosen preview image URL and video URL in static fields of Water_Constant_App, then opens
 * Live_View_Activity. The grid is built in onViewCreated, and only while the fragment is attached
 * to an activity.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cydelix.water.live.wallpaper.animation.amazing.water_recycleradapter_live.Water_Live_Adapter;

public class Water_Fragment_LiveWallpaper extends Fragment {

    private Water_Live_Adapter themeAdapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.water_live_activity_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null && isAdded()) {
            initRecyclerView(view);
        }
    }

    private void initRecyclerView(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        themeAdapter = new Water_Live_Adapter(getContext(), imageClickListener);
        recyclerView.setAdapter(themeAdapter);
    }

    /**
     * The tapped position indexes both arrays, so videosPopularLiveImages and videosPopularLive
     * must stay parallel. The started activity gets no extras; the choice reaches it only through
     * these two static fields.
     */
    private final Live_IRecyclerClickListener imageClickListener = position -> {

        Water_Constant_App.selectedLiveVideoImageUrl=Water_Constant_App.videosPopularLiveImages[position];
        Water_Constant_App.selectedLiveVideoUrl=Water_Constant_App.videosPopularLive[position];
        Intent i=new Intent(getActivity(),Live_View_Activity.class);
        startActivity(i);

    };
}
