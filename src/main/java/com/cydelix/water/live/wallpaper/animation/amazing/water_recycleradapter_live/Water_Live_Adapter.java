/*
 * Fills a RecyclerView from the shared array Water_Constant_App.videosPopularLiveImages, with one
 * row per entry and the row count taken from the array's length. onCreateViewHolder inflates a row
 * and wraps it in Water_Live_ThemeHolder. onBindViewHolder then loads that position's image into
 * the holder's ImageView with Glide, has preloadImage fetch the next two entries, and forwards
 * taps to the listener given at construction. The adapter keeps no copy of the data and reads the
 * array on every call.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_recycleradapter_live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydelix.water.live.wallpaper.animation.amazing.Live_IRecyclerClickListener;
import com.cydelix.water.live.wallpaper.animation.amazing.R;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Constant_App;

public class Water_Live_Adapter extends RecyclerView.Adapter<Water_Live_ThemeHolder> {
    private final Context context;
    /**
     * Gets the adapter position of a tapped row and does the screen-specific work for it.
     */
    private final Live_IRecyclerClickListener clickListener;

    public Water_Live_Adapter(Context context, Live_IRecyclerClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Water_Live_ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_live_theme_adapter, parent, false);
        return new Water_Live_ThemeHolder(view);
    }

    /**
     * The thumbnail request decodes the same entry at a tenth of the 300x500 target, about 30x50,
     * and shows it until the full request finishes. The error drawable doubles as the placeholder,
     * and DiskCacheStrategy.RESOURCE caches the decoded, resized result.
     */
    @Override
    public void onBindViewHolder(@NonNull Water_Live_ThemeHolder holder, int position) {
        // Load the current image with a thumbnail using Glide

             Glide.with(holder.imageView.getContext())
                     .load(Water_Constant_App.videosPopularLiveImages[position])
                     .thumbnail(Glide.with(holder.imageView.getContext())
                             .load(Water_Constant_App.videosPopularLiveImages[position])
                             .sizeMultiplier(0.1f)
                             .override(300, 500))
                     .override(300, 500) // Set the size for the main image (adjust to match your ImageView size)
                     .centerCrop()
                     .placeholder(R.drawable.error)
                     .error(R.drawable.error)
                     .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                     .dontAnimate()
                     .into(holder.imageView);

        // Preload the next few images to ensure smoother scrolling
        preloadImage(position + 1);
        // preloadImage drops out-of-range indexes itself, so with 10 entries, binding position 8
        // preloads only index 9, and position 9 preloads nothing.
        preloadImage(position + 2);

        // Set the OnClickListener for items
        holder.itemView.setOnClickListener(v -> clickListener.onClick(position));
    }

    /**
     * Preloads are bound to the constructor's context rather than a row view, and they use no
     * override or crop.
     */
    private void preloadImage(int index) {
        if (index < Water_Constant_App.videosPopularLiveImages.length) {
            Glide.with(context)
                    .load(Water_Constant_App.videosPopularLiveImages[index])
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload();
        }
    }

    @Override
    public int getItemCount() {
        return Water_Constant_App.videosPopularLiveImages.length;
    }
}
