package com.zensalia.library.calendars;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

/**
 * Gives a ViewPager twelve month pages, where page centerPosition shows the month of baseDate and
 * every other page is offset from it by its distance in pages. Each MonthView is created on first
 * request and cached by position. The cache is exposed so the pager can find pages by index.
 */
class CalendarPagerAdapter extends PagerAdapter {

  private Context context;
  private int centerPosition;
  private DateTime baseDate;
  private SparseArray<MonthView> monthViews;
  private DateNavigationListener dateClickListener;

  CalendarPagerAdapter(Context context, int centerPosition, DateTime baseDate,
      DateNavigationListener listener) {
    this.context = context;
    this.centerPosition = centerPosition;
    this.baseDate = baseDate;
    // The cache keeps views after destroyItem removes them from the container, so a revisited page
    // reuses the same MonthView and its selection.
    this.monthViews = new SparseArray<>(12);
    this.dateClickListener = listener;
  }

  @Override public int getCount() {
    return 12;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    MonthView monthView = monthViews.get(position);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    if (monthView == null) {
      // With centerPosition 11, position 9 shows baseDate's month minus 2.
      int suffix = position - centerPosition;
      DateTime date = baseDate.plusMonths(suffix);
      monthView = new MonthView(context, date, dateClickListener);
      monthViews.put(position, monthView);
    }
    container.addView(monthView, params);
    return monthView;
  }

  /**
   * Only positions that have been instantiated are present; get on any other index gives null.
   */
  SparseArray<MonthView> getViews() {
    return monthViews;
  }
}
