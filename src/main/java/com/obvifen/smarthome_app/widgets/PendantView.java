/*
 * Paints a lamp backdrop: the upper half of the view's oval in bgColor, optionally overlaid by a
 * vertical gradient, plus a lower semicircle of light in lightColor and, while the gradient is on,
 * five short ticks around that light. Colours and sizes are read from XML attributes in the
 * constructor. The public setters change the fields and invalidate, so onDraw repaints from the
 * current state. shaderEnabled gates both the gradient layer and the ticks.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.obvifen.smarthome_app.R;

/**
 * 灯饰(精灵)背景
 */

public class PendantView extends View {
    private int bgColor;
    private int lightColor;
    //光圈半径
    private int innerRadius;
    //光圈偏移量
    private int centerOffset;
    //实体画笔
    private Paint fillPaint;
    //渐变画笔
    private Paint gradientPaint;
    //光圈画笔
    private Paint lightPaint;
    //刻度画笔
    private Paint strokePaint;
    //刻度与光圈的间距
    private int tickGap;
    //刻度长度
    private int tickLength;

    //渐变色
    private int[] gradientColors = new int[2];
    /**
     * Only updateShader sets this; while false, onDraw skips both the gradient overlay and the
     * ticks.
     */
    private boolean shaderEnabled = false;


    public PendantView(Context context) {
        this(context, null);
    }

