/*
 * Static helpers that look up a colour from the context's theme, falling back to a given default.
 * The public getters choose the attribute, using the platform attr from Lollipop on and the app's
 * own R.attr before that, and pass it to resolveThemeColor.
 */
package com.obvifen.smarthome_app.widgets.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import com.obvifen.smarthome_app.R;

class ThemeColors {

    /**
     * One TypedValue is shared by all calls and created on first use.
     */
    private static TypedValue typedValue;

    public static int getWindowBackgroundColor(Context context, int defaultColor) {
        return resolveThemeColor(context, android.R.attr.windowBackground, defaultColor);
    }

    @TargetApi(21)
    public static int getPrimaryColor(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorPrimary, defaultColor);
        } else {
            return resolveThemeColor(context, R.attr.colorPrimary, defaultColor);
        }
    }

    @TargetApi(21)
    public static int getAccentColor(Context context, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return resolveThemeColor(context, android.R.attr.colorAccent, defaultColor);
        } else {
            return resolveThemeColor(context, R.attr.colorAccent, defaultColor);
        }
    }

    private static int resolveThemeColor(Context context, int resId, int defaultColor) {
        if (typedValue == null) {
            typedValue = new TypedValue();
        }
        int color = defaultColor;
        try {
            Resources.Theme theme = context.getTheme();
            // With resolveRefs true, references are followed; integer and colour types give the
            // colour directly, while a string type is looked up by resourceId.
            if(theme != null && theme.resolveAttribute(resId, typedValue, true)) {
                if(typedValue.type >= TypedValue.TYPE_FIRST_INT &&
                        typedValue.type <= TypedValue.TYPE_LAST_INT) {
                    color = typedValue.data;
                }
                else if (typedValue.type == TypedValue.TYPE_STRING) {
                    // Any other type, such as a drawable background, leaves the default. Any
                    // exception thrown during lookup also leaves the default.
                    color = context.getResources().getColor(typedValue.resourceId);
                }
            }
        }
        catch (Exception e) {
        }
        return color;
    }
}
