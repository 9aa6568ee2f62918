package com.zensalia.library.charts;

/**
 * Data point.
 */
public class ChartPoint {

  /**
   * Position of this point.
   */
  private int index;

  /**
   * Value of this point.
   */
  private float value;


  /**
   * Hidden points are skipped for the max, the lines, the dots and hit tests.
   */
  private boolean hidden;

  /**
   * The position of series.
   */
  private int seriesIndex;

  /**
   * @return position of this point.
   */
  public int getIndex() {
    // ChartPlotView uses this as both list position and x position, so it must match the point's
    // position in its series.
    return index;
  }

  /**
   * Set index for this point.
   *
   * @param index position of this point.
   */
  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * @return value of this point.
   */
  public float getValue() {
    return value;
  }

  /**
   * Set value for this point.
   *
   * @param value value of this point.
   */
  public void setValue(float value) {
    this.value = value;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  /**
   * @return position of series.
   */
  public int getSeriesIndex() {
    return seriesIndex;
  }

  /**
   * Set seriesIndex for this point.
   *
   * @param seriesIndex the position of series.
   */
  public void setSeriesIndex(int seriesIndex) {
    this.seriesIndex = seriesIndex;
  }
}
