/*
 * Shows the first wallpaper category as a shuffled grid with favourite toggles, and feeds Glide's
 * list preloader. The constructor shuffles categorie_Urls1 once, so the order holds for the
 * adapter's life. Each bind loads the URL at 300×500 with a small thumbnail, paints the heart from
 * the shared favourites list, and tags the position for both click handlers. A heart tap flips the
 * URL in that list and reports the new state to the DesignClickListener. A row tap opens
 * Water_Wallpaper_Apply with the URL and position.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.cydelix.water.live.wallpaper.animation.amazing.R;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Constant_App;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Wallpaper_Apply;
import com.cydelix.water.live.wallpaper.animation.amazing.water_listener.DesignClickListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Water_Wallpaper_Cat1 extends RecyclerView.Adapter<Water_AdapterHolderCategory> implements ListPreloader.PreloadModelProvider<String> {

    /**
     * This is a fixed-size view over the constant array, so it can't grow or shrink; the adapter
     * only reads it.
     */
    private final List<String> shuffledWallpapers;
    private final Context context;
    /**
     * This is the same list object the caller passed in, and heart taps add and remove URLs in it
     * directly.
     */
    private final List<String> favrtList;
    private Intent intent;
    private final DesignClickListener designClickListener;
    private final ViewPreloadSizeProvider<String> preloadSizeProvider;

    public Water_Wallpaper_Cat1(Context context, List<String> favourites, DesignClickListener designClickListener) {
        this.context = context;
        favrtList = favourites;
        this.designClickListener = designClickListener;
        preloadSizeProvider = new ViewPreloadSizeProvider<>();

        shuffledWallpapers = shuffleWallpapers(Water_Constant_App.categorie_Urls1);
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

        if (preloadSizeProvider != null) {
            // Gives the preload size provider a bound image view so preloaded requests can use
            // that view's measured size.
            preloadSizeProvider.setView(vh.imageView);
        }

        // The thumbnail is the same URL at a tenth of the 300×500 target, about 30×50 pixels, and
        // shows until the full image arrives. dontAnimate swaps the full image in without a fade.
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
            // The position was tagged at bind time and stays valid, since no row is ever added or
            // removed here.
            int favpos = (int) view.getTag();
            String favdel = shuffledWallpapers.get(favpos);

            // A URL already in the list is removed and reported as false; otherwise it is added
            // and reported as true. The icon changes before the listener runs.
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
        // Arrays.asList wraps the array without copying, so the shuffle also reorders
        // Water_Constant_App.categorie_Urls1 itself for any other reader.
        List<String> wlist = Arrays.asList(wallpapers);
        Collections.shuffle(wlist);
        return wlist;
    }

    @NonNull
    @Override
    public List<String> getPreloadItems(int position) {
        // One preload model per position: the URL at that index in the shuffled order.
        return Collections.singletonList(shuffledWallpapers.get(position));
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String item) {
        // Uses the same 300×500 override and centre crop as the bind request, so a preloaded image
        // is found in the cache when its row binds.
        return Glide.with(context).load(item).override(300, 500).centerCrop();
    }

    public ViewPreloadSizeProvider<String> getPreloadSizeProvider() {
        return preloadSizeProvider;
    }

}
