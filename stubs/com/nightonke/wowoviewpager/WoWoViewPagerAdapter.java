// Stand-in for WoWoViewPager 1.0.x's com.nightonke.wowoviewpager.WoWoViewPagerAdapter (not served): a pager
// adapter of blank pages, under the views that the pager animates.
package com.nightonke.wowoviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WoWoViewPagerAdapter extends FragmentStatePagerAdapter {
    private int fragmentsNumber;

    public WoWoViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragmentsNumber(int fragmentsNumber) {
        this.fragmentsNumber = fragmentsNumber;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return fragmentsNumber;
    }
}
