// Stand-in for WoWoViewPager 1.0.x's com.nightonke.wowoviewpager.ViewAnimation (not served): the page
// animations of one view.
package com.nightonke.wowoviewpager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimation {
    private final View view;
    private final List<WoWoTranslationAnimation> pageAnimations = new ArrayList<>();

    public ViewAnimation(View view) {
        this.view = view;
    }

    public void addPageAnimation(WoWoTranslationAnimation pageAnimation) {
        pageAnimations.add(pageAnimation);
    }

    /** Earlier pages' animations end where they stop; the current page's plays at its offset. */
    void play(int position, float positionOffset) {
        for (WoWoTranslationAnimation animation : pageAnimations) {
            if (animation.page < position) {
                animation.play(view, 1);
            }
        }
        for (WoWoTranslationAnimation animation : pageAnimations) {
            if (animation.page == position) {
                animation.play(view, positionOffset);
            }
        }
    }
}
