/*
 * Backs a ViewPager with a list of fragments. getCount reports the list's size and getItem returns
 * the fragment at that index, so the page order is the list order.
 */
package com.aldevik.keyboard.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter{

    List<Fragment> fragmentList;
    public ViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself rather than a copy, so addFragment also grows that list,
        // and later changes to it change the pages.
        fragmentList = fragments;
    }

    /**
     * Starts with an empty list that addFragment fills, in tab order.
     */
    public ViewPagerAdapter(@NonNull FragmentManager fm) {
        this(fm, new ArrayList<>());
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
