/*
 * Draws a circle of circleColor in three layered passes: a radial fill that fades in from
 * transparent toward the rim, a blurred glow reaching outGap beyond the rim, and a solid outline.
 * Constructor attributes and setters feed the same fields, and alpha values are clamped to 0..1.
 * Every size change goes through recalculateSize, so the square measured size leaves room for the
 * glow.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

public class SunshineCircleView extends View {

    private float center;
    private float circleRadius;
    private float strokeWidth;
    private float outGap;
    private float inGap;
    private float outGapAlpha;
    private float inGapAlpha;
    private int circleColor;

    private int viewSize;
    public SunshineCircleView(Context context) {

        this(context, null);
    }

    public SunshineCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunshineCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunshineCircleView);

        circleColor = a.getColor(0,Color.TRANSPARENT);
        // Attributes are read by index 0 to 6; dimension defaults are dp values converted to whole
        // pixels by dpToPx.
        circleRadius = a.getDimensionPixelSize(1,dpToPx(100));
        strokeWidth = a.getDimensionPixelSize(2,dpToPx(1));
        outGap = a.getDimensionPixelSize(3,dpToPx(20f));
        inGap = a.getDimensionPixelSize(4,dpToPx(30f));
        outGapAlpha = a.getFloat(5,0.52f);
        inGapAlpha = a.getFloat(6,0.42f);
        a.recycle();

        outGapAlpha = clamp0_1(outGapAlpha);
        inGapAlpha = clamp0_1(inGapAlpha);


        // Runs after the attributes are read so center and viewSize are ready for the first
        // measure.
        recalculateSize();
    }

    public void setCircleRadius (float radius){
        this.circleRadius = radius;
        recalculateSize();
        invalidate();
    }
    public void setOutGap(float outGap){
        this.outGap = outGap;
        recalculateSize();
        invalidate();
    }
    public void setInGap(float inGap){
        this.inGap = inGap;
        recalculateSize();
        invalidate();
    }
    public void setOutGapAlpha(float outGapAlpha){
        this.outGapAlpha = clamp0_1(outGapAlpha);
        invalidate();
    }
    public void setInGapAlpha(float inGapAlpha){
        this.inGapAlpha = clamp0_1(inGapAlpha);
        invalidate();
    }

    public void setCircleColor(int color){
        this.circleColor = color;
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewSize,viewSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Switches to a software layer so that the BlurMaskFilter of the glow pass is rendered.
        setLayerType(LAYER_TYPE_SOFTWARE,null);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        int inColor = Color.argb(Math.round(inGapAlpha*255)
                ,Color.red(circleColor)
                ,Color.green(circleColor)
                ,Color.blue(circleColor));
        // Stops put transparent at 1 - inGap/circleRadius of the radius and inColor at the rim:
        // radius 300 and inGap 90 give 0.7, so the fill starts fading in 210 px from the center.
        // An inGap between 0 and circleRadius keeps that stop within 0..1.
        paint.setShader(new RadialGradient(center,center,circleRadius, new int[]{Color.TRANSPARENT
                ,inColor}, new float[]{1-(inGap/circleRadius),1f}, Shader.TileMode.CLAMP));
        canvas.drawCircle(center,center,circleRadius,paint);

        paint.reset();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        // Set after setColor, so outGapAlpha replaces the color's own alpha; the OUTER blur draws
        // only outside the circle, outGap pixels wide.
        paint.setAlpha(Math.round(outGapAlpha*255));
        paint.setMaskFilter(new BlurMaskFilter(outGap, BlurMaskFilter.Blur.OUTER));
        canvas.drawCircle(center,center,circleRadius,paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(circleColor);
        // Drawn last with circleColor's own alpha, on top of both earlier passes.
        canvas.drawCircle(center,center,circleRadius,paint);

    }

    private void recalculateSize(){
        center = circleRadius + outGap;
        // The cast applies to center before doubling, so center 100.6 gives 200; radius 300 and
        // outGap 60 give center 360 and size 720.
        viewSize = (int)center * 2;
    }
    private float clamp0_1(float alpha){
        if(alpha<0)alpha = 0;
        if(alpha>1)alpha =1;
        return alpha;
    }
    /**
     * Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.
     */
    private int dpToPx(float dp){
        final float scale = getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

}
