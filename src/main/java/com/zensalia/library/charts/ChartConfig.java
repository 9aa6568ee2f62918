package com.zensalia.library.charts;

import android.animation.TimeInterpolator;
import android.content.res.Resources;
import android.view.animation.DecelerateInterpolator;

/**
 * Sizes (px), alphas and timing shared by the chart views.
 */
final class ChartConfig {

  private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

  /** Steps across the plot width; VISIBLE_POINTS + 1 points show at once. */
  static final int VISIBLE_POINTS = 6;

  static final float PLOT_MARGIN = 10 * DENSITY;
  static final float DOT_RADIUS = 3 * DENSITY;
  static final float DOT_VIEW_RADIUS = 8 * DENSITY;
  static final float DOT_INNER_RADIUS = 4 * DENSITY;
  static final float DOT_ALPHA = 0.3f;
  static final float HIT_RECT_HALF = 20 * DENSITY;
  static final float CHART_TOP_MARGIN = 24 * DENSITY;

  static final float GRADIENT_START_ALPHA = 0.4f;
  static final float GRADIENT_END_ALPHA = 0f;

  static final long ANIMATION_DURATION = 800;
  static final TimeInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();

  private ChartConfig() {
  }
}
