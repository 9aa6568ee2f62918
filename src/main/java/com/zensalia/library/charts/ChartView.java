package com.zensalia.library.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Line chart: the value axis on the left with reference lines, a horizontally scrolled plot
 * ({@link ChartPlotView}) and the axis texts under it ({@link ChartLabelView}). The value range
 * [min, max] set by setRange, widened by the value margins, maps onto the plot height.
 */
public class ChartView extends ViewGroup {

  final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Top of the plot in this view; valueToY is in this view's coordinates.
   */
  float bottomOffset;

  private final ChartPlotView plotView;
  private final ChartLabelView labelView;
  private final ChartDotView dotView;

  private float maxValue = 100f;
  private float minValue = 0f;
  private float[] lines;
  private float topMarginRatio;
  private float bottomMarginRatio;
  private DecimalFormat valueFormat = new DecimalFormat("#");
  private int[] colors;
  private List<List<ChartPoint>> series;
  private String selectedText;
  private float selectedX;
  private float selectedY;

  public ChartView(Context context) {
    this(context, null);
  }

  public ChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    float density = getResources().getDisplayMetrics().density;
    linePaint.setStrokeWidth(2 * density);
    labelPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    labelPaint.setColor(0xB3FFFFFF);
    labelPaint.setTextAlign(Paint.Align.CENTER);
    axisPaint.setTextSize(labelPaint.getTextSize());
    axisPaint.setColor(0xB3FFFFFF);
    axisPaint.setTextAlign(Paint.Align.RIGHT);
    gridPaint.setColor(0x66FFFFFF);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeWidth(density);
    gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));

    plotView = new ChartPlotView(context, this);
    labelView = new ChartLabelView(context, this);
    dotView = new ChartDotView(context);
    dotView.setVisibility(INVISIBLE);
    addView(plotView);
    addView(labelView);
    addView(dotView);
  }

  public void setAxisTexts(List<String> texts) {
    labelView.setLabels(texts);
  }

  /**
   * One list of points per series and one colour per series.
   */
  public void setData(List<List<ChartPoint>> seriesList, int[] colors, boolean animate) {
    this.series = seriesList;
    this.colors = colors;
    selectPoint(false, -1f);
    plotView.setData(seriesList, colors, animate);
  }

  /**
   * Value axis from min (bottom) to max (top), with dashed reference lines at the given values.
   */
  public void setRange(float max, float min, float[] lines) {
    this.maxValue = max;
    this.minValue = min;
    this.lines = lines;
    requestLayout();
    invalidate();
  }

  public void setValueFormat(String pattern) {
    valueFormat = new DecimalFormat(pattern);
    requestLayout();
    invalidate();
  }

  /**
   * Share of the value range added above max and below min.
   */
  public void setValueMargins(float topRatio, float bottomRatio) {
    topMarginRatio = topRatio;
    bottomMarginRatio = bottomRatio;
    invalidate();
  }

  public void setOnTouchable(boolean touchable) {
    plotView.setTouchEnabled(touchable);
  }

  private float top() {
    return maxValue + (maxValue - minValue) * topMarginRatio;
  }

  private float bottom() {
    return minValue - (maxValue - minValue) * bottomMarginRatio;
  }

  /**
   * Value to y in the value band of the plot: the top of the range maps to the plot's top
   * (bottomOffset), the bottom of the range to the band height below it. The plot adds its top
   * margin and the dot radius, so the lowest dot stays inside.
   */
  float valueToY(float value) {
    float height = plotView.getHeight() - ChartConfig.CHART_TOP_MARGIN - 2 * ChartConfig.DOT_RADIUS;
    float range = top() - bottom();
    float ratio = range == 0 ? 0 : (top() - value) / range;
    return bottomOffset + ratio * height;
  }

  /** y of a value in this view's (and the plot's) coordinates. */
  public float plotY(float value) {
    return valueToY(value) - bottomOffset + ChartConfig.DOT_RADIUS + ChartConfig.CHART_TOP_MARGIN;
  }

  private float yToValue(float y) {
    float height = plotView.getHeight() - ChartConfig.CHART_TOP_MARGIN - 2 * ChartConfig.DOT_RADIUS;
    float ratio = height == 0 ? 0 : (y - ChartConfig.CHART_TOP_MARGIN - ChartConfig.DOT_RADIUS) / height;
    return top() - ratio * (top() - bottom());
  }

  /** Left edge of the plot: room for the value labels. */
  float getAxisToLeft() {
    float width = Math.max(axisPaint.measureText(valueFormat.format(maxValue)), axisPaint.measureText(valueFormat.format(minValue)));
    return width + ChartConfig.PLOT_MARGIN;
  }

  /** Bottom of the plot, where the area fill ends. */
  float getChartBottom() {
    return plotView.getHeight();
  }

  void onScrolled(int scrollX, float unitWidth) {
    labelView.setUnitWidth(unitWidth);
    labelView.scrollTo(scrollX, 0);
  }

  /**
   * Marks the last visible point of the first series (select) or clears the mark.
   */
  void selectPoint(boolean select, float scrollX) {
    if (!select || series == null || series.isEmpty() || plotView.unitWidth <= 0) {
      hideSelection();
      return;
    }
    int index = Math.round(scrollX / plotView.unitWidth) + ChartConfig.VISIBLE_POINTS;
    for (ChartPoint point : series.get(0)) {
      if (point.getIndex() == index && !point.isHidden()) {
        float x = ChartConfig.DOT_RADIUS + ChartConfig.PLOT_MARGIN + plotView.unitWidth * index;
        showSelection(x, plotY(point.getValue()), point.getValue(), colors[0]);
        return;
      }
    }
    hideSelection();
  }

  void showHitResult(ChartHitResult result) {
    if (result == null) {
      hideSelection();
      return;
    }
    RectF rect = result.getRect();
    showSelection(rect.centerX(), rect.centerY(), yToValue(rect.centerY()), colors[result.getIndex()]);
  }

  /** x in the plot's content, y in the plot. */
  private void showSelection(float plotX, float y, float value, int color) {
    selectedX = getAxisToLeft() + plotX - plotView.getScrollX();
    selectedY = y;
    selectedText = valueFormat.format(value);
    dotView.setDotColor(color);
    dotView.setVisibility(VISIBLE);
    requestLayout();
    invalidate();
  }

  private void hideSelection() {
    selectedText = null;
    dotView.setVisibility(INVISIBLE);
    invalidate();
  }

  public String getSelectedText() {
    return selectedText;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    int labelHeight = labelHeight();
    int plotWidth = Math.max(0, (int) (width - getAxisToLeft()));
    plotView.measure(MeasureSpec.makeMeasureSpec(plotWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(Math.max(0, height - labelHeight), MeasureSpec.EXACTLY));
    labelView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY));
    int dotSize = (int) (ChartConfig.DOT_VIEW_RADIUS * 2);
    dotView.measure(MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY));
  }

  private int labelHeight() {
    Paint.FontMetricsInt fm = labelPaint.getFontMetricsInt();
    return (fm.descent - fm.ascent) * 2;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int height = b - t;
    int left = (int) getAxisToLeft();
    int labelTop = height - labelHeight();
    plotView.layout(left, 0, width, labelTop);
    bottomOffset = plotView.getTop();
    // Labels are centred under the dots, which sit DOT_RADIUS + PLOT_MARGIN into the plot.
    int shift = (int) (ChartConfig.DOT_RADIUS + ChartConfig.PLOT_MARGIN);
    labelView.layout(shift, labelTop, width + shift, height);
    int radius = (int) ChartConfig.DOT_VIEW_RADIUS;
    dotView.layout((int) selectedX - radius, (int) selectedY - radius, (int) selectedX + radius, (int) selectedY + radius);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float left = getAxisToLeft();
    float textOffset = -(axisPaint.descent() + axisPaint.ascent()) / 2;
    canvas.drawText(valueFormat.format(maxValue), left - ChartConfig.PLOT_MARGIN / 2, plotY(maxValue) + textOffset, axisPaint);
    canvas.drawText(valueFormat.format(minValue), left - ChartConfig.PLOT_MARGIN / 2, plotY(minValue) + textOffset, axisPaint);
    if (lines != null) {
      for (float value : lines) {
        float y = plotY(value);
        canvas.drawLine(left, y, getWidth(), y, gridPaint);
        canvas.drawText(valueFormat.format(value), left - ChartConfig.PLOT_MARGIN / 2, y + textOffset, axisPaint);
      }
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (selectedText != null) {
      canvas.drawText(selectedText, selectedX, selectedY - ChartConfig.DOT_VIEW_RADIUS - labelPaint.descent(), labelPaint);
    }
  }
}
