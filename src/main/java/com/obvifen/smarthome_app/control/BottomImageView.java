/*
 * Draws a fixed-size round badge: a white disc with an optional bitmap centred on it and, when
 * bright, a teal outline with a blurred glow outside it. initSizes converts the dp sizes to
 * pixels, then initPaints builds the paints. Every constructor keeps that order because the stroke
 * width and blur radius are built into the paints when they are created. onMeasure ignores the
 * parent's specs and always reports a square twice the centre offset, which leaves room for the
 * outline and glow. setBright and setInnerBitmap change state and invalidate so that onDraw
 * repaints.
 */
package com.obvifen.smarthome_app.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class BottomImageView extends View {

    private int radius;
    private int strokeWidth;
    private int blurRadius;
    // 画布宽高的一半，即圆心坐标
    private int size;
    /**
     * Switches the outline and glow on in onDraw, and switches the view's opacity between full and
     * 40%.
     */
    private boolean bright = false;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint glowPaint;
    private Paint bitmapPaint;

    private Bitmap innerBitmap;

    public BottomImageView(Context context) {
        super(context);
        initSizes(context);
        initPaints();
    }

    public BottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
        initPaints();
    }


    public BottomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes(context);
        initPaints();
    }

    public void setBright(boolean bright) {
        this.bright = bright;
        setAlpha(bright ? 1F : 0.4F);
        invalidate();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE); // 空心
        strokePaint.setAntiAlias(true); // 抗锯齿
        strokePaint.setColor(Color.parseColor("#00c7b3")); // 设置圆的颜色
        strokePaint.setStrokeWidth(strokeWidth); // 设置空心边框(画笔)的宽度

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        glowPaint = new Paint();
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        glowPaint.setAntiAlias(true);
        glowPaint.setColor(Color.parseColor("#00c7b3"));
        // OUTER blurs only outside the circle's edge, so the glow rings the badge without covering
        // the bitmap.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius,
                BlurMaskFilter.Blur.OUTER);
        glowPaint.setMaskFilter(blurMaskFilter);
    }

    private void initSizes(Context context) {
        radius = dpToPx(context, 28);
        strokeWidth = dpToPx(context, 2);
        blurRadius = dpToPx(context, 6);
        // The centre offset adds the stroke and blur margins to the radius. At density 2 the
        // radius is 56, the stroke 4 and the blur 12, so size is 72 and the view is 144 px square.
        size = radius + strokeWidth + blurRadius;
    }

    public Bitmap getInnerBitmap() {
        return innerBitmap;
    }

    public void setInnerBitmap(int resId) {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        innerBitmap = ((BitmapDrawable)getContext().getResources().getDrawable(resId)).getBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws this view in a software layer, in which the blur mask filter on glowPaint is
        // rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 填充底色
        canvas.drawCircle(size, size, radius, fillPaint);
        if (innerBitmap != null) {
            // The top-left corner is the centre minus half the bitmap, using integer division. An
            // 80 px wide bitmap at size 72 starts at x = 32.
            canvas.drawBitmap(innerBitmap,  size - innerBitmap.getWidth() / 2,
                    size - innerBitmap.getHeight() / 2, bitmapPaint
            ); };
        // The outline is drawn before the glow, and the glow spreads up to blurRadius beyond the
        // radius.
        if (bright) {
            // 边框
            canvas.drawCircle(size, size, radius, strokePaint);
            // 发光
            canvas.drawCircle(size, size, radius, glowPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size * 2, size * 2);
    }

    public static int dpToPx(Context ctx, float dp){
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. 6 dp at density 2.625 gives
        // 15.75 + 0.5 = 16.25, which becomes 16.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context ctx, float px){
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

}
