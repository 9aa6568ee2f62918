/*
 * Draws one bitmap stretched to the view's measured size and clipped to a rounded rectangle.
 * onMeasure sizes the view from the bitmap plus padding and stores the result in measuredWidth and
 * measuredHeight. onDraw then hands the bitmap to makeCircular, which reads those stored sizes and
 * radius to build the clipped copy. The bitmap and radius come from constructor arguments, XML
 * attributes or the setters.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

public class SampleCircleImageView extends View {
    /**
     * Used as raw pixels when it is the field default; initAttributes converts it through dpToPx
     * only when XML attributes are present.
     */
    private static final int DEFAULT_RADIUS = 20;

    private Bitmap sourceBitmap;
    /**
     * Written by onMeasure and read by makeCircular, so each draw depends on a measure pass having
     * run first.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int radius = DEFAULT_RADIUS;

    public SampleCircleImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public SampleCircleImageView(Context context, Bitmap bitmap) {
        super(context);
        this.sourceBitmap = bitmap;
        initAttributes(context, null, 0);
    }

    public SampleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public SampleCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SampleCircleImageView, defStyle, 0);
            // Styleable index 0 is read as a drawable resource id and index 1 as a dimension in
            // pixels. The fallback is 20 dp after dpToPx rounding, e.g. 53 px at density 2.625.
            sourceBitmap = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(0, 0));
            radius = (int) a.getDimension(1, dpToPx(DEFAULT_RADIUS));
            // A TypedArray must not be read after recycle, so this stays after both reads.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int intrinsicHeight;
        int intrinsicWidth;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //获取宽的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //获取高的模式

        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //获取宽的尺寸
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); //获取高的尺寸

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // Example: a 100 px wide bitmap with 8 px padding on each side gives 116. Under
            // AT_MOST 90 the width becomes 90, and under UNSPECIFIED it stays 116. With no bitmap
            // only the padding counts.
            intrinsicWidth = (sourceBitmap == null ? 0 : sourceBitmap.getWidth()) + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                measuredWidth = Math.min(widthSize, intrinsicWidth);
            } else {
                measuredWidth = intrinsicWidth;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            intrinsicHeight = (sourceBitmap == null ? 0 : sourceBitmap.getHeight()) + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(heightSize, intrinsicHeight);
            } else {
                measuredHeight = intrinsicHeight;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap == null) {
            return;
        }
        // A fresh clipped bitmap is built on every draw and placed at 0,0, so padding does not
        // offset it.
        canvas.drawBitmap(makeCircular(sourceBitmap), 0, 0, null);
    }

    /**
     * The new radius is used on the next draw; this setter does not request one.
     */
    public void setRadius( int radius ){
        this.radius = radius;
    }

    public void setSrc(Bitmap src) {
        this.sourceBitmap = src;
        // postInvalidate may be called from any thread. No new layout is requested, so the new
        // bitmap is scaled into the size from the last measure.
        postInvalidate();
    }

    private Bitmap makeCircular(Bitmap sourceBitmap) {

        Paint paint = new Paint();//创建画笔
        paint.setAntiAlias(true);//抗锯齿

        // Needs both stored sizes above zero, since Bitmap.createBitmap rejects zero dimensions.
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle stays
        // transparent.
        Bitmap resultBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        RectF rectF = new RectF(0,0,measuredWidth,measuredHeight);
        // Scaling to the full view size ignores the bitmap's aspect ratio, e.g. a 100x50 bitmap in
        // a 200x200 view is stretched to 200x200.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,measuredWidth,measuredHeight,false);
        canvas.drawRoundRect(rectF,radius,radius,paint);//先在画布上面画一个圆角矩形

        //设置画笔的混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle already has alpha. The
        // shape must therefore be on the canvas before the bitmap is drawn.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return resultBitmap;
    }

    protected int spToPx(float sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncation rounds to the nearest pixel. scaledDensity also carries the
        // user's font scale, unlike the density used in dpToPx.
        return (int) (sp * scale + 0.5f);
    }

    protected int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
