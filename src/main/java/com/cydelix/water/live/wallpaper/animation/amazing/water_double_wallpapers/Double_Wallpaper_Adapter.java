/*
 * Fills the double-wallpaper grid straight from the static
 * Water_Constant_App.double_view_thumbnail array, so the row count and each row's image follow
 * that array. Every bound row gets the fixed width and height passed in, both on its view and as
 * Glide's decode size. A tap starts Double_Wallpaper_Activity, which uses the index to pick the
 * pair.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_double_wallpapers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cydelix.water.live.wallpaper.animation.amazing.Double_Wallpaper_Activity;
import com.cydelix.water.live.wallpaper.animation.amazing.R;
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Constant_App;

/**
 * One row per double_view_thumbnail entry, shown at the given size; a tap opens the pair's screen
 * with the row's index as "position".
 */
public class Double_Wallpaper_Adapter extends RecyclerView.Adapter<Double_Wallpaper_Adapter.Holder> {
    private final Context context;
    private final int width;
    private final int height;

    public Double_Wallpaper_Adapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.double_wallpaper_adapter_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Set on every bind, so each recycled row gets the size given to this adapter rather than
        // the item layout's own.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        holder.imageView.setLayoutParams(params);
        // override decodes the image at the row's size, and the error drawable doubles as the
        // placeholder while the image loads.
        Glide.with(holder.imageView.getContext())
                .load(Water_Constant_App.double_view_thumbnail[position])
                .override(width, height)
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, Double_Wallpaper_Activity.class);
            // getAdapterPosition is read at tap time rather than captured from the bind, so the
            // extra matches the row's current place; tapping row 3 sends position 3.
            intent.putExtra("position", holder.getAdapterPosition());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return Water_Constant_App.double_view_thumbnail.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
