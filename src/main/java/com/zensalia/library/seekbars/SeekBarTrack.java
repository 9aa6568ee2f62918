/*
 * Draws and drives the stepped track: a horizontal line with one position per part boundary,
 * optional tick labels and dots, and a thumb with a shadowed outer circle. The parent pushes its
 * width in through setTrackWidth, and onMeasure turns it into trackLength, stepWidth and startX,
 * which drawing, hit testing and color lookup all share. Configuration arrives through
 * package-private setters that return the track for chaining and take effect on the next draw.
 * Touch events snap the finger's x to the nearest step, update index and pressState, redraw, and
 * report to one listener along with the current color.
 */
package com.zensalia.library.seekbars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.ColorInterpolator;

import callback.OnSeekBarValueListener;

/**
 * <p>Description: 可选择档位且可拖动的齿轮进度条跟踪控件</p>
 */
class SeekBarTrack extends View
{
    /** 基本单位:1DP对应的像素 */
    private static final float dpUnit = ScreenUtils.dpToPx(1);
    /** 进度改变监听器 */
    private OnSeekBarValueListener listener;
    /** 档位 */
    private int partCount;
    /** 档位刻度标签 */
    private String[] labels;
    /** 标尺颜色组 */
    private String[] colors;

    /** 当前档位位置索引 */
    private int index = 0;
    /** 渐变色轨迹线上基准厚度 */
    private float gradientHeight;
    /** 渐变色 */
    private LinearGradient gradient;
    /**
     * These are the parsed ints of colors, filled lazily by createGradient and cleared by
     * setColors; computeColor interpolates over them.
     */
    private int[] colorValues;
    /** 文字矩形框边界 */
    private Rect textBounds = new Rect();
    /** 为true时使用铺色填充，否则使用渐变色 */
    private boolean useGradient;

    /** 轨迹线画笔 */
    private Paint trackPaint;
    /** 标尺圆点画笔 */
    private Paint dotPaint;
    /** 拇指外圈画笔 */
    private Paint outerPaint;
    /** 拇指画笔 */
    private Paint thumbPaint;
    /** 标尺标签画笔 */
    private Paint labelPaint;

    /** True表示可以拖动，否则禁止拖动 */
    private boolean touchable;
    /** 是否显示刻度圆点 */
    private boolean showDots;
    /** 是否始终显示外圈大圆点 */
    private boolean alwaysShowOuter;

    /** 大圆点半径 */
    private float outerRadius;
    /** 拇指半径 */
    private float thumbRadius;
    /** 刻度圆点半径 */
    private float dotRadius;

    /** 起点X位置 */
    private float startX;
    /** 标尺标签相对轨迹线的垂直偏移量 */
    private float labelOffset;
    /** 轨迹初始总长度 */
    private float trackLength;
    /** 刻度步进宽度 */
    private float stepWidth;
    public SeekBarTrack(Context context)
    {
        super(context);
        initPaints();
    }

    private void initPaints()
    {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each line end by half the stroke width beyond startX and startX +
        // trackLength.
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int[] sizes = measureSize();

        // The measure specs are ignored: width comes from setTrackWidth, and the horizontal inset
        // is split evenly before the first tick and after the last. For example, width 576 and
        // inset 60 give trackLength 516 and startX 30, and with 4 parts a stepWidth of 129.
        trackLength = width - sizes[0];
        stepWidth = trackLength / partCount;
        startX = sizes[0] * 0.5f;//trackHInset取整数，故不丢失精度
        // Dropping the cached shader makes onDraw rebuild it for the new start and length.
        gradient = null;

        // Height is the vertical inset alone; the line and circles sit in its top band, with the
        // labels below.
        setMeasuredDimension(width, sizes[1]);
    }

