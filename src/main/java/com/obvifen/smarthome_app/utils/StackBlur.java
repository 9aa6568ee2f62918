/*
 * Blurs a bitmap in place, or on an ARGB_8888 copy. It reads the pixels into an int array, runs a
 * weighted pass over every row and then over every column of that same array, and writes the
 * result back.
 */
package com.obvifen.smarthome_app.utils;

import android.graphics.Bitmap;

/**
 * Stack blur: a box blur approximation that weighs pixels by their distance, run over rows then
 * columns.
 */
public class StackBlur {

    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is reused only when the caller allows it and it is mutable; otherwise a
        // mutable copy is made, since setPixels needs one.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap unblurred, which may still be a copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurPass(pix, w, h, radius, true);
        blurPass(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurPass(int[] pix, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] out = new int[length];
        // The weights run 1, 2, …, radius+1, …, 2, 1 and add up to (radius+1)²; with radius 2 they
        // are 1, 2, 3, 2, 1 and sum to 9.
        int div = (radius + 1) * (radius + 1);
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Positions past either end clamp to the edge pixel, so the border pixel is
                    // repeated instead of fading to black.
                    int pos = Math.min(length - 1, Math.max(0, i + k));
                    int c = pix[horizontal ? line * w + pos : pos * w + line];
                    int weight = radius + 1 - Math.abs(k);
                    a += (c >>> 24) * weight;
                    r += ((c >> 16) & 0xFF) * weight;
                    g += ((c >> 8) & 0xFF) * weight;
                    b += (c & 0xFF) * weight;
                }
                // Dividing each channel sum by the weight total keeps it within 0–255.
                out[i] = (int) (a / div) << 24 | (int) (r / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
            }
            // Results wait in out until the whole line is done, so later pixels in the line still
            // read unblurred input.
            for (int i = 0; i < length; i++) {
                pix[horizontal ? line * w + i : i * w + line] = out[i];
            }
        }
    }
}
