/*
 * Hosts a time ruler by adding one full-size ScrollRulerView child, which receives this view in
 * its constructor. This view reads the styling attributes, builds the paints and exposes them and
 * the sizes through protected getters. After the child draws, it paints a fixed overlay on top: a
 * centre marker line with a triangle at each end, plus top and bottom border lines. The public
 * methods store the listener or forward to the child.
 */
package com.zensalia.library.rulers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;
import timearea.TimeAreaInfo;
import listener.TimeListener;

import java.util.List;

/**
 * TimeRuler
 */
public class TimeRulerView extends ViewGroup {
    /**
     * Created in the constructor by initScrollView, and the target of every public forwarding
     * method.
     */
    private ScrollRulerView scrollView;
    private Paint linePaint, textPaint, areaPaint;
    private Path path;
    private Paint centerPaint;
    private Context context;

    /**
     * Read only through getCurrentScale, which clamps it.
     */
    private float scale;

    @ColorInt
    private int centerColor,

    lineColor,

    textColor,

    areaColor;

    /**
     * Both are read from attributes and only passed on through getters. This view does not use
     * them in its own drawing.
     */
    private int textToTop;
    private int drawOffset;

    private int centerWidth;

    private int angleWidth;

    private int lineWidth;

    private int textSize;

    /**
     * Returned through getMin5dexUnit. The default is 10dp converted to pixels.
     */
    private int min5Unit = 0;
    private int shortLine;
    private int longLine;

    private TimeListener timeListener;

    /**
     * Attributes are read first, because initPaints uses the colours and widths. initScrollView
     * runs last, once the getters the child may call hold their values.
     */
    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TimeRulerView, 0, 0);

        scale = a.getFloat(R.styleable.TimeRulerView_trv_scale, 0.3f);

        centerColor = a.getColor(R.styleable.TimeRulerView_trv_centerColor, 0xffff0000); //中间线的颜色
        lineColor = a.getColor(R.styleable.TimeRulerView_trv_lineColor, 0xff888888); //直线的颜色
        textColor = a.getColor(R.styleable.TimeRulerView_trv_textColor, 0xffcccccc); //文字颜色
        areaColor = a.getColor(R.styleable.TimeRulerView_trv_areaColor, 0xffffff00); //区间颜色

        // 刻度线上的字到顶部的距离
        textToTop = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_textToTop, ScreenUtils.dpToPx(50));
        drawOffset = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_drawOffset, ScreenUtils.dpToPx(60));

        centerWidth = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_centerWidth, ScreenUtils.dpToPx(0.5f));
        angleWidth = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_angleWidth, ScreenUtils.dpToPx(5));
        lineWidth = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_lineWidth, ScreenUtils.dpToPx(1));
        textSize = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_textSize, ScreenUtils.dpToPx(13));

        min5Unit = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_min5Unit, ScreenUtils.dpToPx(10));
        shortLine = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_shortLine, ScreenUtils.dpToPx(2f));
        longLine = a.getDimensionPixelSize(R.styleable.TimeRulerView_trv_longLine, ScreenUtils.dpToPx(3.5f));
        a.recycle();

        initPaints();
        initScrollView();
    }

    /**
     * The centre paint fills and strokes, so the same paint draws both the marker line and the
     * solid triangles. Text is centre-aligned so an x coordinate marks the middle of a label.
     */
    private void initPaints() {
        path = new Path();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(centerColor);
        centerPaint.setStrokeWidth(centerWidth);
        centerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        linePaint.setColor(lineColor);

        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        areaPaint.setColor(areaColor);
        areaPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The child fills the parent in both directions. setWillNotDraw(false) clears the flag that
     * would let the framework skip this group's own drawing.
     */
    private void initScrollView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView = new ScrollRulerView(context, this);
        scrollView.setLayoutParams(lp);
        addView(scrollView);

        setWillNotDraw(false);
    }

    /**
     * The child is laid out again only when this view's bounds change, and always fills the whole
     * area from (0,0).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!changed) {
            return;
        }
        scrollView.layout(0, 0, right - left, bottom - top);
    }

    /**
     * super.dispatchDraw runs first, so the overlay is painted on top of the child.
     */
    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        int rw = getWidth();
        int rh = getHeight();

        //贴边的x值为0.x，所以画线的时候加多这位数
        float vx = (float) lineWidth / 2;
        float cx = (float) rw / 2;
        float cax = (float) angleWidth / 2;
        float carx = cx - cax;
        float cacx = cx + cax;
        // This is the height of an equilateral triangle with side angleWidth. Example: angleWidth
        // 10 gives a half-base of 5 and a height of about 8.66.
        float acx = (float) (cax * Math.sqrt(3));

        path.reset();
        path.moveTo(cx, vx); //中间线
        path.lineTo(cx, rh - vx);
        c.drawPath(path, centerPaint);
        path.reset();
        // This triangle hangs down from the top edge, with its tip on the centre line.
        path.moveTo(carx, vx); //上三角
        path.lineTo(cx, acx + vx);
        path.lineTo(cacx, vx);
        path.close();
        c.drawPath(path, centerPaint);
        path.reset();
        // This triangle mirrors the top one, pointing up from the bottom edge.
        path.moveTo(carx, rh - vx); //下三角
        path.lineTo(cx, rh - acx - vx);
        path.lineTo(cacx, rh - vx);
        path.close();
        c.drawPath(path, centerPaint);

        c.drawLines(new float[]{
                0, vx, rw, vx, //上边
                0, rh - vx, rw, rh - vx, //下边
        }, linePaint);
    }

    protected Paint getLinePaint() {
        return linePaint;
    }

    protected Paint getTextPaint() {
        return textPaint;
    }

    protected Paint getAreaPaint() {
        return areaPaint;
    }

    /**
     * Clamps the value to 0.05–1.5 and writes the result back to the field. Example: an attribute
     * of 2.0 is returned, and stored, as 1.5.
     */
    protected float getCurrentScale() {
        if (scale < 0.05f)
            scale = 0.05f;
        if (scale > 1.5f)
            scale = 1.5f;
        return scale;
    }

    protected int getTextToTop() {
        return textToTop;
    }
    protected int getDrawOffset() {
        return drawOffset;
    }
    protected int getMin5dexUnit() {
        return min5Unit;
    }
    protected int getShortLine() {
        return shortLine;
    }
    protected int getLongLine() {
        return longLine;
    }

    /**
     * May be null if setOnScrollTimeListener was never called.
     */
    protected TimeListener getTimeListener() {
        return timeListener;
    }

    public void setAreaTimeList(List<TimeAreaInfo> infos) {
        scrollView.setAreas(infos);
    }

    /**
     * The value goes to the child's setCurrentTime. getCurrentIndex reads it back through
     * getCurrentTime.
     */
    public void scrollToTime(int timeId) {
        scrollView.setCurrentTime(timeId);
    }

    public String getCurrentTimeStr() {
        return scrollView.getTimeText();
    }

    /**
     * The listener is stored here, not in the child, and is reached only through getTimeListener.
     */
    public void setOnScrollTimeListener(TimeListener l) {
        this.timeListener = l;
    }

    public List<TimeAreaInfo> getAreaTimeList() {
        return scrollView.getAreas();
    }

    public int getCurrentIndex() {
        return scrollView.getCurrentTime();
    }

}