    /** 辅助变量：视图宽度（由外部父view传入）*/
    private int width = 0;
    /** 辅助变量：水平内边距 */
    private int paddingH = 0;
    /** 垂直内边距 */
    private int paddingV = 0;
    /** 计算轨迹线水平内缩量及视图高度 */
    private int[] measureSize()
    {
        int trackHInset = paddingH;
        int trackVInset = paddingV;

        float maxRadius = Math.max(outerRadius, thumbRadius);
        // The cast binds before the multiply, so radius plus 1 dp is truncated and then doubled,
        // leaving room for the larger circle on each side.
        int min = (int)(dpUnit + maxRadius) * 2;
        trackHInset = Math.max(trackHInset, min);

        int defaultV = Math.round(dpUnit + maxRadius + labelOffset);
        // Without padding, the circle band is counted twice; with padding, the label height is
        // added below it. For example, 1 dp = 3 px, radius 9 and offset 0 give defaultV 12, which
        // yields height 24 without labels and 42 with 30 px labels.
        if (trackVInset == 0)
        {
            trackVInset = 2 * defaultV;
        }
        else
        {
            trackVInset = defaultV + trackVInset;
        }

        return new int[]{trackHInset, trackVInset};
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (colors != null)
        {
            //使用软件层以绘制阴影
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            // cy puts the line centre one radius plus 1 dp below the top, inside the same band
            // that onTouchEvent accepts presses in.
            float cy = Math.max(outerRadius, thumbRadius) + dpUnit;
            float indexX = startX + index * stepWidth;

            if (useGradient)
            {
                // In solid mode, the whole line is drawn in the first color, then the stretch up
                // to the thumb is drawn over it in the last color.
                trackPaint.setColor(parseColor(colors[0]));
                canvas.drawLine(startX, cy, startX + trackLength, cy, trackPaint);
                trackPaint.setColor(parseColor(colors[colors.length - 1]));
                canvas.drawLine(startX, cy, indexX, cy, trackPaint);
            }
            else
            {
                // The shader is built from the current startX and trackLength and reused until
                // the next measure or color change.
                if (gradient == null)
                {
                    // createGradient also fills colorValues, which computeColor needs in gradient
                    // mode.
                    trackPaint.setShader(createGradient(startX));
                }
                canvas.drawLine(startX, cy, startX + trackLength, cy, trackPaint);
            }

            //绘制标尺标签
            if (labels != null)
            {
                drawLabels(canvas, cy);
            }

            // The outer circle shows while pressed or dragging (pressState 0 or 1), or always when
            // configured that way.
            if (alwaysShowOuter || pressState != -1)
            {
                canvas.drawCircle(indexX, cy, outerRadius, outerPaint);
            }
            // The thumb is drawn last so it sits above the outer circle and the line.
            canvas.drawCircle(indexX, cy, thumbRadius, thumbPaint);
        }
    }

    private void drawLabels(Canvas canvas, float cy)
    {
        // The baseline is labelOffset below the line centre plus half the text size, minus the
        // font descent.
        float labelY = labelOffset + cy + labelPaint.getTextSize() * 0.5f
                - labelPaint.getFontMetrics().descent;

        //如果档数与文字档数不相等，将标签文字始终绘制在轨道两头
        if (partCount != labels.length - 1)
        {
            // When the labels do not number partCount + 1, only the first and last are drawn, at
            // the two ends, and no dots are drawn.
            drawLabel(canvas, startX, labels[0], labelY);
            drawLabel(canvas, startX + stepWidth * partCount, labels[labels.length - 1], labelY);
        }
        //档数与文字档数一一对应，逐个刻度绘制标签，并按设置绘制刻度圆点
        else
        {
            for (int i = 0; i < labels.length; i++)
            {
                float x = startX + stepWidth * i;
                drawLabel(canvas, x, labels[i], labelY);

                if (showDots)
                {
                    drawDot(canvas, i, x, cy);
                }
            }
        }
    }

    private void drawLabel(Canvas canvas, float startX, String label, float labelY)
    {
        labelPaint.getTextBounds(label, 0, label.length(), textBounds);
        // The label is centred on x using its measured width; textBounds is shared, so this
        // overwrites whatever it last held.
        canvas.drawText(label, startX - textBounds.width() * 0.5f, labelY, labelPaint);
    }

    private void drawDot(Canvas canvas, int i, float x, float cy)
    {
        // Dots up to and including the current index take the last color and those after it the
        // first, matching the solid-mode fill.
        if (i <= index)
        {
            dotPaint.setColor(parseColor(colors[colors.length - 1]));
        }
        else
        {
            dotPaint.setColor(parseColor(colors[0]));
        }
        canvas.drawCircle(x, cy, dotRadius, dotPaint);
    }

