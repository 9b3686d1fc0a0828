/*
 * Serves the main screen's fragment pages in the order they were added, each with its own title.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen; each page's title shows on its tab.
 */
public class PageAdapter extends FragmentPagerAdapter {
    /**
     * Kept parallel to mTitles: addFragment appends to both, so index i of one always matches
     * index i of the other.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position that was never added throws IndexOutOfBoundsException; getCount keeps the
        // pager within added pages.
        return mTitles.get(position);
    }
}
