/*
 * Renders a horizontally scrolling 24-hour ruler of five-minute ticks and turns drag, fling and
 * pinch gestures into a selected time of day. The scroll offset is the model: scrollTo clamps it,
 * converts it to seconds in currentTime and reports it to the owning TimeRulerView's listener,
 * while onDraw reads it back to choose which ticks, labels and shaded areas are visible. Pinch
 * zoom changes scale, which rebuilds the content width and limits through updateLimits and
 * re-scrolls so the same time stays under the view's centre. ScrollState decides whether scrollTo
 * updates the time and which action code the listener receives.
 */
package com.zensalia.library.rulers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.OverScroller;

import app.util.ScreenUtils;
import common.DensityUtils;
import timearea.TimeAreaInfo;
import listener.TimeListener;

import java.util.List;

class ScrollRulerView extends View {

    protected final static float MIN_SCALE = 0.05f;
    protected final static float MAX_SCALE = 1.5f;
    /**
     * One tick per five minutes: 24 h × 12 = 288, and 288 × 300 s is one day.
     */
    private final static int TICKS_PER_DAY = 288;

    /**
     * Supplies the tick unit, paints, line lengths, text position and listener, so it must be set
     * before layout or drawing.
     */
    protected TimeRulerView timeRuler;

    /**
     * Full day width in pixels at the current scale; stays 0 until the first size change, which
     * the time conversions check for.
     */
    private int          contentWidth    = 0;
    /**
     * Set to minus half the width, so the offset at this limit puts time 0 under the view centre.
     */
    private int          minScrollX; // 最小滚动距离
    /**
     * Day width minus half the width, so the end of the day can reach the centre but not pass it.
     */
    private int          maxScrollX; // 最大滚动距离
    protected OverScroller velocityScroller; // 平滑滚动
    private ScaleGestureDetector scaleDetector; // 缩放检测器
    protected VelocityTracker vt; // 滑动速度
    private List<TimeAreaInfo> areas;

    protected int minFlingVelocity; // 最小滑动速度
    protected int maxFlingVelocity; // 最大滑动速度

    private int   currentTime = 0; // 当前指向时间
    private int   halfWidth   = 0; // 半个视图宽度
    /**
     * Finger x of the last handled move; it keeps the fraction that a whole-pixel scroll left
     * over.
     */
    private float lastTouchX  = 0;

    /**
     * Chooses whether scrollTo recomputes the time and which action code is sent; a pinch leaves
     * it at ZOOM until the next down event.
     */
    private ScrollState scrollState  = ScrollState.NONE; // 滑动状态

