/*
 * Same paging as ViewPagerAdapter but typed to MyFragment elements; FragmentPagerAdapter calls
 * getItem only for positions whose fragment the FragmentManager does not already hold.
 */
package com.aldevan.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldevan.app.fragment.MyFragment;

public class WelcomeViewPagerAdapter extends FragmentPagerAdapter{
    private MyFragment[] frags;
    public WelcomeViewPagerAdapter(FragmentManager fm,MyFragment[] frags) {
        super(fm);
        this.frags=frags;
    }

    /**
     * Leaves frags null, so paging needs the two-argument constructor.
     */
    public WelcomeViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return frags[position];
    }

    @Override
    public int getCount() {
        return frags.length;
    }

}
