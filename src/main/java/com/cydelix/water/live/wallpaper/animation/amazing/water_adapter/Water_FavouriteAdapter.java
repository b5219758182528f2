/*
 * Shows the saved favourite wallpaper URLs as a grid where each row can be opened or unfavourited.
 * Each bind loads the row's URL with Glide and always shows a filled heart. Tapping the heart
 * deletes that URL through the database handler and then drops the row from the list. Tapping the
 * row starts Water_Favourite_Apply with the URL and the row's position. The list is the one handed
 * in by the constructor or by updateData, and this adapter removes entries from it in place.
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
import com.cydelix.water.live.wallpaper.animation.amazing.Water_Favourite_Apply;
import com.cydelix.water.live.wallpaper.animation.amazing.water_data.Water_DatabaseHandler;

import java.util.ArrayList;

public class Water_FavouriteAdapter extends RecyclerView.Adapter<Water_AdapterHolderCategory> {

    private final Context context;
    /**
     * This is the caller's own list object; removeItem shrinks it, so the caller sees each removal
     * too.
     */
    private ArrayList<String> images;

    public Water_FavouriteAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.context = context;
    }

    @NonNull
    @Override
    public Water_AdapterHolderCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_category_adapter_item, parent, false);
        return new Water_AdapterHolderCategory(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Water_AdapterHolderCategory vh, int position) {
        final String portraitUrl = images.get(position);
        // With the memory cache skipped, every bind reads the decoded result from disk or fetches
        // it again.
        Glide.with(vh.imageView.getContext())
                .load(portraitUrl)
                .placeholder(R.drawable.error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.error)
                .into(vh.imageView);

        vh.favouriteImage.setImageResource(R.drawable.ic_favorite_red);
        vh.favouriteImage.setOnClickListener(view -> {
            // The holder's current position, not one stored at bind time; a row already removed
            // but still animating out has none, so a second tap on it does nothing.
            int favpos = vh.getBindingAdapterPosition();
            if (favpos == RecyclerView.NO_POSITION) return;
            // The URL is read before removeItem, because removal shifts every later URL down one
            // index.
            String favdel = images.get(favpos);
            vh.favouriteImage.setImageResource(R.drawable.ic_favorite);
            favouriteClick(favdel);
            removeItem(favpos);
        });
        vh.itemView.setTag(position);
        vh.itemView.setOnClickListener(view -> {
            int mPosition = (int) view.getTag();
            Intent i = new Intent(context, Water_Favourite_Apply.class);
            i.putExtra("portraitUrl", portraitUrl);
            i.putExtra("position", mPosition);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void favouriteClick(String item) {
        try {
            // The handler is opened and closed around the single delete. Any exception is printed
            // and not rethrown, so the click handler goes on to remove the row either way.
            try (Water_DatabaseHandler databaseHandler = new Water_DatabaseHandler(context)) {
                databaseHandler.deleteRecord(item);
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Swaps in the new list reference and redraws every row; later removals act on this new list.
     */
    public void updateData(ArrayList<String> viewModels) {
        images = viewModels;
        notifyDataSetChanged();
    }

    private void removeItem(int position) {
        images.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed one to the end so their stored item tags shift down
        // by one.
        notifyItemRangeChanged(position, images.size());
    }
}
