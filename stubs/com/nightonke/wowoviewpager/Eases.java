// Stand-in for WoWoViewPager 1.0.x's com.nightonke.wowoviewpager.Eases (not served): the ease curves.
package com.nightonke.wowoviewpager;

public class Eases {
    public enum EaseType {
        Linear;

        float ease(float progress) {
            return progress;
        }
    }
}
