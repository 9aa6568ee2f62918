/*
 * Draws the label of each point in the visible window along the bottom edge. It uses the owning
 * ChartView's label paint and left axis offset, and a unitWidth that must be set before drawing.
 */
package com.zensalia.library.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

class ChartLabelView extends View {

  private ChartView chartView;
  private List<String> labels;
  private float unitWidth;

  private ChartLabelView(Context context) {
    super(context);
  }

  ChartLabelView(Context context, ChartView chartView) {
    this(context);
    this.chartView = chartView;
  }

  public void setLabels(List<String> labels) {
    this.labels = labels;
    postInvalidate();
  }

  void setUnitWidth(float unitWidth) {
    this.unitWidth = unitWidth;
  }

  @Override protected void onDraw(Canvas canvas) {
    if (null == labels || labels.isEmpty()) {
      return;
    }

    final int size = labels.size();

    final int scrollX = getScrollX();

    // Scroll x over unitWidth gives the first index, e.g. 250 / 100 rounds to 3. Up to
    // VISIBLE_POINTS + 1 labels follow, capped at the last label.
    int firstIndex = Math.round(scrollX / unitWidth);

    if (firstIndex < 0) {
      firstIndex = 0;
    }

    int lastIndex = firstIndex + ChartConfig.VISIBLE_POINTS;
    if (lastIndex > size - 1) {
      lastIndex = size - 1;
    }

    String label;
    float x;

    // The baseline is raised by the font descent so descenders end at the view bottom.
    final float y = getHeight() - chartView.labelPaint.getFontMetricsInt().descent;

    for (int i = firstIndex; i <= lastIndex; i++) {
      label = labels.get(i);
      x = indexToX(i);

      // The first label is dropped when its scrolled x lies left of the axis offset less
      // PLOT_MARGIN, so nothing is drawn left of that boundary.
      if (i == firstIndex) {
        float offset = x - scrollX;
        if (offset < chartView.getAxisToLeft() - ChartConfig.PLOT_MARGIN) {
          continue;
        }
      }

      canvas.drawText(label, x, y, chartView.labelPaint);
    }
  }

  private float indexToX(int index) {
    return chartView.getAxisToLeft() + index * unitWidth;
  }
}
