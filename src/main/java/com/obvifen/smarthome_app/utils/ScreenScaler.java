/*
 * Resizes views laid out in design pixels by the ratio of screen width to 1080. computeScale
 * stores that ratio in a static field, and scaleView then applies it to a view and, recursively,
 * to every descendant. computeScale must run first; until then the factor is 1 and nothing
 * changes.
 */
package com.obvifen.smarthome_app.utils;

import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view tree laid out for a 1080 px wide design to the screen width.
 */
public class ScreenScaler {
    private static final float DESIGN_WIDTH = 1080f;
    private static float scale = 1f;

    public static float computeScale(Application application) {
        scale = application.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        return scale;
    }

    public static void scaleView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as
            // they are. A 300 px width on a 720 px screen becomes round(300 × 0.667) = 200.
            if (params.width > 0) params.width = Math.round(params.width * scale);
            if (params.height > 0) params.height = Math.round(params.height * scale);
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * scale), Math.round(margins.topMargin * scale),
                        Math.round(margins.rightMargin * scale), Math.round(margins.bottomMargin * scale));
            }
            // Setting the params again makes the view lay out with the new sizes.
            view.setLayoutParams(params);
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the size is set in px to avoid a second density
            // conversion; each call multiplies again, so a tree should be scaled only once.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }
}
