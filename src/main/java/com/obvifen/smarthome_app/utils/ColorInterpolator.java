/*
 * Blends linearly, per ARGB channel, between the two neighbouring colours of a palette spread
 * evenly over 0..max.
 */
package com.obvifen.smarthome_app.utils;

import android.graphics.Color;

/**
 * 渐变色取值
 */
public class ColorInterpolator {

    /**
     * 颜色colors均匀分布在0..max上，返回value处的渐变色
     */
    public static int interpolateColor(int value, int[] colors, int max) {
        // A value at or below zero, or a max that is not positive, gives the first colour; a value
        // at or above max gives the last.
        if (value <= 0 || max <= 0) {
            return colors[0];
        }
        if (value >= max) {
            return colors[colors.length - 1];
        }
        // Example: value 30, max 100 and three colours give position 0.6, so index 0 and fraction
        // 0.6, which is 60% of the way from colors[0] to colors[1].
        float position = (float) value / max * (colors.length - 1);
        int index = (int) position;
        float fraction = position - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
