package com.cydelix.water.live.wallpaper.animation.amazing.water_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydelix.water.live.wallpaper.animation.amazing.R;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Constant_App;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Wallpaper_Apply;
import com.cydelix.water.live.wallpaper.animation.amazing.water_listener.DesignClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for the popular grid. It has the same cell behaviour as the category adapters but is
 * filled from Water_Constant_App.papularCategorie.
 */
public class Water_Wallpaper_Main_Papular extends RecyclerView.Adapter<Water_AdapterHolderCategory> {

    private final Context context;
    private final List<String> favrtList;
    private final List<String> shuffledWallpapers;
    private final DesignClickListener designClickListener;
    private Intent intent;

    public Water_Wallpaper_Main_Papular(Context context, List<String> favrtList, DesignClickListener designClickListener) {
        this.context = context;
        // The caller's list is stored, not copied, so every add and remove below changes the
        // caller's favourites directly.
        this.favrtList = favrtList;
        this.designClickListener = designClickListener;

        // Shuffle the popular wallpapers
        this.shuffledWallpapers = shuffleWallpapers(Water_Constant_App.papularCategorie);
    }

    @NonNull
    @Override
    public Water_AdapterHolderCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the category item layout
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_category_adapter_item, parent, false);
        return new Water_AdapterHolderCategory(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull Water_AdapterHolderCategory holder, int position) {
        // Get the URL of the wallpaper
        String wallpaperUrl = shuffledWallpapers.get(position);

        // Load image using Glide with thumbnail optimization
        Glide.with(holder.imageView.getContext())
                .load(wallpaperUrl)
                .thumbnail(Glide.with(holder.imageView.getContext())
                        .load(wallpaperUrl)
                        .sizeMultiplier(0.10f)
                        .override(300, 500))
                .override(300, 500)
                .centerCrop()
                .placeholder(R.drawable.error) // Placeholder during loading
                .error(R.drawable.error)       // Error image if loading fails
                .diskCacheStrategy(DiskCacheStrategy.ALL) // Cache loaded image
                .dontAnimate()
                .into(holder.imageView);

        // Set the tag for the favourite button to reference the position
        holder.favouriteImage.setTag(position);

        // Update the favorite button state based on whether the image URL is in the favorites list
        // Matching uses String.equals on the full URL, so a favourite saved under any other
        // spelling of the URL is not shown as red.
        if (!favrtList.isEmpty() && favrtList.contains(wallpaperUrl)) {
            holder.favouriteImage.setImageResource(R.drawable.ic_favorite_red);
        } else {
            holder.favouriteImage.setImageResource(R.drawable.ic_favorite);
        }

        // Favourite button click listener
        holder.favouriteImage.setOnClickListener(v -> {
            // The tag was boxed from position at bind time. Because views are recycled, it is
            // re-set on every bind so the click uses the current row.
            int clickedPosition = (int) v.getTag();
            String clickedImageUrl = shuffledWallpapers.get(clickedPosition);

            if (!favrtList.isEmpty() && favrtList.contains(clickedImageUrl)) {
                // Remove from favorites
                favrtList.remove(clickedImageUrl);
                holder.favouriteImage.setImageResource(R.drawable.ic_favorite);
                // The boolean tells the listener the new state: false after removal and true after
                // adding.
                designClickListener.favouriteClick(clickedImageUrl, false);
            } else {
                // Add to favorites
                favrtList.add(clickedImageUrl);
                holder.favouriteImage.setImageResource(R.drawable.ic_favorite_red);
                designClickListener.favouriteClick(clickedImageUrl, true);
            }
        });

        // Item click listener to apply the wallpaper
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            int itemPosition = (int) v.getTag();

            // Create an intent to start the Water_Wallpaper_Apply activity
            intent = new Intent(context, Water_Wallpaper_Apply.class);
            // The URL is captured at bind time, so it always matches the tag position set in the
            // same bind. The position extra is the index in the shuffled order.
            intent.putExtra("shareArr", wallpaperUrl);
            intent.putExtra("position", itemPosition);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return shuffledWallpapers.size(); // Return the total count of wallpapers
    }

    // Method to shuffle wallpapers using Collections.shuffle
    private List<String> shuffleWallpapers(String[] wallpaperArray) {
        // A copy, so each adapter keeps its own order and Water_Constant_App.papularCategorie
        // itself is never reordered under an earlier adapter.
        List<String> wallpapersList = new ArrayList<>(Arrays.asList(wallpaperArray));
        Collections.shuffle(wallpapersList); // Shuffle the list in place
        return wallpapersList;
    }
}
