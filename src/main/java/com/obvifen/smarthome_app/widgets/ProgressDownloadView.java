/*
 * Draws a progress bar in the bottom third of the view with a label above it, colored by one of
 * three states.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 安装包下载进度：圆角进度条与百分数；完成显示绿色“100%”，失败显示红色“!”。
 */
public class ProgressDownloadView extends View {
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percentage;
    private int state = STATE_DOWNLOADING;

    public ProgressDownloadView(Context context) {
        this(context, null);
    }

    public ProgressDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 下载进度 0-100 */
    public void setPercentage(float percentage) {
        // Clamps to 0..100 and returns to the downloading state, so new progress clears a failure.
        this.percentage = Math.max(0, Math.min(100, percentage));
        state = STATE_DOWNLOADING;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public int getState() {
        return state;
    }

    public void showSuccess() {
        percentage = 100;
        state = STATE_SUCCESS;
        invalidate();
    }

    /**
     * Keeps the percentage, so the bar stays at the length it had reached.
     */
    public void showFailure() {
        state = STATE_FAILURE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A grey track spans the full width; the fill is width * percentage / 100, e.g. 50 px for
        // 25% of 200 px.
        float barHeight = getHeight() / 3f;
        float top = getHeight() - barHeight;
        rect.set(0, top, getWidth(), getHeight());
        paint.setColor(0xFFE0E0E0);
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        int color = state == STATE_FAILURE ? 0xFFE64467 : state == STATE_SUCCESS ? 0xFF4CAF50 : 0xFF00C7B3;
        paint.setColor(color);
        rect.set(0, top, getWidth() * percentage / 100f, getHeight());
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        // The cast drops the fraction, so 99.9 shows as 99%; the baseline sits one descent above
        // the bar so glyphs stay clear of it.
        String text = state == STATE_FAILURE ? "!" : (int) percentage + "%";
        canvas.drawText(text, getWidth() / 2f, top - paint.descent(), paint);
    }
}
