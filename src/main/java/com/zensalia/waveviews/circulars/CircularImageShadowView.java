/*
 * Draws a filled circle with an optional shadow, a touch highlight clipped to the circle, a center
 * bitmap, an optional solid or sweep-gradient ring, and an arc that animates from empty to full.
 * The constructor reads XML attributes, then builds paints. onMeasure fixes the size and circle
 * center, onSizeChanged builds the arc's rectangle from that center, and onDraw layers the parts.
 * Touches report state 0 on down and 1 on release or cancel. setProgressable drives a
 * ValueAnimator whose start, cancel and end are reported as 0, 1 and 2.
 */
package com.zensalia.waveviews.circulars;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import android.animation.AnimatorListenerAdapter;
import listeners.OnProgressListener;
import listeners.OnTouchedListener;
import com.obvifen.smarthome_app.R;

public class CircularImageShadowView extends View {
    /**
     * Values of touchEffectStyle tested in onDraw: 0 paints the highlight just over the circle,
     * below bitmap and ring; 1 paints it last, over the arc.
     */
    private static final int EFFECT_BEFORE_BAR = 0;
    private static final int EFFECT_AFTER_BAR = 1;

    private static final int EFFECT_BOTH_BARS = 2;
    /** max progress */
    private static final int MAX_PROGRESS = 100;

    /** default touch color */
    private static final int DEFAULT_TOUCH_COLOR = Color.parseColor("#b2ffcd51");

    /** 外圆 */
    private float circularRadius;

    /** 如果为阴影，则阴影的半径 */
    private float circularShadowRadius;

    /** 如果为阴影，则阴影的偏移 */
    private float circularShadowDx;
    private float circularShadowDy;

    /** 外圈进度条的宽度 */
    private float progressBarWidth;

    private float progressBarHalfWidth;

    /** 进度条颜色 */
    private int progressBarColor;


    /** 触碰效果半径 */
    private float touchEffectRadius;

    /** 触碰效果颜色 */
    private int touchEffectColor;

    /** 如果有图片，从圆中间开始画图 */
    private Bitmap centerBitmap;

    /** 圈的宽度 */
    private float circularBarWidth;
    /**
     * The ring and the arc are drawn at circularRadius minus this, so a 4 px stroke on a 100 px
     * circle spans 96 to 100 px and stays inside.
     */
    private float circularBarHalfWidth;

    /**
     * Circular Bar Start Angle
     * 比如设为0，表示从圆顶部开始画Bar，设为180，表示从圆底部开始画Bar
     */
    private float barStartAngle;

    /** 圆的画笔 */
    private Paint circularPaint;

    /** 倒画的画笔 【使用圆圈的颜色来画条】 */
    private Paint barPaint;

    /** 倒画的画笔 【使用渐变色来画条】 */
    private Paint gradientBarPaint;

    /** 触碰效果画笔 */
    private Paint touchPaint;

    private int touchEffectStyle;

    private int touchEffectMode;

    /** 阴影的颜色 */
    private int circularShadowColor;

    /** 背景颜色 */
    private int circularBgColor;

    /**
     * Reused by drawTouchEffect on every draw.
     */
    private Path clipPath = new Path();

    /**
     * Kept for decoding bitmaps and resolving colors.
     */
    private Context context;

    /** draw filter */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** 圆心坐标, 用来决定画布的宽高 */
    private float centerX;
    private float centerY;
    /**
     * Position of the last ACTION_DOWN in view coordinates; onMeasure resets both values to the
     * circle center.
     */
    private float touchX;
    private float touchY;

    /** 进度 */
    private float progressAngle;

    /**
     * Built in onSizeChanged, so the arc can only be drawn after the first size change.
     */
    private RectF progressRect;

    private Paint progressPaint;

    //动态效果的进度
    private ValueAnimator progressAnimator;

    /** 进度的持续时间 */
    private long progressDuration;

    private boolean touchable;

    private boolean shadowable;

    private boolean touchEffectVisible;

    /**
     * The animator's cancel and end callbacks clear this, so the arc disappears once the sweep
     * stops.
     */
    private boolean progressing;

    private boolean clockwise;   //是否顺时针
    private OnProgressListener progressListener;   //进行状态监听
    private OnTouchedListener touchListener;     //点击状态监听

    public CircularImageShadowView(Context context) {
        this(context, null);
    }

