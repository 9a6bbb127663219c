/*
 * Feeds a list of themes into a row of preview images, loading each preview with Glide over a
 * placeholder colour. When an item is tapped, it starts the preview screen with the theme's
 * full-size address. It binds like the grid adapter but leaves the image's size to the inflated
 * layout, so a plain Context is enough. The list is shared with its caller, who must notify the
 * adapter after changes.
 */
package com.aldevik.keyboard.FlashStore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.FlashStore.ThemeItems;
import com.aldevik.keyboard.FlashStore.ThemeStoreThemePreview;
import com.aldevik.keyboard.R;

import java.util.List;

public class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ThemesAdapterViewHolder> {

    private Context context;
    private List<ThemeItems> themes;

    public ThemesAdapter(Context context, List<ThemeItems> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public ThemesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.theme_store_theme_view, parent, false);

        return new ThemesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemesAdapterViewHolder holder, final int position) {

        // The item is read once at bind time and captured by the listener, so a tap opens the
        // theme this holder last bound.
        final ThemeItems item = themes.get(position);

        Glide.with(context).load(item.getThemePreview())
                .placeholder(R.color.image_placeholder)
                .into(holder.themePreviewImageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeStoreThemePreview.class);
                // The full-size image address, not the preview, goes under the "url" extra key.
                intent.putExtra("url", item.getTheme());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemesAdapterViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView themePreviewImageView;

        public ThemesAdapterViewHolder(View itemView) {
            super(itemView);

            themePreviewImageView = itemView.findViewById(R.id.themePreviewImageView);

        }
    }

}
