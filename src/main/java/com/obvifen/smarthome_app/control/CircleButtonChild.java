/*
 * Draws the ring behind a CircleButton in one of three looks: a thin translucent outline, a full
 * white outline, or a white disc with an outline. The filled look adds a progress stroke that
 * sweeps around the circle. The sweep draws arcPath with a dash and a gap that each equal the
 * path's length, then animates the dash offset so the visible part grows from nothing to the whole
 * circle. The geometry is fixed in dp at construction, and the view always measures itself as a
 * square of size × size.
 */
package com.obvifen.smarthome_app.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleButtonChild extends View {

    public static final int STATE_DIM = 0;
    public static final int STATE_RING = 1;
    public static final int STATE_FILLED = 2;

    Paint arcPaint;
    Paint progressPaint;
    Paint fillPaint;
    Path arcPath;
    /**
     * The path's length, used as both the dash and the gap length of the progress effect.
     */
    float arcLength;
    private int diameter;
    private int strokeWidth;
    private int size;
    /**
     * Converts to an 8-bit alpha of (int)(0.48 × 255) = 122.
     */
    private float dimAlpha = 0.48f;
    public int state = STATE_DIM;

    public CircleButtonChild(Context context) {
        super(context);
        initDrawing(context);
    }

    public CircleButtonChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing(context);
    }

    public CircleButtonChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing(context);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    private void initDrawing(Context context) {
        diameter = dpToPx(context, 50);
        strokeWidth = dpToPx(context, 2);
        // At density 2 the diameter is 100 and the stroke 4, so size is 108. The oval spans 4 to
        // 104, which keeps the stroke inside the view.
        size = diameter + strokeWidth * 2;

        final RectF oval = new RectF(strokeWidth, strokeWidth,
                diameter + strokeWidth, diameter + strokeWidth );

        arcPath = new Path();
        // The arc starts at the top (-90°) and runs clockwise almost a full turn, so the sweep
        // grows clockwise from twelve o'clock.
        arcPath.addArc(oval, -90, 359.9999f);

        //measure path to generate dash pattern
        PathMeasure pm = new PathMeasure(arcPath, false);
        arcLength = pm.getLength();
        float[] intervals = new float[] { arcLength, arcLength };

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE); // 空心
        arcPaint.setAntiAlias(true); // 抗锯齿
        arcPaint.setColor(Color.parseColor("#ffffff")); // 设置圆的颜色

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE); // 空心
        progressPaint.setAntiAlias(true); // 抗锯齿
        // The stroke stays transparent until a sweep starts, so it stays invisible when no
        // animation is running.
        progressPaint.setColor(Color.TRANSPARENT); // 设置圆的颜色
        progressPaint.setStrokeWidth(strokeWidth); // 设置空心边框(画笔)的宽度

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setPhase(float phase)
    {
        // ObjectAnimator calls this through the "phase" property, with phase running from 0 to 1.
        progressPaint.setPathEffect(createDashEffect(arcLength, phase, 0f));
        invalidate();//will call onDraw
    }

    private static PathEffect createDashEffect(float arcLength, float phase, float offset)
    {
        float[] intervals = new float[] { arcLength, arcLength };
        // The offset runs from L down to 0. At phase 0 the offset is L, so the pattern starts in
        // the gap and nothing shows. At 0.5 the first half of the circle is drawn, and at 1 the
        // whole circle is drawn.
        return new DashPathEffect(intervals, arcLength - phase * arcLength);
    }

    public void animateProgress() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 0, 1);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The sweep colour is shown only while the animation runs, and onAnimationEnd sets
                // it back to transparent.
                progressPaint.setColor(Color.parseColor("#00f3da"));
                invalidate();

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressPaint.setColor(Color.TRANSPARENT);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG));
        switch (state) {
            case STATE_DIM: {
                arcPaint.setAlpha((int)(dimAlpha * 255));
                arcPaint.setStyle(Paint.Style.STROKE); // 空心
                arcPaint.setAntiAlias(true); // 抗锯齿
                // The dim look uses half the stroke width, with integer division, so a 3 px stroke
                // becomes 1 px.
                arcPaint.setStrokeWidth(strokeWidth/2); // 设置空心边框(画笔)的宽度
                canvas.drawCircle(size/2, size/2, diameter/2, arcPaint);
                fillPaint.setColor(Color.TRANSPARENT);
                canvas.drawCircle(size/2, size/2, diameter/2, fillPaint);
                break;
            }
            case STATE_RING: {
                arcPaint.setColor(Color.WHITE); // 设置圆的颜色
                arcPaint.setAlpha(255);
                arcPaint.setStrokeWidth(strokeWidth); // 设置空心边框(画笔)的宽度
                canvas.drawCircle(size/2, size/2, diameter/2, arcPaint);
                fillPaint.setColor(Color.TRANSPARENT);
                canvas.drawCircle(size/2, size/2, diameter/2, fillPaint);
                break;
            }
            // The fill is drawn first, then the outline over it, then the progress stroke on top.
            case STATE_FILLED: {
                fillPaint.setColor(Color.WHITE);
                canvas.drawCircle(size/2, size/2, diameter/2, fillPaint);
                arcPaint.setColor(Color.WHITE); // 设置圆的颜色
                arcPaint.setAlpha(255);
                arcPaint.setStrokeWidth(strokeWidth); // 设置空心边框(画笔)的宽度
                canvas.drawCircle(size/2, size/2, diameter/2, arcPaint);
                canvas.drawPath(arcPath, progressPaint);
                break;
            }
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    public static int dpToPx(Context ctx, float dp){
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context ctx, float px){
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
