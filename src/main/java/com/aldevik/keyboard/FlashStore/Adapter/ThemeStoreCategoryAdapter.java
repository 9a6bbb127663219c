/*
 * Lists theme categories as tinted tiles with a name and opens the category screen for the tapped
 * one. Each bind recolours the tile's background image with the category's hex colour and sets the
 * label. The click handler passes both the display name and the key as extras. The list is shared
 * with the caller, who fills it and then notifies this adapter.
 */
package com.aldevik.keyboard.FlashStore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.aldevik.keyboard.FlashStore.FlashStoreCategoryView;
import com.aldevik.keyboard.FlashStore.ThemeStoreCategory;
import com.aldevik.keyboard.R;

import java.util.List;

public class ThemeStoreCategoryAdapter extends RecyclerView.Adapter<ThemeStoreCategoryAdapter.ThemeStoreCategoryAdapterViewHolder> {

    private Context context;

    private List<ThemeStoreCategory> themeStoreCategoryList;

    public ThemeStoreCategoryAdapter(Context context, List<ThemeStoreCategory> themeStoreCategoryList) {
        this.context = context;
        this.themeStoreCategoryList = themeStoreCategoryList;
    }

    @Override
    public ThemeStoreCategoryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.theme_store_category_view, null);
        return new ThemeStoreCategoryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeStoreCategoryAdapterViewHolder holder, int position) {
        // Marked final so the anonymous click listener below can capture the category bound at
        // this position.
        final ThemeStoreCategory themeStoreCategory = themeStoreCategoryList.get(position);

        // Color.parseColor accepts strings such as "#FFE24F" and throws IllegalArgumentException
        // on a malformed one, so every category colour must be a valid colour string or binding
        // that row fails.
        holder.themeCategoryBackgroundImageView.setColorFilter(Color.parseColor(themeStoreCategory.getBackgroundColor()));

        holder.themeCategoryNameView.setText(themeStoreCategory.getCategoryName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FlashStoreCategoryView.class);
                intent.putExtra("category_name", themeStoreCategory.getCategoryName());
                intent.putExtra("category_key", themeStoreCategory.getCategoryKey());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Both overrides defer to RecyclerView's defaults: no stable ids (NO_ID) and a single view
     * type 0, so every row uses the same holder layout.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return themeStoreCategoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the two views looked up once per inflated tile, so binding only sets colour, text and
     * listener.
     */
    class ThemeStoreCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView themeCategoryBackgroundImageView;
        TextView themeCategoryNameView;

        ThemeStoreCategoryAdapterViewHolder(View itemView) {
            super(itemView);

            themeCategoryBackgroundImageView = itemView.findViewById(R.id.themeCategoryBackgroundImageView);
            themeCategoryNameView = itemView.findViewById(R.id.themeCategoryNameView);
        }
    }
}
