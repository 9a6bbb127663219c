/*
 * Shows theme preview images in a grid whose cells are sized from the screen width, and opens the
 * full theme when one is tapped. RecyclerView calls onCreateViewHolder to inflate a cell, and the
 * holder fixes the image height there. onBindViewHolder then loads the item's preview with Glide
 * and attaches the tap handler. getItemCount reads the list shared with the caller, so callers
 * must notify the adapter after changing it.
 */
package com.aldevik.keyboard.FlashStore.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.FlashStore.ThemeItems;
import com.aldevik.keyboard.FlashStore.ThemeStoreThemePreview;
import com.aldevik.keyboard.R;

import java.util.List;

public class GridThemesAdapter extends RecyclerView.Adapter<GridThemesAdapter.GridThemesAdapterViewHolder> {

    /**
     * Held as an Activity rather than a plain Context because the holder reads the window's
     * display metrics through it.
     */
    private Activity context;
    private List<ThemeItems> themes;

    public  GridThemesAdapter(Activity context, List<ThemeItems> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public GridThemesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.theme_store_theme_view, parent, false);

        return new GridThemesAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridThemesAdapterViewHolder holder, final int position) {

        final ThemeItems item = themes.get(position);

        Glide.with(context).load(item.getThemePreview())
                .placeholder(R.color.image_placeholder)
                .into(holder.themePreviewImageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives the full-size theme address under the "url" extra,
                // not the smaller preview image.
                Intent intent = new Intent(context, ThemeStoreThemePreview.class);
                intent.putExtra("url", item.getTheme());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class GridThemesAdapterViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView themePreviewImageView;

        public GridThemesAdapterViewHolder(View itemView) {
            super(itemView);

            themePreviewImageView = itemView.findViewById(R.id.themePreviewImageView);

            DisplayMetrics display = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(display);

            // Integer division quarters the screen width before adding 15, so a 1080-pixel-wide
            // screen gives 270 + 15 = 285 pixels of height for every cell.
            int height = (display.widthPixels/4) + 15;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            themePreviewImageView.setLayoutParams(params);

        }
    }

}
