/*
 * Shows a fixed set of theme categories in a two-column grid. onCreateView first binds the
 * RecyclerView to an adapter over an empty list and only then fills that list. The adapter and
 * fragment therefore share one list, and the adapter must be told of the change. No network is
 * used; every category comes from the hard-coded entries.
 */
package com.aldevik.keyboard.FlashStore.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.FlashStore.Adapter.ThemeStoreCategoryAdapter;
import com.aldevik.keyboard.FlashStore.ThemeStoreCategory;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class FlashStoreCategoryFragment extends Fragment {

    RecyclerView themesAllCategoryView;

    List<ThemeStoreCategory> themeStoreCategoryList;

    ThemeStoreCategoryAdapter themeStoreCategoryAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flash_store_category_fragment, container, false);

        themesAllCategoryView = view.findViewById(R.id.themesAllCategoryView);
        // The grid's own size does not depend on its contents, letting RecyclerView skip relaying
        // itself out when items change.
        themesAllCategoryView.setHasFixedSize(true);
        themesAllCategoryView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        themeStoreCategoryList = new ArrayList<>();
        themeStoreCategoryAdapter = new ThemeStoreCategoryAdapter(getContext(), themeStoreCategoryList);
        themesAllCategoryView.setAdapter(themeStoreCategoryAdapter);

        // Must run after the adapter is created, because it ends by notifying
        // themeStoreCategoryAdapter, which is still null before then.
        loadThemesAllCategory();

        return view;
    }

    void loadThemesAllCategory() {

        // Each call adds one tile, and its hex string becomes the tile tint through
        // Color.parseColor, so it must be a valid colour. Calling this method again would append
        // duplicates, since the list is never cleared.
        themeStoreCategoryList.add(new ThemeStoreCategory("abstract", "Abstract", "#FFE24F"));
        themeStoreCategoryList.add(new ThemeStoreCategory("nature", "Nature", "#2CFF45"));
        themeStoreCategoryList.add(new ThemeStoreCategory("travel", "Travel", "#6F30FF"));
        themeStoreCategoryList.add(new ThemeStoreCategory("people", "People", "#FF4F81"));
        themeStoreCategoryList.add(new ThemeStoreCategory("girls", "Girls", "#0267F9"));
        themeStoreCategoryList.add(new ThemeStoreCategory("entertainment", "Entertainment", "#B44FFF"));
        themeStoreCategoryList.add(new ThemeStoreCategory("animals", "Animals", "#FF8C8C"));
        themeStoreCategoryList.add(new ThemeStoreCategory("backgrounds", "Backgrounds", "#2CA5FF"));
        themeStoreCategoryList.add(new ThemeStoreCategory("fashion", "Fashion", "#FF8B1E"));
        themeStoreCategoryList.add(new ThemeStoreCategory("vehicle", "Vehicle", "#544FFF"));
        themeStoreCategoryList.add(new ThemeStoreCategory("sports", "Sports", "#0267F9"));
        themeStoreCategoryList.add(new ThemeStoreCategory("drinks", "Drinks", "#525C6A"));
        themeStoreCategoryList.add(new ThemeStoreCategory("music", "Music", "#30FFA7"));

        themeStoreCategoryAdapter.notifyDataSetChanged();

    }
}
