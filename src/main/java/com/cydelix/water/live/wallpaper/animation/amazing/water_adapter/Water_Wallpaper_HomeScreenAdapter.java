package com.cydelix.water.live.wallpaper.animation.amazing.water_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.water.live.wallpaper.animation.amazing.R;
import com.cydelix.water.live.wallpaper.animation.amazing.Wallpaper_CategoryActivity;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_HomeDataModel;

import java.util.List;

/**
 * Adapter for the home list of categories. Each card shows a title and a drawable thumbnail, and
 * tapping it opens Wallpaper_CategoryActivity.
 */
public class Water_Wallpaper_HomeScreenAdapter extends RecyclerView.Adapter<Water_Wallpaper_HomeAdapterHolder> {

    Context context;
    List<Water_HomeDataModel> categoryModel;

    public Water_Wallpaper_HomeScreenAdapter(Context context, List<Water_HomeDataModel> categoryModel) {
        this.context = context;
        // The list is kept by reference, so any change to it needs a notify call before the view
        // reflects it.
        this.categoryModel = categoryModel;
    }

    @NonNull
    @Override
    public Water_Wallpaper_HomeAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate layout for home screen item
        View view = LayoutInflater.from(context).inflate(R.layout.water_category_home_adapter_item, parent, false);
        return new Water_Wallpaper_HomeAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Water_Wallpaper_HomeAdapterHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Set title and image for the home item
        holder.title.setText(categoryModel.get(position).getTitle());
        // getThumbnail must return a drawable resource id, because setImageResource takes an id,
        // not a URL.
        holder.image0.setImageResource(categoryModel.get(position).getThumbnail());

        // Set an OnClickListener to navigate to the category activity on item click
        holder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(context, Wallpaper_CategoryActivity.class);
            // The category is passed by its display title under the "GearsDataBase" key, so the
            // receiving activity must match this exact title text.
            intent.putExtra("GearsDataBase", categoryModel.get(position).getTitle());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return categoryModel.size(); // Get the total count of items
    }
}
