/*
 * Timeline marker drawing that makes every marker round. The filled marker and its outline are
 * both drawn as circles of radius markerSize, using whichever paint the caller passes. A bitmap
 * marker is converted once into a rounded copy of markerSize by markerSize and cached in
 * scaledMarkerBitmap. After that, each draw reuses the cached copy, and the source bitmap is
 * recycled once it has been copied.
 */
package com.obvifen.smarthome_app.widgets.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class RoundTimelineView extends TimelineView {

    public RoundTimelineView(Context context) {
        this(context, null);
    }

    public RoundTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void drawMarker(Canvas canvas, Paint bgPaint, float centerX, float centerY, float markerSize) {
        drawRoundMarker(canvas, centerX, centerY, markerSize, bgPaint);
    }

    @Override
    protected void drawMarkerOutline(Canvas canvas, Paint strokePaint, float centerX, float centerY, float markerSize) {
        drawRoundMarker(canvas, centerX, centerY, markerSize, strokePaint);
    }

    @Override
    protected void drawBitmapMarker(Canvas canvas, float left, float top, int markerSize) {
        if (markerBitmap != null) {
            if (scaledMarkerBitmap == null) {
                // The conversion runs only while scaledMarkerBitmap is null, so it and the recycle
                // of the source happen once per cached result.
                scaledMarkerBitmap = createRoundedBitmap(markerBitmap, markerSize);
            }
            if (scaledMarkerBitmap != null) {
                canvas.drawBitmap(scaledMarkerBitmap, left, top, null);
            }
        }
    }
    private void drawRoundMarker(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        if (canvas == null) {
            return;
        }
        //Circle
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private Bitmap createRoundedBitmap(Bitmap src, int size) {
        Bitmap result = null;

        if (src != null) {
            RoundedBitmapDrawable roundedDrawable =  RoundedBitmapDrawableFactory.create(getResources(), src);
            // A fixed corner radius of 100px is used, whatever the target size.
            roundedDrawable.setCornerRadius(100.0F);

            // getConfig can return null, in which case ARGB_8888 is used for the new bitmap.
            final Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
            result = Bitmap.createBitmap(size, size, config);
            final Canvas canvas = new Canvas(result);
            roundedDrawable.setAntiAlias(true);
            roundedDrawable.setBounds(0, 0, size, size);
            roundedDrawable.draw(canvas);

            // The source is recycled once it has been drawn into the new bitmap, so callers must
            // not draw markerBitmap again.
            if (src != result) {
                src.recycle();
            }
        }

        return result;
    }

}
