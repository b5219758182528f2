/*
 * Shows a vertical list of double wallpapers. Once the view exists and the fragment is attached,
 * it derives item sizes from the display metrics and hands them to a Double_Wallpaper_Adapter.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.water_double_wallpapers.Double_Wallpaper_Adapter;

public class Fragment_Double extends Fragment  {
    public Fragment_Double() {
    }
    private Double_Wallpaper_Adapter themeAdapter;
    private RecyclerView recyclerView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView dereferences getActivity, so it runs only when an activity is present.
        if (getActivity() != null && isAdded()){

            initRecyclerView(view);

        }

    }

    private void initRecyclerView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080×2340 display gives 1080/2 + 100 = 640 wide and 2340/2 = 1170 high.
        int screenWidth = (dm.widthPixels / 2) + 100;
        int screenHeight = dm.heightPixels / 2;
        recyclerView = view.findViewById(R.id.recyclerView);
        // Keeps up to 20 off-screen item views cached.
        recyclerView.setItemViewCacheSize(20);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The adapter receives the computed item width and height.
        themeAdapter = new Double_Wallpaper_Adapter(getContext(), screenWidth, screenHeight);
        recyclerView.setAdapter(themeAdapter);
    }
}
