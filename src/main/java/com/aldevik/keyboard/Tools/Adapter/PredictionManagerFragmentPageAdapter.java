/*
 * Supplies the prediction manager's pages to a pager: position 0 builds a new
 * PredictionManagerFragmentMyPrediction, and every other position builds a new
 * PredictionManagerFragmentAllUsage.
 */
package com.aldevik.keyboard.Tools.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.aldevik.keyboard.Tools.Fragment.PredictionManagerFragmentAllUsage;
import com.aldevik.keyboard.Tools.Fragment.PredictionManagerFragmentMyPrediction;

/**
 * Pages of the prediction manager, in tab order: "My Prediction", then "All Usage".
 */
public class PredictionManagerFragmentPageAdapter extends FragmentPagerAdapter {

    int tabCount;

    public PredictionManagerFragmentPageAdapter(FragmentManager fragmentManager, int tabCount) {
        // With this behaviour only the visible page reaches RESUMED, and the other pages stop at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PredictionManagerFragmentMyPrediction();
        }
        // If tabCount is above 2, positions 2 and up also get the All Usage page.
        return new PredictionManagerFragmentAllUsage();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
