/*
 * Supplies ViewPager pages from a list of fragments, one page per fragment added with addFragment,
 * in the order they were added.
 */
package com.obvifen.smarthome_app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RobotChangeAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public RobotChangeAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment){
        // There is no notifyDataSetChanged here, so fragments added after the adapter is attached
        // show only once the caller notifies it.
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
