/*
 * Works the same way as the popular-videos adapter but draws rows from
 * Water_Constant_App.animevideosLiveImages. Rows are inflated into Water_Live_ThemeHolder, and
 * binding loads the entry with a low-resolution thumbnail first. It then preloads the two
 * following entries and passes the tapped position to the supplied listener. The item count always
 * follows the array's current length.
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

public class Water_Live_Adapter_Anime extends RecyclerView.Adapter<Water_Live_ThemeHolder> {

    private final Context context;
    /**
     * Called with the bound position on each row tap.
     */
    private final Live_IRecyclerClickListener clickListener;

    public Water_Live_Adapter_Anime(Context context, Live_IRecyclerClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public Water_Live_ThemeHolder onCreateViewHolder( ViewGroup parent, int viewType)
    {
        // Passing the parent gives the row the parent's layout params, and attachToRoot false
        // leaves adding the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_live_theme_adapter, parent, false);
        return new Water_Live_ThemeHolder(view);
    }

    /**
     * Both Glide chains use the holder view's context, so the requests follow that view's
     * lifecycle. The thumbnail loads at 0.1 of the 300x500 size and is replaced when the full,
     * center-cropped image arrives.
     */
    @Override
    public void onBindViewHolder(@NonNull Water_Live_ThemeHolder holder, int position)
    {
        // Load the current image with a thumbnail using Glide

            Glide.with(holder.imageView.getContext())
                    .load(Water_Constant_App.animevideosLiveImages[position])
                    .thumbnail(Glide.with(holder.imageView.getContext())
                            .load(Water_Constant_App.animevideosLiveImages[position])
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
        preloadImage( position + 1);
        // For a 5-entry array, binding position 3 preloads index 4, while index 5 fails the length
        // check and is skipped.
        preloadImage( position + 2);

        // Set the OnClickListener for items
        holder.itemView.setOnClickListener(v -> clickListener.onClick(position));
    }


    /**
     * Indexes are always at least 1 here, so only the upper bound needs checking.
     */
    private void preloadImage(int index) {
        if (index < Water_Constant_App.animevideosLiveImages.length) {
            Glide.with(context)
                    .load(Water_Constant_App.animevideosLiveImages[index])
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload();
        }
    }


    @Override
    public int getItemCount()
    {
        // Read on every call, so the count matches whatever the array holds at that moment.
        return Water_Constant_App.animevideosLiveImages.length;
    }
}