    public CircularImageShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must precede readAttributes, which decodes the center bitmap through this context.
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularImageShadowView);
        readAttributes(ta);
        // Runs after readAttributes because the paints take the colors, widths and shadow values
        // read there.
        initPaints();
    }

    private void initPaints() {
        // 初始化圆
        circularPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circularPaint.setColor(circularBgColor);
        circularPaint.setStyle(Paint.Style.FILL);
        circularPaint.setAntiAlias(true);
        if (shadowable) {
            circularPaint.setShadowLayer(circularShadowRadius, circularShadowDx, circularShadowDy, circularShadowColor);
        }
        // 初始化触摸效果
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setColor(touchEffectColor);
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setAntiAlias(true);
        // 初始化进度条
        progressPaint = getBarPaint();
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressBarColor);
        progressPaint.setStrokeWidth(progressBarWidth);
    }

    private void readAttributes(TypedArray typedArray) {
        // get attribute
        progressDuration = typedArray.getInteger(R.styleable.CircularImageShadowView_cisv_progressDuration, 250);
        touchEffectStyle = typedArray.getInt(R.styleable.CircularImageShadowView_cisv_touchEffectStyle, 0);
        touchEffectMode = typedArray.getInt(R.styleable.CircularImageShadowView_cisv_touchEffectMode, 0);

        clockwise = typedArray.getBoolean(R.styleable.CircularImageShadowView_cisv_clockwiseable, true);
        shadowable = typedArray.getBoolean(R.styleable.CircularImageShadowView_cisv_shadowable, true);
        touchable = typedArray.getBoolean(R.styleable.CircularImageShadowView_cisv_touchable, true);

        progressBarColor = typedArray.getColor(R.styleable.CircularImageShadowView_cisv_progressBarColor, Color.GREEN);
        circularBgColor = typedArray.getColor(R.styleable.CircularImageShadowView_cisv_circularBgColor, Color.TRANSPARENT);
        touchEffectColor = typedArray.getColor(R.styleable.CircularImageShadowView_cisv_touchEffectColor, DEFAULT_TOUCH_COLOR);
        circularShadowColor = typedArray.getColor(R.styleable.CircularImageShadowView_cisv_circularShadowColor, Color.TRANSPARENT);

        circularBarWidth = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_circularBarWidth, dpToPx(2));
        progressBarWidth = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_progressBarWidth, dpToPx(2));

        circularRadius = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_circularRadius, dpToPx(100));
        touchEffectRadius = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_touchEffectRadius, dpToPx(50));
        circularShadowRadius = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_circularShadowRadius, 0);
        circularShadowDx = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_circularShadowDx, 0);
        circularShadowDy = typedArray.getDimensionPixelSize(R.styleable.CircularImageShadowView_cisv_circularShadowDy, 0);

        int centerDrawRes = typedArray.getResourceId(R.styleable.CircularImageShadowView_cisv_centerDraw, 0);
        centerBitmap = BitmapFactory.decodeResource(context.getResources(), centerDrawRes);

        barStartAngle = typedArray.getFloat(R.styleable.CircularImageShadowView_cisv_circularBarRadian, 0);

        // 角度要减去一个角标, 上方为0度
        barStartAngle = barStartAngle - 90;

        // 注意回收数据资源
        typedArray.recycle();

        // 阴影的半径最小为0
        if (circularShadowRadius < 0) {
            circularShadowRadius = 0;
        }

        circularBarHalfWidth = circularBarWidth * 0.5f;

        progressBarHalfWidth = progressBarWidth * 0.5f;

        // Leaves room on the left and top for the shadow blur.
        centerX = circularRadius + circularShadowRadius;
        centerY = circularRadius + circularShadowRadius;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 每次测量都从未偏移的圆心开始计算
        centerX = circularRadius + circularShadowRadius;
        // Starting from the base value keeps repeated measures from applying the negative-offset
        // shift more than once.
        centerY = circularRadius + circularShadowRadius;
        // 为了避免在可能情况下，设置阴影遭到裁减，预留距离。
        // 设置了一个比较简单的阴影预留方法
        float measuredWidth = 2 * centerX + Math.abs(circularShadowDx);
        // The measure specs are not consulted: with radius 100, shadow radius 10, dx -6 and dy 8,
        // the view is 226 by 228 px.
        float measuredHeight = 2 * centerY + Math.abs(circularShadowDy);

        centerX = centerX - ((circularShadowDx < 0) ? circularShadowDx : 0);
        // A negative offset moves the circle right or down by its size, so dx -6 makes centerX 116
        // and the left-cast shadow still fits. A positive offset uses the extra room on the far
        // side.
        centerY = centerY - ((circularShadowDy < 0) ? circularShadowDy : 0);
        // 初始化一开始每一个坐标的位置
        touchX = centerX;
        touchY = centerY;

        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // initialize progress RectF
        // 以条为圆心，构造进度绘制范围
        float inset = circularBarHalfWidth;
        // The inset uses the ring's half width, so the arc follows the ring's centerline: radius
        // 100 with a 4 px ring gives an arc radius of 98.
        progressRect = new RectF(centerX - circularRadius + inset, centerY - circularRadius + inset,
                centerX + circularRadius - inset, centerY + circularRadius - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 优化画布效果
        canvas.setDrawFilter(drawFilter);
        // 画圆
        canvas.drawCircle(centerX, centerY, circularRadius, circularPaint);

        // draw touch effect before bar
        if (touchEffectVisible && touchEffectStyle == EFFECT_BEFORE_BAR) {
            drawTouchEffect(canvas);
        }

        // 画中间图片
        if (centerBitmap != null) {
            // The bitmap is centered at its own pixel size, unscaled and unclipped.
            float x = centerX - centerBitmap.getWidth() * 0.5f;
            float y = centerY - centerBitmap.getHeight() * 0.5f;
            canvas.drawBitmap(centerBitmap, x, y, null);
        }

        // setBarColors keeps at most one bar paint; with neither set, no ring is drawn.
        if (gradientBarPaint != null) {
            drawBar(canvas, gradientBarPaint);
        } else if (barPaint != null) {
            drawBar(canvas, barPaint);
        }

        // 如果可以显示进度
        if (progressing) {
            drawProgress(canvas);
        }

        // draw touch effect after bar
        if (touchEffectVisible && touchEffectStyle == EFFECT_AFTER_BAR) {
            drawTouchEffect(canvas);
        }
    }

    /**
     * draw the progress
     * @param canvas Canvas
     */
    private void drawProgress(Canvas canvas) {
        // Starts at the top and sweeps clockwise by progressAngle; unlike the ring, the arc
        // ignores barStartAngle.
        canvas.drawArc(progressRect, -90, progressAngle, false, progressPaint);
    }

    /**
     * draw the touch effect
     * @param canvas Canvas
     */
    private void drawTouchEffect(Canvas canvas) {
        canvas.save();

        clipPath.reset();
        // Clipping with the still-empty path in the default intersect mode empties the clip
        // region.
        canvas.clipPath(clipPath);

        clipPath.addCircle(centerX, centerY, circularRadius, Path.Direction.CCW);
        // Reverse difference keeps the new path minus the current, empty, clip, which is exactly
        // the circle, so the highlight can't spill outside it.
        canvas.clipPath(clipPath, Region.Op.REVERSE_DIFFERENCE);
        // 模式0从圆心画，否则从触摸点画
        canvas.drawCircle(touchEffectMode == 0 ? centerX : touchX,
                touchEffectMode == 0 ? centerY : touchY, touchEffectRadius, touchPaint);
        canvas.restore();
    }

    /**
     * draw the bar
     * @param canvas Canvas
     * @param paint Paint
     */
    private void drawBar(Canvas canvas, Paint paint) {
        if (paint != null) {
            canvas.save();
            canvas.rotate(barStartAngle, centerX, centerY);
            // For a solid color the rotation changes nothing visible; it turns a sweep gradient so
            // its seam sits at barStartAngle.
            canvas.drawCircle(centerX, centerY, circularRadius - circularBarHalfWidth, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent event) {
        // 不可触摸时交给父类处理
        if (!touchable) {
            return super.dispatchTouchEvent(event);
        }
        // Here super is not called, so onTouchEvent and any touch or click listener never see
        // events, and every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only the down position is stored; moves neither update it nor the highlight.
                touchX = event.getX();
                touchY = event.getY();
                touchEffectVisible = true;
                invalidate();
                notifyTouched(0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchEffectVisible = false;
                invalidate();
                notifyTouched(1);
                return true;
            }
        }
        return true;
    }

    /**
     * notify touch state changed
     * @param state int
     */
    private void notifyTouched(int state) {
        if (touchListener != null) {
            touchListener.onTouched(this, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running animator reports states 1 and then 2 to the progress listener.
        cancelAnimator(progressAnimator);
    }

    /**
     * set progress state listener
     * @param listener The listener that is notified when callbacks occur
     */
    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * set touch state listener
     * @param listener The listener that is notified when callbacks occur
     */
    public void setOnTouchedListener(OnTouchedListener listener) {
        this.touchListener = listener;
    }

    /**
     * set can show the view shadow
     * @param shadowable boolean
     */
    public synchronized void setShadowable(boolean shadowable) {
        // Only a real change touches the paint. The measured size reserves room for the shadow
        // whether or not it is shown.
        if (this.shadowable != shadowable) {
            this.shadowable = shadowable;
            if (shadowable) {
                circularPaint.setShadowLayer(circularShadowRadius, circularShadowDx, circularShadowDy, circularShadowColor);
            } else {
                circularPaint.clearShadowLayer();
            }
            invalidate();
        }
    }

    /**
     * @param drawRes res
     */
    public synchronized void setCenterDrawRes(@DrawableRes int drawRes) {
        // Decodes on the calling thread.
        setCenterDraw(BitmapFactory.decodeResource(context.getResources(), drawRes));
    }

    /**
     * @param draw Bitmap
     */
    public synchronized void setCenterDraw(Bitmap draw) {
        this.centerBitmap = draw;
        invalidate();
    }

    /**
     * set bar color,support one or more color.
     * If there is only one, you can set the color to be displayed.
     * If you set two or more, you will show a gradient on the color.
     * @param colors int
     */
    public synchronized void setBarColors(@ColorInt int... colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        // One color gives a solid ring and drops the gradient paint; two or more give a gradient
        // and drop the solid paint.
        if (colors.length == 1) {
            gradientBarPaint = null;
            if (barPaint == null) {
                barPaint = getBarPaint();
            }
            int[] cloneColors = colors.clone();
            barPaint.setColor(cloneColors[0]);
        } else {
            barPaint = null;
            if (gradientBarPaint == null) {
                gradientBarPaint = getBarPaint();
            }
            // Null positions spread the colors evenly. The center is taken as it stands now, and
            // the shader is not rebuilt when onMeasure later shifts the center for a negative
            // shadow offset.
            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, null);
            gradientBarPaint.setShader(sweepGradient);
        }
        invalidate();
    }

    /**
     * set bar color from R.color.
     * If there is only one, you can set the color to be displayed.
     * If you set two or more, you will show a gradient on the color.
     * @param resId int
     */
    public synchronized void setBarColorRes(@ColorRes int... resId) {
        if (resId == null || resId.length == 0) {
            return;
        }
        final int[] ids = resId.clone();
        final int[] colors = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each id is resolved against the context's theme; setBarColors then chooses solid or
            // gradient.
            colors[i] = ContextCompat.getColor(context, ids[i]);
        }
        setBarColors(colors);
    }

    public boolean isProgressing() {
        return progressing;
    }

    /**
     * start or stop the progress
     * @param progressable boolean
     */
    public void setProgressable(boolean progressable) {
        // Repeating the current value does nothing. Any running sweep is cancelled first, so
        // enabling restarts from 0 and disabling hides the arc on the next draw.
        if (this.progressing != progressable) {
            this.progressing = progressable;
            cancelAnimator(progressAnimator);
            if (progressable) {
                startProgress();
            } else {
                invalidate();
            }
        }
    }

    /**
     * get the bar paint
     * @return Paint
     */
    private synchronized Paint getBarPaint() {
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Shared base for the solid ring, the gradient ring and the progress paint.
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(circularBarWidth);
        barPaint.setAntiAlias(true);
        return barPaint;
    }

    /**
     * start the progress
     */
    private synchronized void startProgress() {
        // Built once and reused, so its duration and listeners are fixed at the first start.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, 360);
            progressAnimator.setDuration(progressDuration);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float angle = (float) valueAnimator.getAnimatedValue();
                    // With clockwise false, an animated 90° becomes a 270° sweep, so the arc
                    // shrinks instead of growing.
                    progressAngle = clockwise ? angle : 360 - angle;
                    invalidate();
                }
            });
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (progressListener != null) {
                        progressListener.onProgressChanged(CircularImageShadowView.this, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Clearing this hides the arc and lets the next setProgressable(true) start
                    // again.
                    progressing = false;
                    invalidate();
                    if (progressListener != null) {
                        progressListener.onProgressChanged(CircularImageShadowView.this, 1);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    progressing = false;
                    invalidate();
                    if (progressListener != null) {
                        progressListener.onProgressChanged(CircularImageShadowView.this, 2);
                    }
                }
            });
        }
        progressAnimator.start();
    }

    private void cancelAnimator(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * dp to px
     * @param dp dp
     * @return px
     */
    private int dpToPx(float dp) {
        // Uses the system density and rounds to nearest: 2 dp at density 2.75 is 5.5, plus 0.5,
        // giving 6.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
