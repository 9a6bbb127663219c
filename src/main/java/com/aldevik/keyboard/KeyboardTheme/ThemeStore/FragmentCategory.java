/*
 * Shows a fixed two-column grid of theme store categories and opens ThemeStoreCategoryView for the
 * one tapped. onCreateView builds an empty list and attaches the adapter. loadCategory then fills
 * the list with fourteen hard-coded entries and notifies the adapter. Each entry holds a display
 * name, a lowercase search key and a thumbnail image URL. The inner adapter is a non-static class,
 * so its click handler can use the fragment's getContext and startActivity, passing the category's
 * name and key as the "name" and "key" extras.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentCategory extends Fragment {

    RecyclerView themeStoreCategoryView;
    ThemeStoreCategoryAdapter themeStoreCategoryAdapter;
    List<ThemeStoreCategory> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_store_category, container, false);

        themeStoreCategoryView = view.findViewById(R.id.themeStoreCategoryView);

        // The adapter keeps a reference to this same list, so entries added later in loadCategory
        // appear once the adapter is notified.
        categoryList = new ArrayList<ThemeStoreCategory>();

        themeStoreCategoryAdapter = new ThemeStoreCategoryAdapter(getContext(), categoryList);

        themeStoreCategoryView.setHasFixedSize(true);
        // Two columns, so each tile takes roughly half the screen width.
        themeStoreCategoryView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        themeStoreCategoryView.setAdapter(themeStoreCategoryAdapter);

        loadCategory();

        return view;
    }

    /**
     * Categories are fixed in code, not fetched. The keys match the categoryArray in
     * FragmentThemeStoreMain, which draws its random feed from the same fourteen terms.
     */
    void loadCategory() {
        categoryList.add(
            new ThemeStoreCategory(
                "Backgrounds",
                "backgrounds",
                "https://cdn.pixabay.com/photo/2021/09/11/16/23/background-6616007__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Nature",
                "nature",
                "https://cdn.pixabay.com/photo/2021/08/25/07/23/nature-6572635__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Romantic",
                "romantic",
                "https://cdn.pixabay.com/photo/2021/09/06/05/55/love-6600904__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "People",
                "people",
                "https://cdn.pixabay.com/photo/2021/08/22/15/39/kid-6565461__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Religion",
                "religion",
                "https://cdn.pixabay.com/photo/2017/04/08/22/26/buddhism-2214532__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Places",
                "places",
                "https://cdn.pixabay.com/photo/2021/06/27/03/06/supreme-administrative-court-6367607__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Animals",
                "animals",
                "https://cdn.pixabay.com/photo/2018/08/12/16/59/parrot-3601194__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Food",
                "food",
                "https://cdn.pixabay.com/photo/2021/09/06/01/13/coffee-6600644__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Sports",
                "sports",
                "https://cdn.pixabay.com/photo/2017/11/11/21/55/freedom-2940655__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Travel",
                "travel",
                "https://cdn.pixabay.com/photo/2021/09/18/12/34/beach-6635008__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Buildings",
                "buildings",
                "https://cdn.pixabay.com/photo/2021/08/20/14/53/monastery-6560623__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Music",
                "music",
                "https://cdn.pixabay.com/photo/2019/05/20/10/28/violin-4216384__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Girls",
                "girls",
                "https://cdn.pixabay.com/photo/2014/05/03/00/56/summerfield-336672__340.jpg"
            )
        );

        categoryList.add(
            new ThemeStoreCategory(
                "Mountain",
                "mountain",
                "https://cdn.pixabay.com/photo/2015/04/20/17/39/man-731900__340.jpg"
            )
        );

        // Needed because the list is filled after the adapter was attached in onCreateView;
        // without it the adapter is not told that fourteen items were added.
        themeStoreCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Plain value holder for one category: the name shown on the tile, the key passed on as the
     * search term, and the thumbnail URL.
     */
    private static class ThemeStoreCategory {

        String categoryName;
        /**
         * Lowercase key sent to ThemeStoreCategoryView in the "key" extra; the display name goes
         * separately in "name".
         */
        String key;
        String thumbnail;

        public ThemeStoreCategory(String categoryName, String key, String thumbnail) {
            this.categoryName = categoryName;
            this.key = key;
            this.thumbnail = thumbnail;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getKey() {
            return key;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * Non-static so it can call the enclosing fragment's getContext and startActivity from its
     * click handler.
     */
    private class ThemeStoreCategoryAdapter extends RecyclerView.Adapter<ThemeStoreCategoryAdapter.ThemeStoreCategoryAdapterViewHolder> {

        Context context;
        List<ThemeStoreCategory> storeCategoryList;

        public ThemeStoreCategoryAdapter(Context context, List<ThemeStoreCategory> storeCategoryList) {
            this.context = context;
            this.storeCategoryList = storeCategoryList;
        }

        @NonNull
        @Override
        public ThemeStoreCategoryAdapter.ThemeStoreCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_theme_store_category, parent, false);

            return new ThemeStoreCategoryAdapter.ThemeStoreCategoryAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThemeStoreCategoryAdapterViewHolder holder, int position) {

            // Final so the click listener below can read the category bound to this tile.
            final ThemeStoreCategory themeStoreCategory = storeCategoryList.get(position);

            // Unlike LiveThemesAdapter, no centerCrop is requested here.
            Glide.with(context).load(themeStoreCategory.getThumbnail())
                .placeholder(android.R.color.darker_gray)
                .into(holder.themeStoreCategoryThumbnailView);

            holder.themeStoreCategoryNameView.setText(themeStoreCategory.getCategoryName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the fragment's getContext rather than the adapter's context field.
                    Intent i = new Intent(getContext(), ThemeStoreCategoryView.class);

                    i.putExtra("name", themeStoreCategory.getCategoryName());
                    i.putExtra("key", themeStoreCategory.getKey());

                    startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            return storeCategoryList.size();
        }

        public class ThemeStoreCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

            ImageView themeStoreCategoryThumbnailView;
            TextView themeStoreCategoryNameView;

            public ThemeStoreCategoryAdapterViewHolder(@NonNull View itemView) {
                super(itemView);

                themeStoreCategoryThumbnailView = itemView.findViewById(R.id.themeStoreCategoryThumbnailView);
                themeStoreCategoryNameView = itemView.findViewById(R.id.themeStoreCategoryNameView);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                final int devicewidth = displayMetrics.widthPixels;

                // Same sizing rule as LiveThemesAdapter but 75 pixels taller instead of 25: on a
                // 1080-pixel-wide screen, 1080 / 2 / 2 + 75 = 345.
                int height = devicewidth/2/2 + 75;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        height);

                // Here the whole row view is resized, whereas LiveThemesAdapter resizes only its
                // image view.
                itemView.setLayoutParams(layoutParams);
            }
        }

    }

}
