// Stand-in for WoWoViewPager 1.0.x's com.nightonke.wowoviewpager.WoWoTranslationAnimation (not served): moves a
// view from (fromX, fromY) by (targetX, targetY) while page `page` scrolls from startOffset to endOffset.
package com.nightonke.wowoviewpager;

import android.view.View;

public class WoWoTranslationAnimation {
    final int page;
    private final float startOffset;
    private final float endOffset;
    private final float fromX;
    private final float fromY;
    private final float targetX;
    private final float targetY;
    private final Eases.EaseType easeType;

    /**
     * useSameEaseTypeBack is ignored here. WoWoViewPager uses it to choose the ease curve when the
     * page scrolls back.
     */
    public WoWoTranslationAnimation(int page, float startOffset, float endOffset, float fromX, float fromY,
                                    float targetX, float targetY, Eases.EaseType easeType, boolean useSameEaseTypeBack) {
        this.page = page;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.fromX = fromX;
        this.fromY = fromY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.easeType = easeType;
    }

    void play(View view, float positionOffset) {
        float progress;
        if (positionOffset <= startOffset) {
            progress = endOffset <= startOffset && positionOffset >= startOffset ? 1 : 0;
        } else if (positionOffset >= endOffset) {
            progress = 1;
        } else {
            progress = (positionOffset - startOffset) / (endOffset - startOffset);
        }
        progress = easeType.ease(progress);
        view.setTranslationX(fromX + targetX * progress);
        view.setTranslationY(fromY + targetY * progress);
    }
}