    /**
     * Time when the current gesture started, compared on release after a pinch to decide whether
     * to report.
     */
    private int                                     downTime               = -1;
    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener
            = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private float lastScale = -1f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom is additive rather than multiplicative: a factor of 1.1 adds 0.1, so scale 0.5
            // becomes 0.6, then it is clamped to 0.05–1.5.
            scale += (detector.getScaleFactor() - 1);
            if (scale < MIN_SCALE) {
                scale = MIN_SCALE;
            }
            if (scale > MAX_SCALE) {
                scale = MAX_SCALE;
            }
            // Only a real change rebuilds limits; scrollTo in ZOOM state keeps currentTime, so
            // scrolling to its new pixel position holds that time at the centre.
            if (scale != lastScale) {
                updateLimits(); // 更新大小和边界
                scrollTo(timeToScrollX(currentTime), 0);
            }
            lastScale = scale;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Blocks drag handling in onTouchEvent and time updates in scrollTo for the rest of
            // the gesture.
            scrollState = ScrollState.ZOOM;
            return true;
        }
    };
    /**
     * Replaced by the ruler's current scale in the two-argument constructor.
     */
    private float                              scale = MAX_SCALE;

    ScrollRulerView(Context context) {
        super(context);
    }

    /**
     * Takes the shared scale before initView builds the scroller, detectors and fling limits.
     */
    ScrollRulerView(Context context, TimeRulerView timeRuler) {
        this(context);
        this.timeRuler = timeRuler;
        scale = this.timeRuler.getCurrentScale();
        initView(context);
    }

    private void initView(Context context) {
        // 平滑滚动
        velocityScroller = new OverScroller(context);
        // 设置缩放检测
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        // 设置滑动检测
        ensureVelocityTracker();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Sizes are unknown until layout, so the time stored earlier is applied once after the
        // first layout and the listener then removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setCurrentTime(currentTime);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Limits must be rebuilt here because maxScrollX depends on halfWidth.
        halfWidth = w / 2;
        minScrollX = -halfWidth;
        updateLimits();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 刻度间距
        int offset = timeRuler.getDrawOffset();
        float unit = timeRuler.getMin5dexUnit();
        // Example: a 20 px unit at scale 0.5 gives 10 px per tick, so scroll 1000 px with offset 0
        // starts at tick 100.
        float tick = unit * scale;
        // 获得刻度起始点和结束点
        float startTick = (getScrollX() - offset) / tick;
        // The ruler's draw offset widens the range on both sides so ticks and labels near the
        // edges are still drawn.
        float endTick = (getScrollX() + getWidth() + offset) / tick;
        if (startTick < 0)
            startTick = 0;

        // 绘制区间
        drawAreas(canvas, startTick, endTick, tick);

        for (int i = (int) startTick; i <= (int) endTick; i++) {
            // Tick 288 is the end of the day and is still drawn; anything beyond is skipped.
            if (i > TICKS_PER_DAY) {
                continue;
            }
            // 画格子
            float x = i * tick;
            // Here even ticks (every 10 minutes) get a short line and a label, and hour ticks
            // (every 12) a long line drawn over it.
            if (scale < 0.95f && scale >= 0.65f) {
                if (i % 2 == 0) {
                    drawTick(canvas, false, x);
                    drawLabel(canvas, x, i);
                }
                if (i % 4 == 0) {
                    if (i % 12 == 0) {
                        drawTick(canvas, true, x);
                    } else {
                        drawTick(canvas, false, x);
                    }
                }
            } else if (scale < 0.65f && scale >= 0.15f) {
                // Every 15 minutes a short tick; labels every 15 minutes above scale 0.3, else
                // every 30.
                if (i % 3 == 0) {
                    drawTick(canvas, false, x);
                    if (scale > 0.3f) {
                        drawLabel(canvas, x, i);
                    } else if (i % 6 == 0) {
                        drawLabel(canvas, x, i);
                    }
                }
                if (i % 6 == 0) {
                    if (i % 12 == 0) {
                        drawTick(canvas, true, x);
                    } else {
                        drawTick(canvas, false, x);
                    }
                }
            } else if (scale < 0.15f) {
                // Zoomed far out: long ticks each hour, labels every three hours (36 ticks), short
                // ticks every 15 minutes.
                if (i % 12 == 0) {
                    drawTick(canvas, true, x);
                    if (i % 36 == 0) {
                        drawLabel(canvas, x, i);
                    }
                } else if (i % 3 == 0) {
                    drawTick(canvas, false, x);
                }
            } else {
                // Scale 0.95 and above: every tick is drawn and labelled, long at each hour.
                if (i % 12 == 0) {
                    drawTick(canvas, true, x);
                } else {
                    drawTick(canvas, false, x);
                }
                drawLabel(canvas, x, i);
            }
        }
    }

    /**
     * 绘制区间
     *
     * @param canvas 画布
     * @param start  开始
     * @param end    结束
     * @param tick   每个刻度间距
     */
    private void drawAreas(Canvas canvas, float start, float end, float tick) {
        // A null or empty list draws nothing; one RectF is reused for all areas at full view
        // height.
        if (areas != null && !areas.isEmpty()) {
            RectF rect = new RectF();
            rect.top = 0;
            rect.bottom = getHeight();

            for (TimeAreaInfo area : areas) {
                // Seconds divided by 300 give tick units, e.g. 3600–7200 s becomes ticks 12–24.
                float left = area.getStartSecond() / 300f;
                float right = area.getEndSecond() / 300f;
                // Skips empty or reversed areas and those wholly outside the visible tick range.
                if (left >= right || left >= end || right <= start) {
                    // 不符合区间要求
                    continue;
                }
                // 合并出画布点
                rect.left = left <= start ? start * tick : left * tick;
                // Edges are clipped to the visible range before conversion to pixels.
                rect.right = right >= end ? end * tick : right * tick;
                canvas.drawRect(rect, timeRuler.getAreaPaint());
            }
        }
    }

    /**
     * 绘制刻度
     */
    private void drawTick(Canvas canvas, boolean isLong, float x) {
        final Paint linePaint = timeRuler.getLinePaint();
        final int length = isLong ? timeRuler.getLongLine() : timeRuler.getShortLine(),
             height = getHeight();
        // Each tick is drawn twice, hanging from the top edge and rising from the bottom edge.
        canvas.drawLine(x, 0, x, length, linePaint);
        canvas.drawLine(x, height - length, x, height, linePaint);
    }

    /**
     * 绘制文字
     *
     * @param canvas 画布
     * @param x      x
     * @param i      刻度序号
     */
    private void drawLabel(Canvas canvas, float x, int i) {
        int hour = i / 12;
        // Tick 288 would read hour 24 and is shown as hour 0.
        hour = hour == 24 ? 0 : hour;
        // Example: tick 150 gives hour 12 and minute 30.
        int minute = i % 12 * 5;
        canvas.drawText(DensityUtils.toTwoDigits(hour) + ":" + DensityUtils.toTwoDigits(minute),
                x, timeRuler.getTextToTop(), timeRuler.getTextPaint());
    }

    /**
     * Every event goes to the scale detector first, so a pinch sets ZOOM before the cases below;
     * the event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 检测器处理事件
        scaleDetector.onTouchEvent(event);

        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Notes the time at gesture start; touching stops any running fling and starts a
                // drag.
                downTime = currentTime;
                // 获得速度检测器
                ensureVelocityTracker();
                vt.addMovement(event);

                // 状态改变为滑动
                scrollState = ScrollState.SCROLL;

                if (!velocityScroller.isFinished()) {
                    velocityScroller.abortAnimation();
                }

                // 记录位置
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState == ScrollState.SCROLL) {
                    // 移动并且记录轨迹
                    ensureVelocityTracker();
                    vt.addMovement(event);

                    // Positive dx, a finger moving left, scrolls toward later times.
                    final float dx = lastTouchX - x;
                    // Only whole pixels are taken off the last position, so the remainder carries
                    // to the next move: last 100, x 97.6 gives dx 2.4, scroll 2, last 98.
                    lastTouchX -= (int) dx;

                    scrollBy((int) dx, 0);
                }
                break;
            // After a cancel the state is NONE, unless a fling was running; then it is stopped and
            // the time reported as final with action 1.
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != ScrollState.ZOOM) {
                    // 移动并且记录轨迹
                    ensureVelocityTracker();
                    vt.addMovement(event);

                    scrollState = ScrollState.NONE;
                    if (!velocityScroller.isFinished()) {
                        velocityScroller.abortAnimation();
                        scrollState = ScrollState.SCROLL;
                        notifyTimeChanged(1);
                    }
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState != ScrollState.ZOOM) {
                    ensureVelocityTracker();
                    vt.addMovement(event);
                    // Velocity in pixels per second, capped at the system maximum.
                    vt.computeCurrentVelocity(1000, maxFlingVelocity);
                    // 水平滑动速度
                    int speedX = (int) vt.getXVelocity();
                    if (Math.abs(speedX) > minFlingVelocity) {
                        // Negated because a finger moving right must move toward earlier times,
                        // that is a lower offset.
                        fling(-speedX);
                    } else {
                        scrollState = ScrollState.SCROLL;
                        // 回调
                        notifyTimeChanged(1);
                    }
                } else if (downTime != currentTime) {
                    // After a pinch, report only if the time moved since the finger went down.
                    notifyTimeChanged(1);
                }
                // The tracker is recycled at the end of the gesture and obtained again on the next
                // down.
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each fling frame goes through scrollTo, so the time is clamped and reported with action
        // 0.
        if (velocityScroller.computeScrollOffset()) {
            // 设置水平方向的偏移量,当前x位置(已经包含了速度),当前y位置(已经包含了速度)
            scrollTo(velocityScroller.getCurrX(), velocityScroller.getCurrY());

            // Once the scroller reports it has finished, the state returns to NONE and the final
            // time is sent with action 1.
            if (!velocityScroller.computeScrollOffset()) {
                // 惯性滚动 停止
                scrollState = ScrollState.NONE;
                // 回调当前指针时间
                notifyTimeChanged(1);
            }

            // Requests another frame so computeScroll keeps running while the fling lasts.
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamping here covers drags, flings, zoom and setCurrentTime alike.
        if (x < minScrollX) {
            x = minScrollX;
        }
        if (x > maxScrollX) {
            x = maxScrollX;
        }
        // At a clamped edge during zoom the offset may not move although the scale did, so a
        // redraw is still forced.
        if (x != getScrollX()) {
            super.scrollTo(x, y);
        } else if (scrollState == ScrollState.ZOOM) {
            invalidate();
        }

        // During zoom the time is held fixed; otherwise it follows the offset, with action -1 when
        // the state is NONE and 0 during a drag or fling.
        if (scrollState != ScrollState.ZOOM) {
            currentTime = (int) scrollXToTime(x);
            notifyTimeChanged(scrollState == ScrollState.NONE ? -1 : 0);
        }
    }

    /**
     * 更新大小和滚动边界
     */
    private void updateLimits() {
        // Example: a 20 px unit at scale 0.5 gives 20 × 288 × 0.5 = 2880 px.
        contentWidth = (int) (timeRuler.getMin5dexUnit() * TICKS_PER_DAY * scale);
        maxScrollX = contentWidth - halfWidth;
    }

    /**
     * Setting NONE makes the resulting scrollTo report with action -1.
     */
    protected void setCurrentTime(int timeSec) {
        currentTime = timeSec;
        scrollState = ScrollState.NONE;
        scrollTo(timeToScrollX(currentTime), 0);
    }

    /**
     * 像素位置转为时间
     */
    private float scrollXToTime(int x) {
        // Before the first layout there is no content width; keep the requested time.
        if (contentWidth == 0) {
            return currentTime;
        }
        // Offset past minScrollX as a fraction of the width, times 86400 s: width 2880, half width
        // 500, x 940 gives 1440 / 2880 × 86400 = 43200 s.
        return 1f * (x - minScrollX) / contentWidth * TICKS_PER_DAY * (5 * 60);
    }

    /**
     * 时间转换为像素位置
     */
    private int timeToScrollX(float timeSec) {
        // Inverse of scrollXToTime: 43200 s with width 2880 and half width 500 gives 940.
        return (int) (timeSec / (24 * 60 * 60) * contentWidth + minScrollX);
    }

    private void fling(int velocityX) {
        scrollState = ScrollState.FLING;
        // Bounds the fling to the same limits scrollTo uses; invalidate starts the computeScroll
        // loop.
        velocityScroller.fling(getScrollX(), 0, velocityX, 0, minScrollX, maxScrollX, 0, 0);
        invalidate();
    }

    protected void setAreas(List<TimeAreaInfo> areas) {
        // Keeps the given list reference, so later changes to it show on the next redraw.
        this.areas = areas;
        invalidate();
    }

    private void ensureVelocityTracker() {
        if (vt == null) {
            vt = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (vt != null) {
            vt.recycle();
            vt = null;
        }
    }

    protected String getTimeText() {
        return DensityUtils.formatTime(currentTime);
    }

    /**
     * Skipped when the ruler has no listener.
     */
    private void notifyTimeChanged(int action) {
        TimeListener listener = timeRuler.getTimeListener();
        if (listener != null) {
            listener.onTimeChanged(timeRuler, getTimeText(), currentTime, action);
        }
    }

    protected List<TimeAreaInfo> getAreas() {
        return areas;
    }

    protected int getCurrentTime() {
        return currentTime;
    }
}
