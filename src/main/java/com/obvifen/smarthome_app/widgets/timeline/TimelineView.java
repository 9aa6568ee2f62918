/*
 * Draws one node of a vertical timeline: a line through the horizontal centre with a marker on
 * top. onDraw chooses which half-lines to draw from timelineType, then hands the marker to
 * subclass hooks. It calls drawBitmapMarker when setImageDrawable has turned a drawable into
 * markerBitmap, and otherwise drawMarker followed by drawMarkerOutline. ImageView's own onDraw is
 * not called, so an image appears only through those hooks.
 */
package com.obvifen.smarthome_app.widgets.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 时间轴节点：竖线穿过中心的标记。标记为图片（setImageDrawable，例如 Glide 加载）或子类画的形状。
 * timelineType：-1 单独一项（无线），0 首项（线向下），1 中间项（贯通），3 末项（线向上）。
 */
public abstract class TimelineView extends ImageView {
    public static final int TYPE_ONLY = -1;
    public static final int TYPE_START = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_END = 3;

    /**
     * Rebuilt by setImageDrawable at the drawable's intrinsic size; stays null when there is no
     * drawable or it has no intrinsic size, which selects the shape path.
     */
    protected Bitmap markerBitmap;
    /**
     * Reset whenever the image changes; this class only clears it.
     */
    protected Bitmap scaledMarkerBitmap;
    private int timelineType = TYPE_MIDDLE;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The line and outline widths are both 1dp in pixels.
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        bgPaint.setColor(ThemeColors.getAccentColor(context, Color.GRAY));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(ThemeColors.getPrimaryColor(context, Color.DKGRAY));
    }

    public abstract void drawMarker(Canvas canvas, Paint bgPaint, float centerX, float centerY, float markerSize);

    protected abstract void drawMarkerOutline(Canvas canvas, Paint strokePaint, float centerX, float centerY, float markerSize);

    protected abstract void drawBitmapMarker(Canvas canvas, float left, float top, int markerSize);

    public void setTimelineType(int timelineType) {
        this.timelineType = timelineType;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** 图片标记取自图片的一份拷贝，子类可自由缩放或回收 */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scaledMarkerBitmap = null;
        markerBitmap = null;
        // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, are skipped,
        // so the shape marker stays in use.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            markerBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(markerBitmap);
            // The drawable fills the whole bitmap, so the copy matches its intrinsic dimensions.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x60 view gives markerSize 30, so a bitmap box of side 30 at (35, 15), or a
        // shape of half-size 15 around (50, 30).
        int markerSize = Math.min(getWidth(), getHeight()) / 2;
        // MIDDLE and END draw the upper half and MIDDLE and START the lower half; ONLY, or any
        // other value, draws no line. Lines are drawn first so the marker covers them.
        if (timelineType == TYPE_MIDDLE || timelineType == TYPE_END) {
            canvas.drawLine(cx, 0, cx, cy, linePaint);
        }
        if (timelineType == TYPE_MIDDLE || timelineType == TYPE_START) {
            canvas.drawLine(cx, cy, cx, getHeight(), linePaint);
        }
        if (markerBitmap != null) {
            drawBitmapMarker(canvas, cx - markerSize / 2f, cy - markerSize / 2f, markerSize);
        } else {
            drawMarker(canvas, bgPaint, cx, cy, markerSize / 2f);
            drawMarkerOutline(canvas, strokePaint, cx, cy, markerSize / 2f);
        }
    }
}
