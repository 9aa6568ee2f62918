/*
 * Draws a horizontal slider as a track line with a round thumb and, while pressed, a glow circle
 * behind the thumb, and maps touch x positions to an integer value in a min–max range. Styled
 * attributes read in the constructor, or the chained setters, fill the colour, radius and range
 * fields. updateGeometry turns the radii into side padding and view height, and onMeasure fixes
 * trackLength and pixelsPerStep from the width it is given. Touches go through moveThumb, which
 * sets value, thumbPosition and currentColor together, and each event is then reported with its
 * touch phase to one OnValueChangeListener.
 */
package com.obvifen.smarthome_app.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.utils.ColorInterpolator;

/**
 * 可调节控件 pickerseekbar
 */
@SuppressLint("DrawAllocation")
public class NewPickSeekBar extends View {

    private final static int DEFAULT_TRACK_COLOR = 0xffcccccc;

    private final static int DEFAULT_THUMB_COLOR = 0xffffffff;

    private final static int DEFAULT_PROGRESS_COLOR = 0xff444444;

    private final static int DEFAULT_GLOW_COLOR = 0xff00ff00;

    private final static int MODE_GRADIENT = 1;

    private final static int DEFAULT_MIN = 0;

    private final static int DEFAULT_MAX = 100;

    private final static int DEFAULT_VALUE = 0;

    /**
     * cover maps to mode 0, which paints progressColor up to the thumb and trackColor after it;
     * gradient maps to MODE_GRADIENT, which paints one gradient across the whole track.
     */
    public enum BarStyle {
        cover,
        gradient
    }

    /**
     * Phase passed to the listener: isDown for ACTION_DOWN, isMoving for ACTION_MOVE and for
     * setValue, and isUp for every other touch action.
     */
    public enum TouchPhase {
        isDown,
        isMoving,
        isUp
    }

    /**
     * Two stops, progressColor then trackColor, used only to derive currentColor in gradient mode;
     * onDraw builds its own array for the shader.
     */
    private int[] gradientColors;

    private OnValueChangeListener valueListener;

    /**
     * 控件的各个颜色
     */
    private int trackColor, progressColor, thumbColor, glowColor, currentColor;

    /**
     * 阴影相关设定
     */
    private float glowAlpha;
    /**
     * Alphas are fractions from 0 to 1, clamped by clampAlpha and multiplied by 255 when drawn;
     * shadow radii add to the glow and thumb radii when updateGeometry sizes the padding.
     */
    private float glowShadowAlpha;
    private float thumbAlpha;
    private float thumbShadowAlpha;
    private int glowShadowRadius;
    private int thumbShadowRadius;

    /**
     * 控件的长度半径
     */
    private int glowRadius, thumbRadius, trackWidth, trackLength;

    /**
     * 全局的范围
     */
    private int maxValue, minValue, value;

    /**
     * 点击时候的变量，按下 滑动 松开
     */
    private int thumbPosition;
    /**
     * Pixels per value unit, trackLength / (maxValue - minValue); set by setRangeLimits and again
     * in onMeasure once the real track length is known.
     */
    private float pixelsPerStep;
    /**
     * Decides whether the glow is drawn; when releaseResets is false it starts true and lifting
     * the finger leaves it true, so the glow stays on.
     */
    private boolean pressed = false;
    private boolean releaseResets = true;
    private boolean touchEnabled;

    /**
     * 控件的总长度
     */
    private int totalWidth, totalHeight, horizontalPadding, centerY;

    /**
     * MODE_GRADIENT (1) or 0 for cover; read from attribute index 18 and changed by setBarStyle.
     */
    private int mode;

    private Paint glowPaint, thumbPaint, trackPaint;


    /**
     * When true the glow circle is never drawn, whatever pressed holds.
     */
    private boolean showMode = false;

    public void setShowMode(boolean showMode) {
        this.showMode = showMode;
    }

    public NewPickSeekBar(Context context) {
        this(context, null);
    }

