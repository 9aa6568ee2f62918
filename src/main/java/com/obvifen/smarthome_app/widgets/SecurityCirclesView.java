/*
 * Draws a fixed-size security status dial: two outer rings on every draw, a dashed and a solid
 * ring except in alarm mode, a mode-dependent set of filled circles, and three decorative dots on
 * top. setMode stores the mode and, for open and alarm, starts ObjectAnimators that drive the
 * radius setters. Each setter calls invalidate, so onDraw repaints on every animation frame with
 * the current radii. Radii are kept as unscaled values and passed through ScreenUtils.dpToPx only
 * inside the draw helpers.
 */
package com.obvifen.smarthome_app.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.ScreenUtils;

public class SecurityCirclesView extends View {

    /**
     * These are the values setMode acts on. Any other int is stored but draws only the rings and
     * dots, with no fill.
     */
    public static final int MODE_CLOSED = 0;
    public static final int MODE_OPEN = 1;
    public static final int MODE_ALARM = 2;

    private Paint outerRingPaint = null;//外环
    private Paint innerRingPaint = null;//内环
    private Paint dashedRingPaint = null;//圈内的虚线环
    private Paint solidRingPaint = null;//内环中的实线环

    private Paint openBottomPaint = null;//打开状态的大扩散圆
    private Paint openAbovePaint = null;//打开状态在第二层的小扩散圆
    private Paint closeFillPaint = null;//关闭状态圆的填充

    private Paint alarmMiddlePaint = null;//报警下方的中层圆
    private Paint alarmOuterPaint = null;//报警状态外层圆圈的填充
    private Paint alarmInnerPaint = null;//报警状态内层圆圈的填充

    //装饰形的小圆点圆
    private Paint dotPaint = null;

    /**
     * Starts at the closed-state size; setMode(MODE_CLOSED) puts it back to this value.
     */
    private float closeRadius = 80.5f;
    /**
     * The open and alarm radii start at 0, so their circles have no size until the matching
     * animation in setMode runs.
     */
    private float openRadiusBottom;
    private float openRadiusAbove;
    private float alarmRadiusBottom;
    private float alarmRadiusAbove;

    /**
     * Defaults to 0, which is MODE_CLOSED, until setMode is called.
     */
    private int mode;
    private Context context;

    public float getCloseRadius() {
        return closeRadius;
    }

    public void setCloseRadius(float closeRadius) {
        this.closeRadius = closeRadius;
        invalidate();
    }

    public float getOpenRadiusBottom() {
        return openRadiusBottom;
    }

    public void setOpenRadiusBottom(float openRadiusBottom) {
        this.openRadiusBottom = openRadiusBottom;
        invalidate();
    }

    public float getOpenRadiusAbove() {
        return openRadiusAbove;
    }

    public void setOpenRadiusAbove(float openRadiusAbove) {
        this.openRadiusAbove = openRadiusAbove;
        invalidate();
    }

    public float getAlarmRadiusAbve() {
        return alarmRadiusAbove;
    }

    /**
     * ObjectAnimator finds this setter from the property name "alarmRadiusAbve" used in setMode.
     * The two spellings must match, or that animation stops driving the inner alarm circle.
     */
    public void setAlarmRadiusAbve(float alarmRadiusAbove) {
        this.alarmRadiusAbove = alarmRadiusAbove;
        invalidate();
    }

    public float getAlarmRadiusBottom() {
        return alarmRadiusBottom;
    }

