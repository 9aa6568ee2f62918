/*
 * Draws a dot as a translucent circle of DOT_VIEW_RADIUS with an opaque DOT_INNER_RADIUS circle on
 * top, both centered at (DOT_VIEW_RADIUS, DOT_VIEW_RADIUS) in the given color.
 */
package com.zensalia.library.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class ChartDotView extends View {

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  ChartDotView(Context context) {
    super(context);
    paint.setStyle(Paint.Style.FILL);
  }

  void setDotColor(int color) {
    // Equal colors skip the redraw; the paint's alpha is back at 0xFF after each draw.
    if (color != paint.getColor()) {
      paint.setColor(color);
      postInvalidate();
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    paint.setAlpha((int) (255f * ChartConfig.DOT_ALPHA));
    canvas.drawCircle(ChartConfig.DOT_VIEW_RADIUS, ChartConfig.DOT_VIEW_RADIUS, ChartConfig.DOT_VIEW_RADIUS, paint);
    paint.setAlpha(0xFF);
    canvas.drawCircle(ChartConfig.DOT_VIEW_RADIUS, ChartConfig.DOT_VIEW_RADIUS, ChartConfig.DOT_INNER_RADIUS, paint);
  }
}
