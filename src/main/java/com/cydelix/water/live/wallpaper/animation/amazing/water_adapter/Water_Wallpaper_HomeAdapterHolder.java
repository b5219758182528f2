/*
 * Caches the title, cover image and card views once per inflated item, so binding a recycled row
 * needs no new lookups.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.R;

/**
 * Holds the views of water_category_home_adapter_item.
 */
public class Water_Wallpaper_HomeAdapterHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private, so the adapters in this package read and set the views
     * directly.
     */
    TextView title;
    ImageView image0;
    View cardView;

    public Water_Wallpaper_HomeAdapterHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        image0 = view.findViewById(R.id.image0);
        cardView = view.findViewById(R.id.cardView);
    }
}