    public void setAlarmRadiusBottom(float alarmRadiusBottom) {
        this.alarmRadiusBottom = alarmRadiusBottom;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case MODE_CLOSED:
                // The closed state is shown at once, without an animation. The radius is reset in
                // case setCloseRadius changed it.
                closeRadius = 80.5f;
                invalidate();
                break;
            case MODE_OPEN:
                AnimatorSet openAnimation = new AnimatorSet();
                // play(...).with(...) runs both animators together over the same 200 ms. The
                // bottom circle grows from 0 to 89 and the above circle from 0 to 80.5, so the
                // more transparent bottom circle ends 8.5 units wider. Each call restarts both
                // circles from 0.
                openAnimation.play(ObjectAnimator.ofFloat(this, "openRadiusBottom", 0, 89))
                        .with(ObjectAnimator.ofFloat(this, "openRadiusAbove", 0, 80.5f));
                openAnimation.setDuration(200);
                openAnimation.start();
                break;
            case MODE_ALARM:
                AnimatorSet alarmAnimation = new AnimatorSet();
                // Alarm uses the same pattern: the middle circle grows from 0 to 89 and the inner
                // circle from 0 to 75. Both end inside the static 116.5 outer fill drawn by
                // drawAlarm.
                alarmAnimation.play(ObjectAnimator.ofFloat(this, "alarmRadiusBottom", 0, 89))
                        .with(ObjectAnimator.ofFloat(this, "alarmRadiusAbve", 0, 75));
                alarmAnimation.setDuration(200);
                alarmAnimation.start();
                break;
        }
    }

    public SecurityCirclesView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SecurityCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SecurityCirclesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // In each paint, setAlpha comes after setColor because setColor replaces the whole ARGB
        // value, alpha included. An alpha of 178 out of 255 is about 70 percent opacity.
        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setStrokeWidth(ScreenUtils.dpToPx(0.5f));
        outerRingPaint.setColor(Color.parseColor("#ffffff"));
        outerRingPaint.setAlpha(178);
        outerRingPaint.setStyle(Paint.Style.STROKE);

        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setStrokeWidth(ScreenUtils.dpToPx(1f));
        innerRingPaint.setColor(Color.parseColor("#ffffff"));
        innerRingPaint.setAlpha(178);
        innerRingPaint.setStyle(Paint.Style.STROKE);

        dashedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedRingPaint.setStrokeWidth(ScreenUtils.dpToPx(1f));
        dashedRingPaint.setColor(Color.parseColor("#ffffff"));
        dashedRingPaint.setAlpha(127);
        // Dash intervals alternate drawn and gap lengths, so this gives equal 3-unit dashes and
        // gaps starting at phase 0.
        dashedRingPaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtils.dpToPx(3.0f),
                ScreenUtils.dpToPx(3)}, 0));
        dashedRingPaint.setStyle(Paint.Style.STROKE);

        solidRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidRingPaint.setStrokeWidth(ScreenUtils.dpToPx(1.5f));
        solidRingPaint.setColor(Color.parseColor("#ffffff"));
        solidRingPaint.setAlpha(229);
        solidRingPaint.setStyle(Paint.Style.STROKE);

        openBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        openBottomPaint.setColor(Color.parseColor("#00DA5D"));
        // 51 of 255 is 20 percent opacity and 76 is about 30 percent, so the above circle is drawn
        // denser over the bottom one.
        openBottomPaint.setAlpha(51);
        openBottomPaint.setStyle(Paint.Style.FILL);

        openAbovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        openAbovePaint.setColor(Color.parseColor("#00DA5D"));
        openAbovePaint.setAlpha(76);
        openAbovePaint.setStyle(Paint.Style.FILL);

        closeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        closeFillPaint.setColor(Color.parseColor("#ffffff"));
        closeFillPaint.setAlpha(53);
        closeFillPaint.setStyle(Paint.Style.FILL);

        alarmOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmOuterPaint.setColor(Color.parseColor("#E44266"));
        alarmOuterPaint.setAlpha(73);
        alarmOuterPaint.setStyle(Paint.Style.FILL);

        alarmMiddlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmMiddlePaint.setColor(Color.parseColor("#E64467"));
        alarmMiddlePaint.setAlpha(158);
        alarmMiddlePaint.setStyle(Paint.Style.FILL);


        alarmInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alarmInnerPaint.setColor(Color.parseColor("#E33759"));
        // Neither this paint nor dotPaint calls setAlpha, and the six-digit color strings carry no
        // alpha, so these fills are opaque.
        alarmInnerPaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#ffffff"));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The size is fixed at 235 square and the parent's measure specs are ignored. drawDots uses
     * absolute positions that rely on this size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置长宽（注意是设置需要的尺寸，而不是重新获取尺寸）
        setMeasuredDimension(ScreenUtils.dpToPx(235), ScreenUtils.dpToPx(235));
    }

    /**
     * Later draws cover earlier ones: rings first, then the mode fills, then the dots. The centre
     * uses integer division, e.g. a 705 px width puts x at 352.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //先画外圈的大圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(117), outerRingPaint);

        //再画的是次外圈的大圆
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(100), innerRingPaint);

        //如果不是ALARM模式，圈内的虚线 生成虚线环圆
        if (mode != MODE_ALARM) {
            // The dashed and solid rings lie inside the 100 ring and are skipped in alarm mode.
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(90), dashedRingPaint);

            //画实线环
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(82), solidRingPaint);
        }

        //再根据打开或者关闭的模式，绘制颜色圆圈的动态变化
        switch (mode) {
            case MODE_CLOSED:
                drawClosed(canvas);
                break;
            case MODE_OPEN:
                drawOpen(canvas);
                break;
            case MODE_ALARM:
                drawAlarm(canvas);
                break;
        }

        //画装饰形的几个小圆点
        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        //无论开关，三个点的圆圈都不动
        canvas.drawCircle(ScreenUtils.dpToPx(74), ScreenUtils.dpToPx(47), ScreenUtils.dpToPx(4), dotPaint);
        // Dot coordinates are measured from the view's top-left, not from the centre. The dots
        // keep their place only while the view stays 235 square.
        canvas.drawCircle(ScreenUtils.dpToPx(19), ScreenUtils.dpToPx(181), ScreenUtils.dpToPx(4), dotPaint);
        canvas.drawCircle(ScreenUtils.dpToPx(209), ScreenUtils.dpToPx(156), ScreenUtils.dpToPx(4), dotPaint);
    }

    /**
     * The outer alarm fill has a constant 116.5 radius, just inside the 117 outer ring. The middle
     * and inner fills follow the animated alarm radii.
     */
    private void drawAlarm(Canvas canvas) {
        //首先填充最外层的大圆圈
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(116.5f), alarmOuterPaint);
        //再填充在里面的次大圆圈
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(alarmRadiusBottom), alarmMiddlePaint);
        //最里面的最小的填充
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(alarmRadiusAbove), alarmInnerPaint);
    }

    private void drawOpen(Canvas canvas) {
        // The bottom circle is drawn first, so the above circle, drawn second with its own alpha,
        // blends on top of it.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(openRadiusBottom), openBottomPaint);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(openRadiusAbove), openAbovePaint);
    }

    private void drawClosed(Canvas canvas) {
        // closeRadius changes only through setCloseRadius or the reset in setMode, and it is
        // converted at draw time like the other radii.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, ScreenUtils.dpToPx(closeRadius), closeFillPaint);
    }
}
