/*
 * FragmentPagerAdapter over two parallel arrays: page i shows fragments[i] and is titled
 * titles[i]. The page count comes from fragments alone, so titles must be at least as long, or
 * getPageTitle throws for the extra pages.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fragments with their tab titles, at the same index.
 */
public class VideoPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    public VideoPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
