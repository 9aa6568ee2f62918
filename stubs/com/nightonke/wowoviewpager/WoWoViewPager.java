// Stand-in for WoWoViewPager 1.0.x's com.nightonke.wowoviewpager.WoWoViewPager (no registry serves the library):
// a ViewPager that plays view animations as the pages scroll.
package com.nightonke.wowoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class WoWoViewPager extends ViewPager {
    private final List<ViewAnimation> viewAnimations = new ArrayList<>();

    public WoWoViewPager(Context context) {
        this(context, null);
    }

    public WoWoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewAnimation animation : viewAnimations) {
                    animation.play(position, positionOffset);
                }
            }
        });
    }

    public void addAnimation(ViewAnimation viewAnimation) {
        viewAnimations.add(viewAnimation);
    }
}