    /** 按压状态：-1为松开，0为按下，1为拖动 */
    private int pressState = -1;
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!touchable)
        {
            return false;
        }
        boolean result;
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A press outside the vertical band holding the line and circles is refused, so
                // the rest of that gesture is not delivered here.
                if (event.getY() < 0 || event.getY() > 2 * (dpUnit + Math.max(outerRadius, thumbRadius)))
                    return false;

                pressState = 0;
                result = true;
                updateIndexFromX(event.getX());
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                pressState = 1;
                result = true;
                updateIndexFromX(event.getX());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                pressState = -1;
                result = true;
                invalidate();
                break;
            }
            default:
                result = false;
                break;
        }
        if (result && listener != null)
        {
            // The report comes after index and pressState change, so an up event carries -1 and
            // the final index; the text is left empty for the parent to fill.
            listener.onValueChanged(this, pressState, index, "", computeColor());
        }
        return result;
    }

    /** 当前档位颜色（铺色模式下取色组最后一个颜色，否则取渐变色上当前位置的颜色）*/
    @ColorInt
    private int computeColor()
    {
        int color = 0;
        if (useGradient)
        {
            color = parseColor(colors[colors.length - 1]);
        }
        else
        {
            if (colorValues != null)
            {
                // The position along the line is given in truncated pixels: index 2 with stepWidth
                // 129 gives 258 of 516.
                color = ColorInterpolator.interpolateColor((int)(index * stepWidth), colorValues, (int)trackLength);
            }
        }
        return color;
    }

    private void updateIndexFromX(float x)
    {
        // The position is clamped to the ends and otherwise rounded to the nearest step. For
        // example, startX 30, stepWidth 129 and x 250 give 220 / 129 ≈ 1.71, so index 2.
        if (x < startX)
        {
            index = 0;
        }
        else if (x > startX + trackLength)
        {
            index = partCount;
        }
        else
        {
            index = Math.round((x - startX) / stepWidth);
        }

        invalidate();
    }

    private LinearGradient createGradient(float startX)
    {
        if (gradient == null)
        {
            colorValues = new int[colors.length];
            for (int i = 0; i < colors.length; i++)
            {
                colorValues[i] = parseColor(colors[i]);
            }

            // Null positions spread the colors evenly from line start to end, and CLAMP holds the
            // end colors beyond them, under the round caps.
            gradient = new LinearGradient(startX, 0,
                    startX + trackLength, gradientHeight,
                    colorValues,
                    null,
                    Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    private int parseColor(String color)
    {
        // Color.parseColor throws IllegalArgumentException for unrecognised strings, so every
        // color entry must be a parseable color such as #RRGGBB.
        return Color.parseColor(color);
    }

    private void setThumbShadow(int color)
    {
        thumbPaint.setColor(color);
        // The shadow uses the thumb's own color with a 1 dp blur and no offset.
        thumbPaint.setShadowLayer(dpUnit, 0, 0, color);
    }

    ////////////////////////////////////////////////
    //                 API                        //
    ////////////////////////////////////////////////
    void setListener(OnSeekBarValueListener listener)
    {
        this.listener = listener;
    }

    void setTouchable(boolean touchable)
    {
        this.touchable = touchable;
    }

    /** 设置档数及标尺标签 */
    SeekBarTrack setLabelStyle(int part, String[] labels, float labelOffset,
                               int textSize, int color)
    {
        // This resets index to 0; stepWidth uses the current trackLength until the next measure.
        setPartCount(part);

        this.labelOffset = labelOffset;
        this.labels = labels;

        labelPaint.setTextSize(textSize);
        labelPaint.setColor(color);

        return this;
    }

    /** 设置标尺标签组 */
    SeekBarTrack setPartLabels(int part, String[] labels)
    {
        setPartCount(part);
        // Labels can only replace existing ones, and arrays with fewer than two entries are
        // ignored.
        if (this.labels != null)
        {
            if (labels != null && labels.length > 1)
            {
                this.labels = labels;
            }
        }
        return this;
    }

    /** 设置渐变色或铺色 */
    SeekBarTrack setColors(float height, String[] colorGroup, boolean useGradient)
    {
        this.gradientHeight = height;
        this.colors = colorGroup;
        this.useGradient = useGradient;
        // Clearing these caches makes the next draw and color lookup rebuild from the new colors.
        this.gradient = null;
        this.colorValues = null;

        trackPaint.setStrokeWidth(height);
        return this;
    }

    /** 设置刻度圆点半径 */
    SeekBarTrack setDotRadius(float radius, boolean show)
    {
        this.dotRadius = radius;
        this.showDots = show;
        return this;
    }

    /** 设置拇指 */
    SeekBarTrack setThumb(float radius, @ColorInt int color)
    {
        this.thumbRadius = radius;
        setThumbShadow(color);
        return this;
    }

    /** 设置滑动外围的大圆点及其阴影 */
    SeekBarTrack setOuter(float radius, @ColorInt int color, boolean always)
    {
        this.outerRadius = radius;
        outerPaint.setColor(color);
        outerPaint.setShadowLayer(dpUnit, 0, 0, color);
        this.alwaysShowOuter = always;
        return this;
    }

    /** 设置档位 */
    private void setPartCount(int part)
    {
        this.partCount = part;
        // Before the first measure trackLength is 0, so stepWidth stays 0 until onMeasure
        // recomputes it.
        this.stepWidth = trackLength / partCount;
        this.index = 0;
    }

    /** 设置档位索引 */
    void setIndex(int index)
    {
        // Valid indexes run from 0 to partCount inclusive; anything else is ignored without a
        // redraw.
        if (index < 0 || index > partCount)
            return;

        this.index = index;
        refresh();
    }

    void refresh()
    {
        // postInvalidate queues a redraw and may be called from any thread.
        postInvalidate();
    }

    void setTrackWidth(int width)
    {
        this.width = width;
        // The width is used only on the next measure pass, which requestLayout schedules.
        requestLayout();
    }

    Paint getTextPaint()
    {
        // This returns the live paint, so a caller's changes affect label drawing.
        return labelPaint;
    }

    Rect getTextBounds()
    {
        return textBounds;
    }

    float getStepWidth()
    {
        return stepWidth;
    }

    int getPartCount()
    {
        return partCount;
    }

    int getIndex()
    {
        return index;
    }

    String[] getLabels()
    {
        return labels;
    }

    @ColorInt
    int getColor()
    {
        return computeColor();
    }

    void setPadding(int horizontal, int vertical)
    {
        // This two-argument overload is distinct from View.setPadding; its values feed only
        // measureSize, not the view's real padding.
        this.paddingH = horizontal;
        this.paddingV = vertical;
    }
}
