/*
 * Builds a fixed list of eight wallpaper categories, each a title paired with a drawable, and
 * shows it as a vertical list through Water_Wallpaper_HomeScreenAdapter. The list is rebuilt each
 * time the view is created.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.water_adapter.Water_Wallpaper_HomeScreenAdapter;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_HomeDataModel;

import java.util.ArrayList;
import java.util.List;

public class Water_Fragment_Cat extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.water_fragment_popular, container, false);
        // The order of the add calls is the order on screen, and the drawables are not used in
        // numeric order; for example, c5 is second and c2 is fifth.
        List<Water_HomeDataModel> dataList = new ArrayList<>();
        dataList.add(new Water_HomeDataModel("4k", R.drawable.c1));
        dataList.add(new Water_HomeDataModel("Phone Wallpaper", R.drawable.c5));
        dataList.add(new Water_HomeDataModel("Waterfall Wallpapers", R.drawable.c3));
        dataList.add(new Water_HomeDataModel("Flower Wallpapers", R.drawable.c4));
        dataList.add(new Water_HomeDataModel("Abstract Wallpaper", R.drawable.c2));
        dataList.add(new Water_HomeDataModel("Fish Wallpapers", R.drawable.c6));
        dataList.add(new Water_HomeDataModel("Black Wallpapers", R.drawable.c7));
        dataList.add(new Water_HomeDataModel("Water Drop Wallpapers", R.drawable.c8));


        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Set up adapter
        Water_Wallpaper_HomeScreenAdapter adapter = new Water_Wallpaper_HomeScreenAdapter(getContext(), dataList);
        recyclerView.setAdapter(adapter);
        return v;
    }


}
