/*
 * A fragment that inflates the menu layout and fills a three-column staggered grid with an adapter
 * given the context and a click listener. A tap copies the image URL and video URL at the tapped
 * position from two static arrays into static selected fields on Water_Constant_App, then starts
 * Live_View_Activity. The selection therefore travels through that shared static state, not
 * through intent extras.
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

import com.cydelix.water.live.wallpaper.animation.amazing.water_recycleradapter_live.Water_Live_Adapter_Anime;

public class Water_Anime_Fragment_LiveWallpaper extends Fragment {

    private RecyclerView recyclerView;
    private Water_Live_Adapter_Anime themeAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.water_live_activity_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check if activity is not null and fragment is added to prevent NPE
        if (getActivity() != null && isAdded()) {
            initRecyclerView(view);
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        themeAdapter = new Water_Live_Adapter_Anime(getContext(), imageClickListener);
        recyclerView.setAdapter(themeAdapter);
    }

    /**
     * The two arrays are read at the same index, so they must stay parallel and at least as long
     * as the adapter's item count.
     */
    private final Live_IRecyclerClickListener imageClickListener = position -> {
        Water_Constant_App.selectedLiveVideoImageUrl = Water_Constant_App.animevideosLiveImages[position];
        Water_Constant_App.selectedLiveVideoUrl = Water_Constant_App.animevideosLive[position];
        Intent intent = new Intent(getActivity(), Live_View_Activity.class);
        startActivity(intent);
    };
}
