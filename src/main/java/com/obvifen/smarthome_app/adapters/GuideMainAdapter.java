/*
 * Pages through fragments in the order addFragment appended them, one page per fragment, with
 * FragmentStatePagerAdapter managing their saved state.
 */
package com.obvifen.smarthome_app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideMainAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public GuideMainAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so a pager already using this adapter learns of the new
     * page only when the caller notifies it.
     */
    public void addFragment(final Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }
}
