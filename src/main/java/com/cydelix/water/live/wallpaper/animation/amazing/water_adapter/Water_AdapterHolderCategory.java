/*
 * Holds the two image views of one inflated grid cell, looked up once by id so adapters binding
 * the cell reuse them: the wallpaper preview and the favourite heart.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.R;

public class Water_AdapterHolderCategory extends RecyclerView.ViewHolder {
    ImageView favouriteImage;
    ImageView imageView;

    public Water_AdapterHolderCategory(View view) {
        super(view);
        this.imageView = view.findViewById(R.id.image_item1);
        this.favouriteImage = view.findViewById(R.id.favouriteImage);
    }
}
