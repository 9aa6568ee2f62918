/*
 * Draws one or more scrollable line series as smoothed curves with gradient fills and dots, and
 * turns touches into dragging, flinging, snapping and tap selection. setData records each series'
 * maximum non-hidden value, sets the scroll range and jumps to the last point. onDraw rebuilds
 * paths for the points around the window only when the scroll offset changes, caching them per
 * series position. Every scroll passes through the clamping scrollTo, OverScroller animations run
 * through computeScroll, and settling ends in snapToNearestPoint, which aligns to a whole index
 * before hit testing a pending tap. Paints, y mapping and selection come from the owning
 * ChartView.
 */
package com.zensalia.library.charts;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ChartPlotView extends View {

  private static final String TAG = ChartPlotView.class.getSimpleName();

  private static final int SCALE_FACTOR = 2;

  protected OverScroller scroller;
  private ChartView chartView;

  /**
   * Horizontal pixels per point index, set in onSizeChanged; every index and pixel conversion
   * divides or multiplies by it.
   */
  float unitWidth;
  private float lastTouchX = 0f;

  /**
   * The scroll position of plot view in value.
   */
  private float scrollPosition = -1F;

  /**
   * Series lists as passed to setData; each point's getIndex() is used as its position in its
   * list.
   */
  private List<List<ChartPoint>> seriesPoints = new ArrayList<>(2);
  /**
   * Per-series caches keyed by series position, rebuilt together by onDraw when the scroll
   * changes; a series with nothing to draw gets null entries so the sizes stay equal.
   */
  private SparseArray<List<RectF>> pointRects = new SparseArray<>(2);
  private SparseArray<Path> linePaths = new SparseArray<>(2);
  private SparseArray<Path> fillPaths = new SparseArray<>(2);
  /**
   * Max of each series' non-hidden values, or a null entry when there is none; it sets the
   * gradient top and marks series without paths.
   */
  private SparseArray<Float> seriesMaxValues = new SparseArray<>(2);

  /**
   * The scroll position when onDraw() is last called.
   */
  private int lastScrollX = -1;
  /**
   * Scroll x that puts the last point at the right end of the window; scrollTo clamps to it.
   */
  private int maxScrollX;

  protected VelocityTracker velocityTracker;
  protected int maxFlingVelocity;
  protected int minFlingVelocity;

  /**
   * True only while the entry animation runs; it blocks touch and makes drawSeries draw partial
   * strokes only.
   */
  private boolean animating = false;
  /**
   * One color per series; onDraw draws nothing until its length matches the series count.
   */
  private int[] colors = null;

  private int[] gradientColors = new int[2];

  private GestureDetector gestureDetector;
  /**
   * Copy of the last single tap, kept until scrolling settles so the hit test runs against aligned
   * point rectangles; each new down clears it.
   */
  private MotionEvent pendingTap = null;

  private float animationProgress = 1f;
  private Path animPath = new Path();

  private ValueAnimator animator = null;

  private PathMeasure pathMeasure = new PathMeasure();

  private boolean touchEnabled = true;

  private ChartPlotView(Context context) {
    super(context);

    setLayerType(LAYER_TYPE_SOFTWARE, null);

    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        // obtain copies the event, since the framework may reuse the instance after the callback.
        pendingTap = MotionEvent.obtain(e);
        return super.onSingleTapUp(e);
      }

      @Override public boolean onDown(MotionEvent e) {
        // A new touch discards any tap not yet handled.
        pendingTap = null;

        // Clear the current indicator.
        chartView.selectPoint(false, -1f);

        return super.onDown(e);
      }
    });
  }

  ChartPlotView(Context context, ChartView chartView) {
    this(context);
    this.chartView = chartView;
    init(context);
  }

  private void init(Context context) {
    scroller = new OverScroller(context);

    // Obtained here for the first gesture; it is released on up or cancel and obtained again by
    // onTouchEvent.
    ensureVelocityTracker();

    ViewConfiguration configuration = ViewConfiguration.get(context);
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The window spans VISIBLE_POINTS intervals between margin plus dot radius on each side; e.g.
    // width 1000, margin plus radius 20 and 6 points give 960 / 6 = 160 px per index.
    unitWidth = (w - (ChartConfig.PLOT_MARGIN + ChartConfig.DOT_RADIUS) * 2) / ChartConfig.VISIBLE_POINTS;

    // The maximum scroll depends on unitWidth, so it is recomputed whenever the width changes.
    int maxSize = 0;
    for (List<ChartPoint> series : seriesPoints) {
      maxSize = Math.max(maxSize, series.size());
    }
    maxScrollX = indexToScrollX(maxSize);
    // Only the first layout jumps to the last point; later resizes keep the current scroll offset.
    if (oldw == 0) {
      scrollToIndex(maxSize);
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Cancelling triggers onAnimationCancel, which clears animating.
    if (null != animator && animator.isRunning()) {
      animator.cancel();
    }

    releaseVelocityTracker();
  }

  @Override protected void onDraw(Canvas canvas) {
    final int seriesSize = seriesPoints.size();

    if (null == colors || seriesSize != colors.length) {
      return;
    }

    final int scrollX = getScrollX();
    // lastScrollX starts at -1 and setData resets it, while scrollTo keeps x at 0 or more, so the
    // first draw after new data always rebuilds.
    if (lastScrollX != scrollX) {
      // Clear the cache and re-calculate the paths for visible area.
      clearCache();

      // The position of first, and last visible points.
      final int pivot = Math.round(scrollX / unitWidth);
      // The window covers VISIBLE_POINTS + 1 indices; e.g. scrollX 480 with unitWidth 160 gives
      // pivot 3 and last 9.
      final int last = pivot + ChartConfig.VISIBLE_POINTS;

      final int size = seriesPoints.size();
      for (int i = 0; i < size; i++) {
        Float maxValue = seriesMaxValues.get(i, null);
        // A series with no non-hidden point has no max and gets null path entries.
        if (null == maxValue) {
          buildPaths(i, new ArrayList<ChartPoint>());
          continue;
        }

        updateVisibleRange(pivot, last, i);
      }

      // Recorded only after every series is rebuilt, so later draws at this offset reuse the
      // cached paths.
      lastScrollX = scrollX;
    }

    // Skips drawing when the caches were built for a different series count.
    if (seriesSize != fillPaths.size() || seriesSize != seriesMaxValues.size() || seriesSize != linePaths.size()) {
      return;
    }

    for (int i = 0; i < seriesSize; i++) {
      drawSeries(canvas, linePaths.get(i), colors[i], i);
    }
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event) {
    // Returning false while animating or disabled ignores the whole gesture, tap detection
    // included.
    if (animating || !touchEnabled) {
      return false;
    }

    // Fed before the switch so onDown clears the selection and any pending tap first.
    gestureDetector.onTouchEvent(event);

    ensureVelocityTracker();
    velocityTracker.addMovement(event);

    float touchX = event.getX();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        lastTouchX = touchX;
        break;

      case MotionEvent.ACTION_MOVE:
        float deltaX = lastTouchX - touchX;

        // Moves under 5 px are ignored without updating lastTouchX, so slow drags build up until
        // they pass the threshold.
        if (Math.abs(deltaX) < 5f) {
          break;
        }

        lastTouchX = touchX;
        // scrollBy goes through the clamping scrollTo override; the fractional part of the delta
        // is dropped.
        scrollBy((int) deltaX, 0);
        break;

      case MotionEvent.ACTION_UP:
        // Velocity in pixels per second, capped at the system maximum.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

        int velocity = (int) velocityTracker.getXVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
          // Negated because dragging left gives a negative velocity but must increase the scroll
          // x.
          fling(-velocity);
        } else {
          // A slow release still settles on a whole index.
          snapToNearestPoint();
        }

        releaseVelocityTracker();
        break;

      case MotionEvent.ACTION_CANCEL:
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        snapToNearestPoint();
        releaseVelocityTracker();
        break;
    }

    return true;
  }

  @Override public void computeScroll() {
    // computeScrollOffset advances the scroller and returns true while it is still running.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());

      // Fling is done.
      if (!scroller.computeScrollOffset()) {
        // The second call reports finished once the final position is applied; snapping may then
        // start a 250 ms scroll, which this method drives as well.
        snapToNearestPoint();
      }

      postInvalidate();
    }
  }

  @Override public void scrollTo(int x, int y) {
    // Clamps to the range 0 to maxScrollX; drags, flings and snaps all pass through here.
    if (x < 0) { x = 0; }
    if (x > maxScrollX) { x = maxScrollX; }

    // Unchanged offsets return early, so the chart view is not notified and scrollPosition keeps
    // its last value.
    if (x == getScrollX()) {
      return;
    }

    chartView.onScrolled(x, unitWidth);
    super.scrollTo(x, y);
    // With 6 visible points and unitWidth 160, x 480 gives 480 / 160 + 7 = 10.0, the index that
    // indexToScrollX(10) maps back to 480.
    scrollPosition = pixelToIndex(x);
  }

  void setData(@NonNull List<List<ChartPoint>> seriesList, @NonNull int[] colors, boolean animate) {
    final int size = seriesList.size();
    // Mismatched counts leave the current data untouched.
    if (size != colors.length) {
      return;
    }

    // The running animation and scroll are stopped so they do not act on the old data.
    if (null != animator && animator.isRunning()) {
      animator.cancel();
    }

    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }

    seriesPoints.clear();
    // addAll stores references to the given inner lists, not copies.
    seriesPoints.addAll(seriesList);

    this.colors = colors;
    // Forces onDraw to rebuild paths even if the scroll offset stays the same.
    lastScrollX = -1;

    seriesMaxValues.clear();

    int maxSize = 0;
    for (int i = 0; i < size; i++) {
      List<ChartPoint> seriesData = seriesList.get(i);
      maxSize = Math.max(maxSize, seriesData.size());

      // max stays null if the series is empty or all its points are hidden; onDraw then builds no
      // paths for it.
      Float max = null;
      for (ChartPoint point : seriesData) {
        if (point.isHidden()) {
          continue;
        }
        float value = point.getValue();
        max = null == max ? value : Math.max(max, value);
      }

      seriesMaxValues.put(i, max);
    }

    // The longest series sets the range; e.g. 10 points with 6 visible and unitWidth 160 give (10
    // - 7) × 160 = 480.
    maxScrollX = indexToScrollX(maxSize);

    // Scroll to last point's position.
    scrollToIndex(maxSize);

    if (animate) {
      startAnimation();
    }
  }

  /**
   * Set touch handling enabled or disabled.
   *
   * @param enabled if it's enabled.
   */
  void setTouchEnabled(boolean enabled) {
    this.touchEnabled = enabled;
  }

  private void clearCache() {
    linePaths.clear();
    fillPaths.clear();
    pointRects.clear();
  }

  /**
   * Re-calculate the paths of visible area.
   *
   * @param first          index of the first visible point.
   * @param last           index of the last visible point.
   * @param seriesPosition position of series.
   */
  private void updateVisibleRange(int first, int last, int seriesPosition) {
    List<ChartPoint> series = seriesPoints.get(seriesPosition);
    int startIndex;
    ChartPoint preFirstPoint = null;

    // The range is widened to the nearest non-hidden point just outside the window on each side,
    // so the curve runs off both edges instead of stopping at the last point on screen.
    if (first <= 0) {
      // The start index is the first point.
      startIndex = 0;
    } else {
      preFirstPoint = findPointBefore(first, series);
      if (null == preFirstPoint) {
        startIndex = first;
      } else {
        // getIndex() is used directly as the list position for subList.
        startIndex = preFirstPoint.getIndex();
      }
    }

    int endIndex;

    final int length = series.size();
    // Also covers a window past the series end, e.g. last 9 with 5 points gives endIndex 4.
    if (last >= length - 1) {
      // The end index is the last point.
      endIndex = length - 1;
    } else {
      ChartPoint postLastPoint = findPointAfter(last, length, series);
      if (null == postLastPoint) {
        endIndex = last;
      } else {
        endIndex = postLastPoint.getIndex();
      }
    }

    // endIndex + 1 because the end of subList is exclusive.
    List<ChartPoint> visibleChartPoints = series.subList(startIndex, endIndex + 1);

    buildPaths(seriesPosition, visibleChartPoints);
  }

  /**
   * Find the first point before {@code firstIndex}.
   *
   * @param firstIndex position of first visible point.
   * @param series     current series.
   *
   * @return first valid point before first visible point.
   */
  private ChartPoint findPointBefore(int firstIndex, List<ChartPoint> series) {
    ChartPoint point;
    // Starting at min(firstIndex, size) - 1 keeps the scan inside the list when the window starts
    // past its end.
    for (int i = Math.min(firstIndex, series.size()) - 1; i >= 0; i--) {
      point = series.get(i);
      if (point.isHidden()) {
        continue;
      }
      return point;
    }
    return null;
  }

  /**
   * Find the first point after {@code lastIndex}.
   *
   * @param lastIndex position of last visible point.
   * @param length    length of the series.
   * @param series    current series.
   *
   * @return first valid point after last visible point.
   */
  private ChartPoint findPointAfter(int lastIndex, int length, List<ChartPoint> series) {
    ChartPoint point;
    for (int i = lastIndex + 1; i < length; i++) {
      point = series.get(i);
      if (point.isHidden()) {
        continue;
      }
      return point;
    }
    return null;
  }

  private void snapToNearestPoint() {
    int scrollX = getScrollX();
    // Rounds the fractional index to one decimal, half up. It counts as aligned when that equals
    // the nearest whole index, so 9.96 → 10.0 is aligned while 9.94 → 9.9 scrolls to index 10.
    float scrollValue = new BigDecimal(scrollPosition).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    if (scrollValue == Math.round(scrollPosition)) {
      // A tap is hit tested only once aligned; otherwise it waits until the snap scroll ends and
      // computeScroll calls this method again.
      if (null != pendingTap) {
        hitTest(pendingTap.getX(), pendingTap.getY(), scrollX);
        pendingTap = null;
      }

      // Position is correct. Show status of the point.
      chartView.selectPoint(true, scrollX);
    } else {
      scroller.startScroll(scrollX, 0, indexToScrollX(Math.round(scrollPosition)) - scrollX, 0, 250);
      postInvalidate();
    }
  }

  private void buildPaths(int seriesPosition, List<ChartPoint> visibleChartPoints) {
    final int length = visibleChartPoints.size();

    // Null entries keep the three caches the same size as the series list, which onDraw checks
    // before drawing.
    if (length < 1) {
      fillPaths.put(seriesPosition, null);
      linePaths.put(seriesPosition, null);
      pointRects.put(seriesPosition, null);
      return;
    }

    List<RectF> rects = new ArrayList<>();

    RectF rect;

    for (ChartPoint point : visibleChartPoints) {
      if (point.isHidden()) {
        // Hidden points get no rect, so the line joins their neighbors directly.
        continue;
      }
      // Positions are in content space; the canvas is already offset by the scroll, so scrollX is
      // not subtracted.
      rects.add(pointRect(valueToX(point.getIndex()), valueToY(point.getValue())));
    }

    if (rects.isEmpty()) {
      fillPaths.put(seriesPosition, null);
      linePaths.put(seriesPosition, null);
      pointRects.put(seriesPosition, null);
      return;
    }

    pointRects.put(seriesPosition, rects);

    final int size = rects.size();

    Path strokePath = new Path();

    // First point
    rect = rects.get(0);

    float startX = rect.centerX();
    strokePath.moveTo(startX, rect.centerY());

    // Remaining points
    for (int i = 1; i < size; i++) {
      RectF nextRect = rects.get(i);

      // Both control points sit at the horizontal midpoint, one at each end's height, giving an
      // S-shaped segment that is flat at every point; e.g. from (100, 50) to (260, 90) the
      // controls are (180, 50) and (180, 90).
      float startControlX = (rect.centerX() + nextRect.centerX()) * 0.5f;
      float startControlY = rect.centerY();
      float endControlX = (rect.centerX() + nextRect.centerX()) * 0.5f;
      float endControlY = nextRect.centerY();
      float endX = nextRect.centerX();
      float endY = nextRect.centerY();

      strokePath.cubicTo(startControlX, startControlY, endControlX, endControlY, endX, endY);

      rect = nextRect;
    }

    // The line path.
    linePaths.put(seriesPosition, strokePath);

    // The fill path.
    Path fillPath = new Path(strokePath);

    rect = rects.get(size - 1);
    final float bottom = getBottomY();

    float endX = rect.centerX();

    // Drops to the chart bottom under the last point and runs back under the first, so the closed
    // shape covers the area beneath the curve.
    fillPath.lineTo(endX, bottom);
    fillPath.lineTo(startX, bottom);
    fillPath.close();

    fillPaths.put(seriesPosition, fillPath);
  }

  private void drawSeries(Canvas canvas, Path linePath, int color, int position) {
    // During the entry animation only a growing prefix of each line is drawn, with no fill or
    // dots.
    if (animating) {
      if (null != linePath) {
        chartView.linePaint.setColor(color);
        chartView.linePaint.setShader(null);
        chartView.linePaint.setStyle(Paint.Style.STROKE);

        pathMeasure.setPath(linePath, false);

        animPath.reset();
        // Takes the first progress × length of the curve, e.g. the first quarter at 0.25, starting
        // the segment with its own moveTo.
        pathMeasure.getSegment(0f, animationProgress * pathMeasure.getLength(), animPath, true);

        canvas.drawPath(animPath, chartView.linePaint);
      }

      return;
    }

    // A series with no max has no paths, so its fill is skipped.
    Float maxValue = seriesMaxValues.get(position, null);
    if (null != maxValue) {
      Path fillPath = fillPaths.get(position, null);

      int red = Color.red(color);
      int green = Color.green(color);
      int blue = Color.blue(color);

      // The fill fades from the series color at GRADIENT_START_ALPHA at the max value's height to
      // GRADIENT_END_ALPHA at the chart bottom.
      int startAlpha = (int) (ChartConfig.GRADIENT_START_ALPHA * 255.0F);
      int endAlpha = (int) (ChartConfig.GRADIENT_END_ALPHA * 255.0F);

      gradientColors[0] = Color.argb(startAlpha, red, green, blue);
      gradientColors[1] = Color.argb(endAlpha, red, green, blue);

      LinearGradient lineGradient = createGradient(maxValue);

      // linePaint is shared with the chart view, so the stroke and dot steps below reset the
      // shader, style and color they need.
      chartView.linePaint.setShader(lineGradient);
      chartView.linePaint.setStyle(Paint.Style.FILL);

      canvas.drawPath(fillPath, chartView.linePaint);
    }

    if (null != linePath) {
      chartView.linePaint.setColor(color);
      chartView.linePaint.setShader(null);
      chartView.linePaint.setStyle(Paint.Style.STROKE);

      canvas.drawPath(linePath, chartView.linePaint);
    }

    List<RectF> rects = pointRects.get(position, null);
    if (null != rects && !rects.isEmpty()) {
      for (RectF rect : rects) {
        float x = rect.centerX();
        float y = rect.centerY();

        // Each dot is a white fill with a colored ring of DOT_RADIUS, drawn over the line.
        chartView.linePaint.setStyle(Paint.Style.FILL);
        chartView.linePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, ChartConfig.DOT_RADIUS, chartView.linePaint);

        chartView.linePaint.setColor(color);
        chartView.linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, ChartConfig.DOT_RADIUS, chartView.linePaint);
      }
    }
  }

  /**
   * Scroll to the given point.
   *
   * @param index position of the given point.
   */
  private void scrollToIndex(int index) {
    scrollTo(indexToScrollX(index), 0);
  }

  private float pixelToIndex(float pixel) {
    // Inverse of indexToScrollX for offsets above 0; offset 0 gives VISIBLE_POINTS + 1.
    return pixel / unitWidth + ChartConfig.VISIBLE_POINTS + 1.0F;
  }

  private int indexToScrollX(float index) {
    float delta = index - (ChartConfig.VISIBLE_POINTS + 1);
    // Indexes up to VISIBLE_POINTS + 1 need no scroll and map to 0; e.g. with 6 visible points and
    // unitWidth 160, index 10 gives round(3 × 160) = 480.
    return delta <= 0 ? 0 : Math.round(delta * unitWidth);
  }

  private void fling(int speedX) {
    // Kept to the same 0 to maxScrollX range as scrollTo, with no overscroll.
    scroller.fling(getScrollX(), 0, speedX, 0, 0, maxScrollX, 0, 0);
    postInvalidate();
  }

  private void ensureVelocityTracker() {
    if (null == velocityTracker) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  private void releaseVelocityTracker() {
    if (null != velocityTracker) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  private RectF pointRect(float x, float y) {
    // A hit square of side 2 × HIT_RECT_HALF centered on the point; its center is also where the
    // line and dot are drawn.
    return new RectF(x - ChartConfig.HIT_RECT_HALF, y - ChartConfig.HIT_RECT_HALF,
        ChartConfig.HIT_RECT_HALF + x, ChartConfig.HIT_RECT_HALF + y);
  }

  private float valueToX(float index) {
    // Index 0 sits one dot radius inside the left margin, so the first dot is not cut off.
    return ChartConfig.DOT_RADIUS + ChartConfig.PLOT_MARGIN + unitWidth * index;
  }

  /**
   * Convert the value to y position.
   *
   * @param value the value to be converted.
   *
   * @return the y position of the value.
   */
  private float valueToY(float value) {
    return chartView.valueToY(value) - chartView.bottomOffset + ChartConfig.DOT_RADIUS + ChartConfig.CHART_TOP_MARGIN;
  }

  private float getBottomY() {
    return chartView.getChartBottom();
  }

  /**
   * Create a colored linear gradient.
   *
   * @param maxValue the max value of given series.
   *
   * @return the created linear gradient.
   */
  private LinearGradient createGradient(float maxValue) {
    // Vertical gradient from the y of the series max to the chart bottom; CLAMP keeps the end
    // colors outside that span.
    return new LinearGradient(0f, valueToY(maxValue), 0f, getBottomY(), gradientColors, null, Shader.TileMode.CLAMP);
  }

  /**
   * Select the nearest point inside the rectangles, which are drawn at every point.
   *
   * @param x       x of the hit test.
   * @param y       y of the hit test.
   * @param scrollX scroll position.
   */
  private void hitTest(float x, float y, float scrollX) {
    // Touch x is in view space while point rects are in content space, so the current scroll is
    // added.
    x += getScrollX();

    int size = pointRects.size();
    ChartHitResult result = null;

    // Every series is checked, and among rects containing the point the one with the closest
    // center wins; on ties the earlier series or point keeps it, and result stays null when
    // nothing is hit.
    for (int i = 0; i < size; i++) {
      List<RectF> rects = pointRects.get(i, null);
      if (null == rects) {
        continue;
      }

      for (RectF rect : rects) {
        if (!rect.contains(x, y)) {
          continue;
        }

        if (null == result) {
          result = new ChartHitResult(rect, i);
        } else {
          result = pickCloser(result, rect, x, y, i);
        }
      }
    }

    // Show the picked rectangle.
    chartView.showHitResult(result);
  }

  private ChartHitResult pickCloser(ChartHitResult lastResult, RectF currentRect, float x, float y, int position) {
    float firstRes = distanceSquared(lastResult.getRect(), x, y);
    float secondRes = distanceSquared(currentRect, x, y);
    // The current hit replaces the stored one only when strictly closer; the stored object is
    // changed in place and returned.
    if (!(firstRes <= secondRes)) {
      lastResult.setIndex(position);
      lastResult.setRect(currentRect);
    }
    return lastResult;
  }

  private float distanceSquared(RectF rect, float x, float y) {
    float dx = x - rect.centerX();
    float dy = y - rect.centerY();
    // Squared distance orders candidates the same as true distance without a square root.
    return dx * dx + dy * dy;
  }

  private void startAnimation() {
    // Progress runs from 0 to 1 over ANIMATION_DURATION; each update stores it and redraws.
    animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ChartConfig.ANIMATION_DURATION);
    animator.setInterpolator(ChartConfig.ANIMATION_INTERPOLATOR);

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        animationProgress = (Float) valueAnimator.getAnimatedValue();
        postInvalidate();
      }
    });

    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
        // Set on start, so touch is blocked and drawSeries draws partial lines until the animation
        // ends or is cancelled.
        animating = true;
      }

      @Override public void onAnimationEnd(Animator animator) {
        // Clearing the flag and redrawing brings back the full drawing with fill and dots.
        animating = false;
        postInvalidate();
      }

      @Override public void onAnimationCancel(Animator animator) {
        animating = false;
        postInvalidate();
      }

      @Override public void onAnimationRepeat(Animator animator) {}
    });

    animator.start();
  }
}
