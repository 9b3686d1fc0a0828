/*
 * Serves a list of LearnItemFragment pages that is handed in after construction through
 * setFragments.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmetia.englishpronunciation.fragment.LearnItemFragment;

import java.util.List;

/**
 * Pages over the presenter's own fragments, so its calls reach the pages shown. Titles are 1..n.
 */
public class ItemPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until setFragments runs; getCount then reports 0, so the pager asks for no items.
     */
    private List<LearnItemFragment> mFragments;

    public ItemPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments = null;
    }

    public void setFragments(List<LearnItemFragment> fragments) {
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions whose fragment is not yet in the
        // FragmentManager, so the listed instance is returned rather than a new one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 shows "1" and position 4 shows "5".
        return String.valueOf(position + 1);
    }
}
