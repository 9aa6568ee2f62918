/*
 * Paged month calendar ending at the current month. Construction copies the styling attributes
 * into CalendarColors, then attaches a twelve-page adapter centred on page 11, so the last page is
 * this month and earlier pages go back eleven months. MonthView taps come back through
 * DateNavigationListener, which moves the pager and updates the selection. Page swipes move the
 * highlight onto a page only when the selected date lies in that page's month. currentDate tracks
 * the month shown and selectedDate the chosen day; both must be kept in step with the pager's
 * current item.
 */
package com.zensalia.library.calendars;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import app.util.ScreenUtils;
import com.obvifen.smarthome_app.R;

import org.joda.time.DateTime;

public class MonthCalendarView extends ViewPager implements DateNavigationListener {

  private CalendarPagerAdapter adapter;
  private int currentPosition;
  private DateTime baseDate;
  private DateTime currentDate;
  private DateTime selectedDate;
  private OnDatePageChangeListener pageChangeListener;
  private OnDateClickListener dateClickListener;

  public MonthCalendarView(Context context) {
    this(context, null);
  }

  public MonthCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes must be applied before initView, because MonthView reads CalendarColors when it
    // builds its paints.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MonthCalendarView);
    applyAttributes(array);
    array.recycle();

    baseDate = new DateTime().withTimeAtStartOfDay();
    currentDate = baseDate;
    selectedDate = baseDate;
    // Matches the initial setCurrentItem(11), so the first page change measures its offset from
    // the right starting point.
    currentPosition = 11;

    initView();
  }

  private void applyAttributes(TypedArray a) {
    CalendarColors.textColor = a.getColor(R.styleable.MonthCalendarView_mcv_textColor, Color.BLACK);
    CalendarColors.selectTextColor =
        a.getColor(R.styleable.MonthCalendarView_mcv_selectTextColor, Color.WHITE);
    CalendarColors.textHintColor =
        a.getColor(R.styleable.MonthCalendarView_mcv_textHintColor, Color.LTGRAY);
    CalendarColors.circleColor =
        a.getColor(R.styleable.MonthCalendarView_mcv_circleColor, Color.YELLOW);
    CalendarColors.backgroundColor =
        a.getColor(R.styleable.MonthCalendarView_mcv_bgColor, Color.WHITE);
    CalendarColors.textSize = a.getDimensionPixelSize(R.styleable.MonthCalendarView_mcv_textSize,
        ScreenUtils.dpToPx(9.0F));
  }

  private void initView() {
    adapter = new CalendarPagerAdapter(getContext(), 11, baseDate, this);
    setAdapter(adapter);
    setCurrentItem(11);

    // Removes any earlier listeners before adding this one.
    clearOnPageChangeListeners();

    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        updatePageSelection(position);
        if (pageChangeListener != null) {
          pageChangeListener.onDatePageChanged(getCurrectMonthView().getMonth());
        }
      }
    });
  }

  /**
   * Clears the highlight on the neighbouring pages, then shifts currentDate by the pages moved.
   * For example, going from 11 to 10 gives offset -1, one month earlier. Missing neighbours, such
   * as index -1 or 12, come back null from the SparseArray and are skipped.
   */
  private void updatePageSelection(int position) {
    MonthView currentView = adapter.getViews().get(position);
    MonthView pre = adapter.getViews().get(position - 1);
    MonthView next = adapter.getViews().get(position + 1);
    if (currentView != null) {
      if (pre != null) {
        pre.clearSelection();
      }
      if (next != null) {
        next.clearSelection();
      }

      int offset = position - currentPosition;
      currentDate = currentDate.plusMonths(offset);
      if (CalendarDateUtils.isSameMonth(selectedDate, currentDate)) {
        currentView.setSelectedDate(selectedDate);
      }
      currentPosition = position;
    }
  }

  public void setDateTime(DateTime date) {
    // Before any page exists there is no view to select, so the call is dropped.
    if (adapter.getViews().size() == 0) {
      return;
    }
    MonthView currentView = getCurrectMonthView();
    DateTime currentMonth = currentView.getMonth();
    if (!CalendarDateUtils.isSameMonth(currentMonth, date)) {
      // Jumps by whole months; selecting March while viewing May gives -2 and moves two pages
      // back. ViewPager clamps the index to the valid page range.
      int offset = CalendarDateUtils.monthsBetween(currentMonth, date);
      setCurrentItem(getCurrentItem() + offset);
      // Looked up again because the earlier reference still points at the old page.
      currentView = getCurrectMonthView();
    }
    currentDate = date;
    selectedDate = date;
    currentView.setSelectedDate(date);
  }

  /**
   * Gives null if the current page has not been instantiated.
   */
  private MonthView getCurrectMonthView() {
    return adapter.getViews().get(getCurrentItem());
  }

  @Override public void onDateSelected(DateTime date) {
    moveToDate(date, 0);
  }

  @Override public void onPreviousMonth(DateTime date) {
    moveToDate(date, -1);
  }

  @Override public void onNextMonth(DateTime date) {
    moveToDate(date, 1);
  }

  public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
    this.dateClickListener = onDateClickListener;
  }

  public void setOnDatePageChangeListener(OnDatePageChangeListener onDatePageChangeListener) {
    this.pageChangeListener = onDatePageChangeListener;
  }

  /**
   * pageOffset is 0 for a day in the shown month and -1 or +1 for a padding day; on the first page
   * a previous-month tap is ignored.
   */
  private void moveToDate(DateTime date, int pageOffset) {
    if (getCurrentItem() + pageOffset < 0) {
      return;
    }
    // The smooth scroll updates getCurrentItem() at once, so the next line marks the target page,
    // not the old one.
    setCurrentItem(getCurrentItem() + pageOffset, true);
    getCurrectMonthView().setSelectedDate(date);

    // Compares by reference, so any new DateTime from a tap notifies the listener, even for the
    // same day.
    if (currentDate != date && dateClickListener != null) {
      dateClickListener.onDateClick(date);
    }

    currentDate = date;
    selectedDate = date;
  }
}
