/*
 * Timeline marker drawing that makes every marker square. The filled marker and its outline are
 * both drawn as a square centred on the given point, with half-side markerSize, using the paint
 * passed in. A bitmap marker is scaled once to markerSize by markerSize, cached in
 * scaledMarkerBitmap and reused on every later draw.
 */
package com.obvifen.smarthome_app.widgets.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

public class SquareTimelineView extends TimelineView {
    /**
     * Reused for every square so that drawing allocates nothing; every constructor must call
     * initBounds before any draw.
     */
    private RectF bounds;

    public SquareTimelineView(Context context) {
        this(context, null);
    }

    public SquareTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareTimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBounds();
    }

    private void initBounds() {
        bounds = new RectF();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareTimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBounds();
    }

    @Override
    public void drawMarker(Canvas canvas, Paint bgPaint, float centerX, float centerY, float markerSize) {
        drawSquareMarker(canvas, centerX, centerY, markerSize, bgPaint);
    }

    @Override
    protected void drawMarkerOutline(Canvas canvas, Paint strokePaint, float centerX, float centerY, float markerSize) {
        drawSquareMarker(canvas, centerX, centerY, markerSize, strokePaint);
    }

    @Override
    protected void drawBitmapMarker(Canvas canvas, float left, float top, int markerSize) {
        if (markerBitmap != null) {
            if (scaledMarkerBitmap == null) {
                scaledMarkerBitmap = scaleBitmap(markerBitmap, markerSize);
            }
            if (scaledMarkerBitmap != null) {
                canvas.drawBitmap(scaledMarkerBitmap, left, top, null);
            }
        }
    }

    private void drawSquareMarker(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        if (canvas == null) {
            return;
        }
        //Square
        bounds.left = cx - radius;
        // Example: centre (50, 50) with markerSize 10 gives a square from 40,40 to 60,60.
        bounds.top = cy - radius;
        bounds.right = cx + radius;
        bounds.bottom = cy + radius;
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
    }

    private Bitmap scaleBitmap(Bitmap src, int size) {
        Bitmap result = null;
        if (src != null) {
            // Filtering is off, so scaling uses nearest-neighbour sampling.
            result = Bitmap.createScaledBitmap(src, size, size, false);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (src != result) {
                src.recycle();
            }
        }
        return result;
    }

}