    public NewPickSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into R.styleable.NewPickSeekBar, so each index must follow
        // the order the attributes are declared in.
        TypedArray styles = getContext().obtainStyledAttributes(attrs,
                R.styleable.NewPickSeekBar, defStyleAttr, 0);
        glowColor = styles.getColor(0, DEFAULT_GLOW_COLOR);
        thumbColor = styles.getColor(1, DEFAULT_THUMB_COLOR);
        trackColor = styles.getColor(2, DEFAULT_TRACK_COLOR);
        progressColor = styles.getColor(3, DEFAULT_PROGRESS_COLOR);
        glowAlpha = styles.getFloat(10, 1.0F);
        glowShadowAlpha = styles.getFloat(11, .5F);
        thumbAlpha = styles.getFloat(12, 1f);
        thumbShadowAlpha = styles.getFloat(13, .5f);
        glowRadius = styles.getDimensionPixelSize(4, dpToPx(4));
        glowShadowRadius = styles.getDimensionPixelSize(5, 0);
        thumbRadius = styles.getDimensionPixelSize(6, dpToPx(2));
        thumbShadowRadius = styles.getDimensionPixelSize(7, 0);
        trackWidth = styles.getDimensionPixelSize(8, dpToPx(2));
        trackLength = styles.getDimensionPixelSize(9, dpToPx(100));
        maxValue = styles.getInt(14, DEFAULT_MAX);
        minValue = styles.getInt(15, DEFAULT_MIN);
        mode = styles.getInt(18, 0);
        touchEnabled = styles.getBoolean(16, true);
        releaseResets = styles.getBoolean(17, true);
        if (!releaseResets) {
            pressed = true;
        }
        // Also orders the bounds if they are reversed; pixelsPerStep computed here uses the
        // attribute trackLength (100 dp by default), and onMeasure recomputes it for the real
        // width.
        setRangeLimits(maxValue, minValue);
        currentColor = progressColor;
        gradientColors = new int[2];
        gradientColors[0] = progressColor;
        gradientColors[1] = trackColor;
        glowAlpha = clampAlpha(glowAlpha);
        glowShadowAlpha = clampAlpha(glowShadowAlpha);
        thumbAlpha = clampAlpha(thumbAlpha);
        thumbShadowAlpha = clampAlpha(thumbShadowAlpha);
        updateGeometry();
        // Must follow updateGeometry, since the thumb starts at horizontalPadding, the left end of
        // the track.
        thumbPosition = horizontalPadding;
        styles.recycle();
        initPaints();
    }

    /**
     * All three paints use fill and anti-aliasing; the round cap on trackPaint gives the drawn
     * track line rounded ends at its stroke width.
     */
    private void initPaints() {
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            // 取完整的宽度 不做处理
        } else if (mode == MeasureSpec.AT_MOST) {
            // 默认的宽度,取最小宽度
            width = Math.min(totalWidth, width);
        } else {
            // With no limit the width falls back to totalWidth from updateGeometry, that is the
            // attribute track length plus padding.
            width = totalWidth;
        }

        // The track takes all the chosen width minus padding on both sides: width 300, padding 10
        // and range 0–100 give trackLength 280, pixelsPerStep 2.8, and totalWidth becomes 300
        // again.
        trackLength = width - horizontalPadding * 2;
        pixelsPerStep = (float) trackLength / (maxValue - minValue);

        totalWidth = trackLength + horizontalPadding * 2;
        // Height ignores the height spec and is always totalHeight, twice centerY.
        setMeasuredDimension(width, totalHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A software layer is set so the shadow layers on glowPaint and thumbPaint are drawn on
        // the circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        trackPaint.setStrokeWidth(trackWidth);
        if (mode == MODE_GRADIENT) {
            int[] gradientColors = new int[2];
            gradientColors[0] = progressColor;
            gradientColors[1] = trackColor;
            // The gradient runs from progressColor at the track start to trackColor at its end, so
            // in this mode the track colours do not follow the thumb.
            Shader shader = new LinearGradient(horizontalPadding, 0,
                    horizontalPadding + trackLength, (float) trackWidth, gradientColors,
                    null, Shader.TileMode.CLAMP);
            trackPaint.setShader(shader);
            canvas.drawLine(horizontalPadding, centerY, totalWidth - horizontalPadding,
                    centerY, trackPaint);
        } else {
            trackPaint.setShader(null);
            // Cover mode draws the unfilled part from the thumb to the right end first, then the
            // filled part from the left end to the thumb, so the filled part lies on top where the
            // rounded caps overlap.
            trackPaint.setColor(trackColor);
            canvas.drawLine(thumbPosition, centerY, totalWidth - horizontalPadding,
                    centerY, trackPaint);
            trackPaint.setColor(progressColor);
            canvas.drawLine(horizontalPadding, centerY, thumbPosition,
                    centerY, trackPaint);
        }
        if (pressed && !showMode) {
            // The glow keeps glowColor's RGB but takes its alpha from glowAlpha, e.g. 0.5 gives
            // (int) 127.5 = 127; the shadow uses the same RGB with glowShadowAlpha.
            int alpha = (int) (glowAlpha * 255);
            int red = Color.red(glowColor);
            int green = Color.green(glowColor);
            int blue = Color.blue(glowColor);
            int argb = Color.argb(alpha, red, green, blue);
            glowPaint.setColor(argb);
            if (glowShadowRadius > 0 && glowShadowAlpha > 0) {
                int shadowAlpha = (int) (glowShadowAlpha * 255);
                int shadowRed = Color.red(glowColor);
                int shadowGreen = Color.green(glowColor);
                int shadowBlue = Color.blue(glowColor);
                int shadowArgb = Color.argb(shadowAlpha, shadowRed, shadowGreen, shadowBlue);
                glowPaint.setShadowLayer(glowShadowRadius, 0, 0, shadowArgb);
            } else {
                // Clearing is needed because the paint is reused between frames and would
                // otherwise keep an earlier shadow.
                glowPaint.clearShadowLayer();
            }
            canvas.drawCircle(thumbPosition, centerY, glowRadius, glowPaint);
        }
        int thumbAlphaByte = (int) (thumbAlpha * 255);
        int thumbRed = Color.red(thumbColor);
        int thumbGreen = Color.green(thumbColor);
        int thumbBlue = Color.blue(thumbColor);
        int thumbArgb = Color.argb(thumbAlphaByte, thumbRed, thumbGreen, thumbBlue);
        thumbPaint.setColor(thumbArgb);
        // The thumb shadow uses a fixed 6 px blur and 6 px downward offset with a fixed colour,
        // independent of the thumb shadow fields.
        thumbPaint.setShadowLayer(6.0f, 0, 6.0f, Color.parseColor("#4D193B38"));
        canvas.drawCircle(thumbPosition, centerY, thumbRadius, thumbPaint);
    }


    /**
     * Pins the value to [0, 1]: 1.4 becomes 1 and -0.2 becomes 0.
     */
    private float clampAlpha(float alpha) {
        return Math.max(Math.min(alpha, 1f), 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true for every event while touch is enabled keeps the following MOVE and UP
        // events coming to this view; when disabled, false leaves the gesture to the parent.
        if (touchEnabled) {
            float eventX = e.getX();
            TouchPhase phase;
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 点击
                    pressed = true;
                    phase =TouchPhase.isDown;
                    moveThumb(eventX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动拖动
                    pressed = true;
                    phase =TouchPhase.isMoving;
                    moveThumb(eventX);

                    break;
                // event phase up
                default:
                    pressed = !releaseResets;
                    phase =TouchPhase.isUp;
                    invalidate();
                    break;
                // 移开手
            }
            // The listener hears every event, release included, with the value and colour as last
            // set by moveThumb.
            if (valueListener != null) {
                valueListener.onValueChanged(this, phase, thumbPosition, value, currentColor);
            }
            return true;
        }
        return false;
    }

    private void moveThumb(float x) {
        // Inside the track the thumb follows the finger exactly while the value is rounded:
        // padding 10, pixelsPerStep 2.8 and x 150 give value round(140 / 2.8) = 50 and
        // thumbPosition 150; outside it, value and thumb are clamped to the matching end.
        if (x >= horizontalPadding && x <= totalWidth - horizontalPadding) {
            value = minValue + Math.round((x - horizontalPadding) / pixelsPerStep);
            thumbPosition = (int) x;
        } else if (x < horizontalPadding) {
            value = minValue;
            thumbPosition = horizontalPadding;
        } else {
            value = maxValue;
            thumbPosition = totalWidth - horizontalPadding;
        }
        updateProgressColor();
        invalidate();
    }

    /**
     * In gradient mode the colour is interpolated from the thumb's offset along the track, the two
     * gradient stops and trackLength; otherwise it is progressColor, so this must run after each
     * change of thumbPosition.
     */
    private void updateProgressColor() {
        switch (mode) {
            case MODE_GRADIENT:
                currentColor = ColorInterpolator.interpolateColor(thumbPosition - horizontalPadding, gradientColors, trackLength);
                break;
            default:
                currentColor = progressColor;
                break;
        }
    }

    /**
     * Padding is the larger of glow plus glow shadow and thumb plus thumb shadow, so either circle
     * fits at the track ends; height is twice the larger of that padding and half the track width:
     * glow 8 px, thumb 4 px, no shadows and a 4 px track give padding 8, centerY 8 and height 16.
     */
    private void updateGeometry() {
        int glowOffset = glowRadius + glowShadowRadius;
        int thumbOffset = thumbRadius + thumbShadowRadius;
        horizontalPadding = Math.max(glowOffset, thumbOffset);

        totalWidth = horizontalPadding * 2 + trackLength;
        int trackCenter = Math.round(trackWidth * .5f);
        centerY = Math.max(horizontalPadding, trackCenter);
        totalHeight = centerY * 2;
    }

    /**
     * 设置样式
     */
    public NewPickSeekBar setBarStyle(BarStyle mode) {
        // Updates currentColor for the new mode but requests no redraw; call refresh afterwards.
        switch (mode) {
            case gradient:
                this.mode = MODE_GRADIENT;
                break;
            default:
                this.mode = 0;
                break;
        }
        updateProgressColor();
        return this;
    }


    /**
     * 前景色 背景色
     */
    public NewPickSeekBar setColors(int trackWidthDp, int trackColor, int progressColor) {
        // The width is stored as given and used directly as the pixel stroke width; gradientColors
        // is rebuilt, but currentColor keeps its old value until updateProgressColor next runs.
        this.trackWidth = trackWidthDp;
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.gradientColors = new int[2];
        this.gradientColors[0] = progressColor;
        this.gradientColors[1] = trackColor;
        updateGeometry();
        return this;
    }


    /**
     * 设置阴影
     */
    public NewPickSeekBar setGlow(int radiusDp, float alpha, int color, int shadowRadiusDp, float shadowAlpha) {
        // Radii are stored as given and used as pixels; updateGeometry then recomputes padding and
        // height, which the view picks up at its next measure.
        this.glowRadius = radiusDp;
        this.glowAlpha = clampAlpha(alpha);
        this.glowColor = color;
        this.glowShadowRadius = shadowRadiusDp;
        this.glowShadowAlpha = clampAlpha(shadowAlpha);
        updateGeometry();
        return this;
    }

    /**
     * 滑动块大小
     */
    public NewPickSeekBar setThumb(int radiusDp, float alpha, int color, int shadowRadiusDp, float shadowAlpha) {
        this.thumbRadius = radiusDp;
        this.thumbAlpha = clampAlpha(alpha);
        this.thumbColor = color;
        this.thumbShadowRadius = shadowRadiusDp;
        this.thumbShadowAlpha = clampAlpha(shadowAlpha);
        updateGeometry();
        return this;
    }

    /**
     * 设置范围
     *
     * @param maxValue
     * @param minValue
     */
    public NewPickSeekBar setRange(int maxValue, int minValue) {
        // Arguments are max then min; setRangeLimits orders them, so setRange(0, 100) still gives
        // the range 0–100.
        setRangeLimits(maxValue, minValue);
        return this;
    }

    /**
     * 设置初始值
     *
     * @param value
     */
    public NewPickSeekBar setValue(int value) {
        // Out-of-range values are clamped to the ends; inside, with min 0, padding 10 and
        // pixelsPerStep 2.8, value 25 puts the thumb at 10 + round(70) = 80, which is right only
        // once pixelsPerStep matches the measured width.
        if (value <= minValue) {
            value = minValue;
            thumbPosition = horizontalPadding;
        } else if (value >= maxValue) {
            value = maxValue;
            thumbPosition = horizontalPadding + trackLength;
        } else {
            thumbPosition = horizontalPadding + Math.round((value - minValue) * pixelsPerStep);
        }
        this.value = value;
        updateProgressColor();
        // The change is reported as isMoving; no redraw is requested here, so refresh is needed to
        // show it.
        if (valueListener != null) {
            valueListener.onValueChanged(this, TouchPhase.isMoving, thumbPosition, value, currentColor);
        }
        return this;
    }


    /**
     * 设置是否可以被触摸滑动
     */
    public NewPickSeekBar setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        return this;
    }


    /**
     * 刷新控件
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Orders the bounds and recomputes pixelsPerStep from the current trackLength; value and
     * thumbPosition are left as they are.
     */
    private void setRangeLimits(int maxVal, int minVal) {
        this.minValue = Math.min(maxVal, minVal);
        this.maxValue = Math.max(maxVal, minVal);
        pixelsPerStep = (float) trackLength / (maxValue - minValue);
    }


    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * position is the thumb's x in the seek bar's own pixels, value the integer value and color
     * the current colour.
     */
    public interface OnValueChangeListener {
        void onValueChanged(NewPickSeekBar colorBar, TouchPhase touchPhase, int position, int value, int color);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueListener = listener;
    }

    public int getValue() {
        return value;
    }

    public int getMax() {
        return maxValue;
    }

    public int getMin() {
        return minValue;
    }

    public int getColor() {
        return currentColor;
    }

    public int getPosition() {
        return thumbPosition;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }
}