    public PendantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PendantView, defStyleAttr, 0);
        // Indices 0–5 follow the order of R.styleable.PendantView. Both default colours are
        // the same opaque blue.
        bgColor = a.getColor(0, 0xFF2295D2);
        lightColor = a.getColor(1, 0xFF2295D2);
        innerRadius = a.getDimensionPixelSize(2, 0);
        centerOffset = a.getDimensionPixelSize(3, 0);
        tickGap = a.getDimensionPixelSize(4, 8);
        tickLength = a.getDimensionPixelSize(5, 10);
        a.recycle();

        // The paints are built once here and reused; onDraw only changes their colours and shader.
        initPaints();
    }

    private void initPaints() {
        // Slot 0 is the gradient's start colour at the vertical middle and is replaced by
        // updateShader; slot 1 stays transparent, so the gradient fades out toward the top edge.
        gradientColors[0] = 0xFFD8FAA2;
        gradientColors[1] = Color.TRANSPARENT;
        // 实体画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // 渐变画笔
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);

        // 光圈画笔
        lightPaint = new Paint();
        lightPaint.setAntiAlias(true);
        lightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setStyle(Paint.Style.FILL);

        // 刻度画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int wHalf = width / 2;
        int hHalf = height / 2;
        // The light's centre sits centerOffset px below the vertical middle, and a negative value
        // moves it up; for a 200×120 view with offset 10 the centre is (100, 70).
        int lightCY = hHalf + centerOffset;
        int tickCY = lightCY;

        RectF oval = new RectF(0, 0, width, height);
        Path path = new Path();

        fillPaint.setColor(bgColor);
        // Starting at 0° and sweeping −180° traces the top half of the oval (screen y grows
        // downward), and filling the open path closes it along the horizontal diameter, giving a
        // dome whose flat edge lies at hHalf.
        path.arcTo(oval, 0, -180);
        canvas.drawPath(path, fillPaint);
        if (shaderEnabled) {
            // The gradient runs from gradientColors[0] at the dome's flat edge (y = hHalf) to
            // transparent at y = 0. A new Shader is built each frame, so the latest centre colour
            // is used.
            Shader shader = new LinearGradient(wHalf, hHalf, wHalf, 0, gradientColors, null,
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);
            canvas.drawPath(path, gradientPaint);
        }

        // The light is drawn only when its radius is positive and smaller than both half sizes;
        // for a 200×120 view that means 1 to 59 px, otherwise neither the light nor the ticks
        // appear.
        if (innerRadius < Math.min(wHalf, hHalf)
                && innerRadius > 0) {
            path = new Path();
            RectF innerOval = new RectF(wHalf - innerRadius, lightCY - innerRadius, wHalf
                    + innerRadius, lightCY + innerRadius);
            lightPaint.setColor(lightColor);
            // Sweeping +180° from 0° gives the lower half of the circle, so the light hangs below
            // its centre line.
            path.arcTo(innerOval, 0, 180);
            canvas.drawPath(path, lightPaint);

            if (shaderEnabled) {
                strokePaint.setColor(lightColor);
                // Ticks appear only while the gradient is on. Five strokes sit below the centre at
                // 20°, 50°, 90°, 130° and 160° clockwise from the right (cos 70 equals sin 20, and
                // so on). Each runs inward from radius tickOffset by tickLength. With innerRadius
                // 40, tickLength 10 and tickGap 8, tickOffset is 58, so the strokes span radii
                // 48 to 58 and leave an 8 px gap outside the light.
                drawTicks(canvas, wHalf, tickCY, (innerRadius + tickLength + tickGap));
            }
        }

    }

    /**
     * 画刻度(花瓣)
     */
    private void drawTicks(Canvas canvas, int wHalf, int tickCY, int tickOffset) {

        //上面第一个花瓣
        float left1 = ((float) (wHalf + (tickOffset) * Math
                .cos(Math.toRadians(20))));
        // Worked example for the first tick with tickOffset 58 and tickLength 10: the outer end is
        // about (wHalf + 54.5, tickCY + 19.8) and the inner end about (wHalf + 45.1, tickCY +
        // 16.4).
        float top1 = ((float) (tickCY + (tickOffset) * Math
                .cos(Math.toRadians(70))));
        float right1 = ((float) (wHalf + ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(20))));
        float bottom1 = ((float) (tickCY + ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(70))));
        canvas.drawLine(left1, top1, right1, bottom1, strokePaint);

        //上面第二个花瓣
        float left2 = ((float) (wHalf + (tickOffset) * Math
                .cos(Math.toRadians(50))));
        float top2 = ((float) (tickCY + (tickOffset) * Math
                .cos(Math.toRadians(40))));
        float right2 = ((float) (wHalf + ((tickOffset) - tickLength)
                * Math.cos(Math.toRadians(50))));
        float bottom2 = ((float) (tickCY + ((tickOffset) - tickLength)
                * Math.cos(Math.toRadians(40))));
        canvas.drawLine(left2, top2, right2, bottom2, strokePaint);

        //上面第三个花瓣
        float left3 = wHalf;
        // The middle tick runs straight down from the centre, so it needs no trigonometry.
        float top3 = (float) tickCY + tickOffset;
        float right3 = wHalf;
        float bottom3 = (float) tickCY + tickOffset - tickLength;
        canvas.drawLine(left3, top3, right3, bottom3, strokePaint);

        // 上面第四个花瓣
        float left4 = ((float) (wHalf - (tickOffset) * Math
                .cos(Math.toRadians(50))));
        // Ticks four and five mirror ticks two and one across x = wHalf by subtracting the same
        // horizontal offsets, with identical y values.
        float top4 = ((float) (tickCY + (tickOffset) * Math
                .cos(Math.toRadians(40))));
        float right4 = ((float) (wHalf - ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(50))));
        float bottom4 = ((float) (tickCY + ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(40))));
        canvas.drawLine(left4, top4, right4, bottom4, strokePaint);

        // 上面第五个花瓣
        float left5 = ((float) (wHalf - (tickOffset) * Math
                .cos(Math.toRadians(20))));
        float top5 = ((float) (tickCY + (tickOffset) * Math
                .cos(Math.toRadians(70))));
        float right5 = ((float) (wHalf - ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(20))));
        float bottom5 = ((float) (tickCY + ((tickOffset)
                - tickLength) * Math.cos(Math.toRadians(70))));
        canvas.drawLine(left5, top5, right5, bottom5, strokePaint);
    }

    public void setShaderColor(boolean enable) {
        updateShader(enable, gradientColors[0]);
    }

    public void setShaderColor(int shaderCenterColor) {
        // Picking a centre colour always turns the gradient, and with it the ticks, on.
        updateShader(true, shaderCenterColor);
    }

    public void updateShader(boolean enabled, int shaderCenterColor) {
        shaderEnabled = enabled;
        gradientColors[0] = shaderCenterColor;
        // This only schedules a redraw; the new colour takes effect when onDraw builds the next
        // Shader.
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Changing the background also switches the gradient and ticks off, and that call's
        // invalidate repaints the new colour.
        setShaderColor(false);
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        invalidate();
    }
}
