/*
 * Shows the third wallpaper category in a grid, shuffling categorie_Urls3 once at construction so
 * the order stays fixed while the adapter lives. On each bind the URL loads at 300×500 with a
 * tenth-size thumbnail, and the heart is filled when the shared favourites list contains that URL.
 * The bound position is tagged onto the heart and the row for their click handlers. A heart tap
 * toggles the URL in the list and passes the new state to the DesignClickListener. A row tap
 * launches Water_Wallpaper_Apply with the URL and position.
 */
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Water_Wallpaper_Cat3 extends RecyclerView.Adapter<Water_AdapterHolderCategory> {

    /**
     * This is a fixed-size list view over the constant array; nothing here adds or removes
     * entries.
     */
    private final List<String> shuffledWallpapers;
    private final Context context;
    /**
     * This is the same list instance the caller supplied, and it is edited directly on each heart
     * tap.
     */
    private final List<String> favrtList;
    private Intent intent;
    private final DesignClickListener designClickListener;

    public Water_Wallpaper_Cat3(Context context, List<String> favourites, DesignClickListener designClickListener) {
        this.context = context;
        favrtList = favourites;
        this.designClickListener = designClickListener;
        shuffledWallpapers = shuffleWallpapers(Water_Constant_App.categorie_Urls3);
    }

    @NonNull
    @Override
    public Water_AdapterHolderCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_category_adapter_item, parent, false);
        return new Water_AdapterHolderCategory(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Water_AdapterHolderCategory vh, int position) {
        final String portraitUrl = shuffledWallpapers.get(position);

        // The thumbnail is the same URL scaled by 0.1 from 300×500, about 30×50 pixels, and shows
        // before the full image; dontAnimate skips the crossfade.
        Glide.with(vh.imageView.getContext())
                .load(portraitUrl)
                .thumbnail(Glide.with(vh.imageView.getContext()).load(portraitUrl).sizeMultiplier(0.1f).override(300, 500))
                .override(300, 500)
                .centerCrop()
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(vh.imageView);

        vh.favouriteImage.setTag(position);
        if (!favrtList.isEmpty() && favrtList.contains(portraitUrl)) {
            vh.favouriteImage.setImageResource(R.drawable.ic_favorite_red);
        } else {
            vh.favouriteImage.setImageResource(R.drawable.ic_favorite);
        }
        vh.favouriteImage.setOnClickListener(view -> {
            // This reads the bind-time position from the tag, which stays correct because rows are
            // never inserted or removed.
            int favpos = (int) view.getTag();
            String favdel = shuffledWallpapers.get(favpos);

            // If the URL is present it is removed and reported as false; if absent it is added and
            // reported as true.
            if (!favrtList.isEmpty() && favrtList.contains(favdel)) {
                favrtList.remove(favdel);
                vh.favouriteImage.setImageResource(R.drawable.ic_favorite);
                designClickListener.favouriteClick(favdel, false);
            } else {
                favrtList.add(favdel);
                vh.favouriteImage.setImageResource(R.drawable.ic_favorite_red);
                designClickListener.favouriteClick(favdel, true);
            }
        });

        vh.itemView.setTag(position);
        vh.itemView.setOnClickListener(view -> {
            int mPosition = (int) view.getTag();
            intent = new Intent(context, Water_Wallpaper_Apply.class);
            intent.putExtra("shareArr", portraitUrl);
            intent.putExtra("position", mPosition);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return shuffledWallpapers.size();
    }

    private List<String> shuffleWallpapers(String[] wallpapers) {
        // The list wraps the array without a copy, so shuffling reorders
        // Water_Constant_App.categorie_Urls3 itself.
        List<String> wlist = Arrays.asList(wallpapers);
        Collections.shuffle(wlist);
        return wlist;
    }
}
