/*
 * Draws a fixed-size emblem of four concentric rings, with three small balls on the outer, middle
 * and inner rings. Radii, colours, widths and the starting ball angle come from XML attributes in
 * the constructor, which derives the middle and dashed radii and the centre point; onMeasure then
 * fixes the view to a square around that centre. Each ring may get an optional fill colour through
 * its setter, and setBallAngle rotates the balls and redraws.
 */
package com.zensalia.library.securities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

public class SecurityRingView extends View {

    /**
     * Each ring has its own paint, because colour, alpha and style are changed on every draw.
     */
    private Paint outRingPaint, midRingPaint, dashPaint, inRingPaint, ballPaint;
    /**
     * Zero means no fill, so that ring is drawn as an outline only.
     */
    private int outFillColor = 0, midFillColor = 0, dashFillColor = 0, inFillColor = 0;
    private int ballColor, lineColor, outRingRadius, midRingRadius, inRingRadius, dashRingRadius, ballRadius,
            lineWidth, dashWidth, center;
    /**
     * Degrees; 0 points right and angles grow clockwise, since screen y points down.
     */
    private float ballAngle;

    public SecurityRingView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read once; every size falls back to a dp default converted to pixels.
     */
    public SecurityRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SecurityRingView);
        ballColor = ta.getColor(R.styleable.SecurityRingView_sr_ballColor, Color.WHITE);
        lineColor = ta.getColor(R.styleable.SecurityRingView_sr_lineColor, Color.WHITE);
        ballAngle = ta.getFloat(R.styleable.SecurityRingView_sr_ballAngle, 30);
        ballRadius = ta.getDimensionPixelSize(R.styleable.SecurityRingView_sr_ballRadius, ScreenUtils.dpToPx(2f));
        outRingRadius = ta.getDimensionPixelSize(R.styleable.SecurityRingView_sr_outRingRadius, ScreenUtils.dpToPx(130f));
        inRingRadius = ta.getDimensionPixelSize(R.styleable.SecurityRingView_sr_inRingRadius, ScreenUtils.dpToPx(80f));
        // The middle ring sits halfway between outer and inner, the dashed ring halfway between
        // middle and inner; 390 and 240 px give 315 and 277 px with integer division.
        midRingRadius = (outRingRadius + inRingRadius) / 2;
        dashRingRadius = (midRingRadius + inRingRadius) / 2;
        lineWidth = ta.getDimensionPixelSize(R.styleable.SecurityRingView_sr_lineWidth, ScreenUtils.dpToPx(1.2f));
        dashWidth = ta.getDimensionPixelSize(R.styleable.SecurityRingView_sr_dashWidth, ScreenUtils.dpToPx(0.8f));
        // Adds the larger of dash width and ball radius so the outer stroke and its ball are not
        // cut off at the view edge.
        center = outRingRadius + Math.max(dashWidth, ballRadius);
        ta.recycle();
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always a square of twice center.
        setMeasuredDimension(center * 2, center * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing from outside in lets each inner fill paint over the one outside it; balls come
        // last, on top.
        drawOutRing(canvas);
        drawMidRing(canvas);
        drawDashRing(canvas);
        drawInRing(canvas);
        drawBalls(canvas);
    }

    private void initPaints() {
        // out ring
        outRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outRingPaint.setStrokeWidth(dashWidth);
        // mid ring
        midRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midRingPaint.setStrokeWidth(lineWidth);
        // dash ring
        int px = ScreenUtils.dpToPx(3f);
        // Dashes and gaps of 3 dp each.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{px, px}, 0);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStrokeWidth(dashWidth);
        dashPaint.setPathEffect(pathEffect);
        // in ring
        inRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inRingPaint.setStrokeWidth(lineWidth);
        // ball
        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(ballColor);
    }

    private void drawOutRing(Canvas canvas) {
        // 描边不透明度70%
        if (outFillColor != 0) {
            outRingPaint.setColor(outFillColor);
            // Forces the fill opaque, whatever the fill colour's own alpha.
            outRingPaint.setAlpha(255);
            outRingPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, outRingRadius, outRingPaint);
        }
        outRingPaint.setColor(lineColor);
        // 178.5 rounds to 179 of 255.
        float alpha = 178.5f;
        outRingPaint.setAlpha(Math.round(alpha));
        outRingPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, outRingRadius, outRingPaint);
    }

    private void drawMidRing(Canvas canvas) {
        if (midFillColor != 0) {
            midRingPaint.setColor(midFillColor);
            midRingPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, midRingRadius, midRingPaint);
        }
        // The middle and inner outlines keep lineColor's own alpha, unlike the outer and dashed
        // ones.
        midRingPaint.setColor(lineColor);
        midRingPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, midRingRadius, midRingPaint);
    }

    private void drawDashRing(Canvas canvas) {
        if (dashFillColor != 0) {
            dashPaint.setColor(dashFillColor);
            dashPaint.setAlpha(255);
            dashPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, dashRingRadius, dashPaint);
        }
        dashPaint.setColor(lineColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        float alpha = 178.5f;
        dashPaint.setAlpha(Math.round(alpha));
        canvas.drawCircle(center, center, dashRingRadius, dashPaint);
    }

    private void drawInRing(Canvas canvas) {
        if (inFillColor != 0) {
            inRingPaint.setColor(inFillColor);
            inRingPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, inRingRadius, inRingPaint);
        }
        inRingPaint.setColor(lineColor);
        inRingPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, inRingRadius, inRingPaint);
    }

    private void drawBalls(Canvas canvas) {
        // Outer ball at +120°, middle at +240°, inner at the base angle, so the three stand evenly
        // spaced around the centre.
        float[] points = polarToPoint(ballAngle + 120, outRingRadius);
        canvas.drawCircle(points[0], points[1], ballRadius, ballPaint);
        points = polarToPoint(ballAngle + 240, midRingRadius);
        canvas.drawCircle(points[0], points[1], ballRadius, ballPaint);
        points = polarToPoint(ballAngle, inRingRadius);
        canvas.drawCircle(points[0], points[1], ballRadius, ballPaint);
    }

    /**
     * Example: center 400, radius 100, angle 90 gives (400, 500), straight below the centre.
     */
    private float[] polarToPoint(float angle, float radius) {
        return new float[]{
                (center) + (float) (radius * Math.cos(angle * Math.PI / 180)),
                (center) + (float) (radius * Math.sin(angle * Math.PI / 180))};
    }

    /**
     * Fill setters only store the colour; it shows on the next redraw.
     */
    public void setOutFillColor(@ColorInt int outFillColor) {
        this.outFillColor = outFillColor;
    }

    public void setMidFillColor(@ColorInt int midFillColor) {
        this.midFillColor = midFillColor;
    }

    public void setDashFillColor(@ColorInt int dashFillColor) {
        this.dashFillColor = dashFillColor;
    }

    public void setInFillColor(@ColorInt int inFillColor) {
        this.inFillColor = inFillColor;
    }

    /**
     * Triggers a redraw so the new angle shows at once.
     */
    public void setBallAngle(float ballAngle) {
        this.ballAngle = ballAngle;
        invalidate();
    }
}
