package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

/**
 * Draws a pie sector of maxSweep * progress degrees from startAngle, then covers its middle with a
 * circle in innerColor inset by strokeWidth, leaving an arc band. With the defaults 135 and 270,
 * progress 0.5 fills 135 degrees.
 */
public class FanshapedView extends View {
    private int shapeColor;
    private RectF arcRect;
    private Paint fillPaint;
    private Paint strokePaint;
    private float startAngle;
    private float maxSweep;
    private float progress;
    private float strokeWidth;

    public FanshapedView(Context context) {
        this(context, null);
    }

    public FanshapedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index 0 to 4, so the order must match
        // R.styleable.FanshapedView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FanshapedView);
        int innerColor = typedArray.getColor(0, Color.WHITE);
        shapeColor = typedArray.getColor(1, Color.GREEN);
        startAngle = typedArray.getFloat(2, 135);
        maxSweep = typedArray.getFloat(3, 270);
        strokeWidth = typedArray.getDimensionPixelSize(4, 10);
        typedArray.recycle();

        arcRect = new RectF();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(shapeColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(innerColor);
        strokePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Made square from the smaller side so the arc stays circular.
        widthSize = Math.min(widthSize, heightSize);
        setMeasuredDimension(widthSize, widthSize);
        arcRect.set(0,0, widthSize, widthSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, startAngle, getSweepAngle(), true, fillPaint);
        // The inner radius is half the width minus strokeWidth: a 200 px view with 10 px gives 90,
        // a 10 px band.
        canvas.drawCircle(arcRect.centerX(), arcRect.centerY(), arcRect.centerX() - strokeWidth, strokePaint);
    }

    private float getSweepAngle() {
        return maxSweep * progress;
    }

    public void setShapeColor(@ColorInt int color){
        shapeColor = color;
        fillPaint.setColor(color);
        invalidate();
    }
    /**
     * Sets current progress to the specified value.
     *
     * @param progress The new progress, between 0 and 1.
     *
     */
    public void setProgress(@FloatRange(to = 1.0, from = 0.0) float progress){
        // progress is not clamped here; the annotation is the only bound.
        this.progress = progress;
        invalidate();
    }
}
