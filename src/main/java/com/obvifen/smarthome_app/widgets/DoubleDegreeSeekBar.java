/*
 * Draws a horizontal track with one point per label and two white thumbs that mark a selected span
 * of label indexes, and lets touches move the nearer thumb to a point. setSections must run before
 * the first measure, because onMeasure divides by labels.size()-1 and so needs at least two
 * labels. onMeasure sets sectionWidth, which onDraw and moveNearestThumb both use to turn indexes
 * into pixels and pixels back into indexes. Each touch goes through onTouchEvent to
 * moveNearestThumb, which updates minSection or maxSection and invalidates so onDraw repaints.
 */
package com.obvifen.smarthome_app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DoubleDegreeSeekBar extends View {
    private final String TAG = "DoubleDegreeSeekBar";
    private Paint linePaint;
    private Paint textPaint;
    private Paint thumbPaint;

    /**
     * Last touch position for each action; only the x values affect the selection.
     */
    private int downX = 0, downY = 0, upX = 0, upY = 0, moveX = 0, moveY = 0;

    /**
     * Pixel distance between neighbouring label points, set in onMeasure; point i sits at x =
     * thumbRadius + i*sectionWidth.
     */
    private int sectionWidth = 0;
    /**
     * Label indexes of the left and right thumbs; touch handling only accepts moves that keep
     * minSection below maxSection.
     */
    private int minSection = 0;
    private int maxSection = 0;
    private int viewWidth;
    private int viewHeight;

    /**
     * colors[0] paints the selected segments and their dots; colors[1] paints the full track and
     * the other dots.
     */
    private int colors[] = { 0xFF00C7B3, 0xFFcccccc };

    private List<String> labels;

    /**
     * Replaced in the constructor by thumbRadius/2; moveNearestThumb uses it to decide when a
     * touch counts as the right edge.
     */
    private int edgeInset = 38;
    private int thumbRadius;
    private int textSize;
    private int dotRadius;
    public int getMaxSections() {
        return maxSection;
    }
    public int getMinSections() {
        return minSection;
    }
    public DoubleDegreeSeekBar(Context context) {
        this(context, null, 0);
    }
    public DoubleDegreeSeekBar(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }
    public DoubleDegreeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        // thumbRadius is also the left and right padding of the track and the track's y
        // coordinate, so a thumb at either end stays fully inside the view.
        thumbRadius = ScreenUtils.dpToPx(6.0f);

        edgeInset = thumbRadius / 2;
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,12.0f,getResources().getDisplayMetrics());
        dotRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,4.0f,getResources().getDisplayMetrics());

        linePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3f);

        textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFB5B5B4);

        thumbPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        thumbPaint.setAntiAlias(true);
    }
    /**
     * Replaces the labels and resets the selection to the whole range, e.g. three labels give
     * minSection 0 and maxSection 2.
     */
    public void setSections(List<String> labels) {
        if (labels == null) {
            String[] defaultLabels = new String[]{"low", "mid", "high"};
            this.labels = new ArrayList<String>();
            for (int i = 0; i < defaultLabels.length; i++) {
                this.labels.add(defaultLabels[i]);
            }
        } else {
            this.labels = labels;
        }
        this.minSection = 0;
        this.maxSection = this.labels.size() -1;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is taken from the spec as given, while height is always 50dp whatever the parent
        // asks for.
        viewWidth = widthSize;
        // 根据设计尺寸进行比例缩放
        float xRatio = widthSize/1080;
        float yRatio = heightSize/1920;
        viewHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,50.0f,getResources().getDisplayMetrics());

        this.setMeasuredDimension(viewWidth, viewHeight);
        // Example: width 1080, thumbRadius 18 and four labels give (1080-36)/3 = 348 px per
        // section.
        sectionWidth = (viewWidth - thumbRadius*2) / (labels.size()-1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Software rendering lets the shadow layer set on thumbPaint show up on the thumb circles.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(thumbRadius/2);// 设置画笔宽度

        linePaint.setAlpha(255);
        linePaint.setColor(colors[1]);
        // The full grey track goes down first, so the coloured segments drawn in the loop cover
        // the selected part of it.
        canvas.drawLine(thumbRadius, thumbRadius, viewWidth-thumbRadius, thumbRadius, linePaint);

        // Segment i runs from point i to point i+1 and is coloured only when minSection <= i <
        // maxSection; the dot at maxSection stays grey but the right thumb covers it.
        for (int i=0;i<labels.size();i++) {
            // 绘制线条和小圆点
            if(i>=minSection && i<maxSection) {
                //选中状态下的颜色
                linePaint.setColor(colors[0]);

                canvas.drawLine(thumbRadius+i*sectionWidth, thumbRadius, thumbRadius+(i+1)*sectionWidth, thumbRadius, linePaint);
                // 绘制圆点
                canvas.drawCircle(thumbRadius+i*sectionWidth, thumbRadius, dotRadius, linePaint);
            } else {
                linePaint.setColor(colors[1]);
                linePaint.setAlpha(255);
                // 绘制圆点
                canvas.drawCircle(thumbRadius+i*sectionWidth, thumbRadius, dotRadius, linePaint);
            }

            // linePaint gets the same text size as textPaint so the measured width matches the
            // drawn label.
            linePaint.setTextSize(textSize);
            int textWidth = (int)linePaint.measureText(labels.get(i));
            // 绘制文字
            if(i != 0) {
                canvas.drawText(labels.get(i),
                        thumbRadius+(i-0.5f)*sectionWidth-textWidth/2,
                        viewHeight*2/3, textPaint);
            }
        }
        // Thumbs are drawn last so they sit above the track, dots and shadows of the segments.
        thumbPaint.setColor(Color.parseColor("#FFFFFF"));
        thumbPaint.setShadowLayer(6,0,6, Color.parseColor("#4D193B38"));
        canvas.drawCircle(thumbRadius+minSection *sectionWidth, thumbRadius, thumbRadius, thumbPaint);
        canvas.drawCircle(thumbRadius+maxSection *sectionWidth, thumbRadius, thumbRadius, thumbPaint);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                moveNearestThumb(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                moveNearestThumb(upX, upY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int)event.getX();
                moveY = (int)event.getY();
                moveNearestThumb(moveX, moveY);
                break;
            default:
                break;
        }
        return true; // 此处必须返回true, 否则up,move等事件无法触发
    }

    /**
     * Picks the thumb whose index position (measured without the thumbRadius offset) is nearer to
     * x, and on a tie moves the right thumb. The index rounds up once x passes two thirds of a
     * section: with sectionWidth 348, x=250 gives (250+116)/348 = 1 and x=200 gives 0.
     */
    private void moveNearestThumb(int x, int y) {
        if(Math.abs(x-minSection *sectionWidth) < Math.abs(x-maxSection *sectionWidth)) {
            // Math.max keeps drags far left of the view at index 0, e.g. x=-500 gives -384/348 =
            // -1, raised to 0.
            int index = Math.max(0, (x+sectionWidth/3)/sectionWidth);
            // The left thumb never reaches or passes the right one; a blocked move leaves
            // minSection unchanged.
            if(index<maxSection) {
                minSection = index;
            }
        } else {
            // A touch within edgeInset/2 of the right edge snaps the right thumb straight to the
            // last label.
            if(x<=(viewWidth-edgeInset/2)) {
                int index = (x+sectionWidth/3)/sectionWidth;
                if(index>minSection) {
                    maxSection = index;
                }
            } else {
                maxSection = labels.size()-1;
            }
        }
        // 实现将文字小球移动到最近的分段地方的效果
        invalidate();
    }

    /**
     * Writes both indexes as given, without the ordering check that touch moves apply; callers
     * should keep 0 <= min < max <= labels.size()-1.
     */
    public void setSelectedRange(int min, int max) {
        this.minSection = min;
        this.maxSection = max;
        invalidate();
    }
}
