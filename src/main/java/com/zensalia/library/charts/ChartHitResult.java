/*
 * Holds a hit rectangle and its series position; pickCloser overwrites both in place when it finds
 * a closer hit.
 */
package com.zensalia.library.charts;

import android.graphics.RectF;

class ChartHitResult {

  private RectF rect;
  private int index;

  ChartHitResult(RectF rect, int index) {
    this.rect = rect;
    this.index = index;
  }

  void setRect(RectF rect) {
    this.rect = rect;
  }

  RectF getRect() {
    return rect;
  }

  void setIndex(int index) {
    this.index = index;
  }

  int getIndex() {
    return index;
  }
}
