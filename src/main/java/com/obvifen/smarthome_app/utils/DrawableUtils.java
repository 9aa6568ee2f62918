/*
 * Builds filled GradientDrawables with rounded corners. It also wraps two of them in a
 * StateListDrawable so a button changes colour while pressed, and each call creates new drawables.
 */
package com.obvifen.smarthome_app.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 圆角背景和按钮按下效果的Drawable
 */
public class DrawableUtils {

    public static Drawable getRoundRectDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * @param radii 左上、右上、右下、左下四个角各两个半径
     */
    public static Drawable getRoundRectDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * 按钮背景：按下时为pressColor
     *
     * @param position 按钮位置：0 左，1 右，-1 唯一按钮（只圆下边两角），-2 四角都圆
     */
    public static StateListDrawable getButtonSelector(float radius, int normalColor, int pressColor, int position) {
        // Radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Position 0 rounds only bottom-left, 1 only bottom-right, -1 both bottom corners, and any
        // other value all four.
        float[] radii;
        if (position == 0) {
            radii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
        } else if (position == 1) {
            radii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
        } else if (position == -1) {
            radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry must come before the empty state set, because a StateListDrawable uses
        // the first entry that matches and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, getRoundRectDrawable(pressColor, radii));
        selector.addState(new int[]{}, getRoundRectDrawable(normalColor, radii));
        return selector;
    }
}
