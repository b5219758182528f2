/*
 * Wraps one inflated row and looks up its ImageView once, so every rebind by either adapter reuses
 * it.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_recycleradapter_live;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.R;

public class Water_Live_ThemeHolder extends RecyclerView.ViewHolder {

    ImageView imageView;

    public Water_Live_ThemeHolder(@NonNull View itemView)
    {
        super(itemView);
        // If the layout lacks R.id.video_view, imageView stays null and binding then throws.
        imageView=itemView.findViewById(R.id.video_view);
    }
}
