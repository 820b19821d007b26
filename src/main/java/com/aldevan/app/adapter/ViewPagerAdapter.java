/*
 * Serves a fixed array of fragments to a ViewPager, one page per element, using the position
 * directly as the array index.
 */
package com.aldevan.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter{
    private Fragment[] flags;
    public ViewPagerAdapter(FragmentManager fm,Fragment[] flags) {
        super(fm);
        this.flags=flags;
    }

    /**
     * Leaves the array null, so getItem and getCount need an instance built with the two-argument
     * constructor.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return flags[position];
    }

    @Override
    public int getCount() {
        return flags.length;
    }

}
