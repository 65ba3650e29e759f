/*
 * Serves a fixed list of fragments to a ViewPager by position, and reports no pages when the list
 * is null.
 */
package com.garteNix.ui.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * describe：Fragment适配器
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MessagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return null == fragments ? 0 : fragments.size();
    }
}
