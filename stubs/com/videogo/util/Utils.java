// Stand-in for the EZVIZ Open SDK's helpers (vendor AAR, not served).
package com.videogo.util;

import android.content.res.Configuration;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {
    /** Parses "yyyyMMddHHmmss"; null when the text is not in that form. */
    public static Calendar convert14Calender(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(time));
            return c;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Play view size for a picture of height/width ratio {@code ratio}: full width in portrait
     * (height from the ratio), fitted into the screen in landscape.
     */
    public static ViewGroup.LayoutParams getPlayViewLp(double ratio, int orientation, int portWidth,
                                                       int portHeight, int screenWidth, int screenHeight) {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return new ViewGroup.LayoutParams(portWidth, portHeight);
        }
        int width = screenWidth;
        int height = (int) (width * ratio);
        if (height > screenHeight) {
            height = screenHeight;
            width = (int) (height / ratio);
        }
        return new ViewGroup.LayoutParams(width, height);
    }
}
