/*
 * Joda-Time helpers for the month grid. They compare months, count the months between two dates,
 * test whether a date lies after today, and build the padded day list that MonthView lays out
 * seven cells to a row.
 */
package com.zensalia.library.calendars;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.Months;

final class CalendarDateUtils {

  static boolean isSameMonth(DateTime date1, DateTime date2) {
    return date1.getYear() == date2.getYear() && date1.getMonthOfYear() == date2.getMonthOfYear();
  }

  /**
   * Both dates are moved to the first of their month at midnight, so only whole calendar months
   * count; for example, Jan 31 to Feb 1 gives 1.
   */
  static int monthsBetween(DateTime date1, DateTime date2) {
    return Months.monthsBetween(date1.withDayOfMonth(1).withTimeAtStartOfDay(),
        date2.withDayOfMonth(1).withTimeAtStartOfDay()).getMonths();
  }

  /**
   * Compares the year first, then the day of the year, against the current time; today itself is
   * not future, and the time of day is ignored.
   */
  static boolean isFutureDate(DateTime date) {
    boolean isFuture = false;
    DateTime current = new DateTime();
    int currentYear = current.getYear();
    int futureYear = date.getYear();
    int currentDayOfYear = current.getDayOfYear();
    int futureDayOfYear = date.getDayOfYear();
    if (currentYear < futureYear) {
      isFuture = true;
    } else if (currentYear == futureYear) {
      if (currentDayOfYear < futureDayOfYear) {
        isFuture = true;
      }
    }
    return isFuture;
  }

  /**
   * Only the month-of-year is compared, not the year.
   */
  static boolean isPreviousMonth(DateTime date, DateTime currentMonth) {
    DateTime pre = currentMonth.plusMonths(-1);
    return date.getMonthOfYear() == pre.getMonthOfYear();
  }

  static boolean isNextMonth(DateTime date, DateTime currentMonth) {
    DateTime next = currentMonth.plusMonths(1);
    return date.getMonthOfYear() == next.getMonthOfYear();
  }

  // Days of the month padded with the trailing days of the previous month and
  // the leading days of the next month, so that weeks start on Sunday.
  static List<DateTime> getCalendarDays(DateTime currentMonth) {
    DateTime preMonth = currentMonth.plusMonths(-1);
    DateTime nextMonth = currentMonth.plusMonths(1);
    int currentMonthMaxDay = currentMonth.dayOfMonth().getMaximumValue();
    int preMonthMaxDay = preMonth.dayOfMonth().getMaximumValue();
    DateTime firstDay =
        new LocalDate(currentMonth.getYear(), currentMonth.getMonthOfYear(), 1).toDateTimeAtStartOfDay();
    // Joda numbers Monday 1 to Sunday 7, so for weeks that start on Sunday this value is also the
    // number of leading cells; a month starting on Wednesday (3) gets 3.
    int offsetFormFirstDay = firstDay.getDayOfWeek();
    DateTime lastDay = new LocalDate(currentMonth.getYear(), currentMonth.getMonthOfYear(),
        currentMonthMaxDay).toDateTimeAtStartOfDay();
    int offsetFromLastDay = lastDay.getDayOfWeek();

    List<DateTime> calendarDays = new ArrayList<>();
    if (offsetFormFirstDay != DateTimeConstants.SUNDAY) {
      for (int i = 0; i < offsetFormFirstDay; i++) {
        // With offset 3 and a 31-day previous month, this gives 29, 30 and 31 in ascending order.
        int preDay = preMonthMaxDay - (offsetFormFirstDay - i - 1);
        calendarDays.add(new LocalDate(preMonth.getYear(), preMonth.getMonthOfYear(), preDay).toDateTimeAtStartOfDay());
      }
    }

    for (int i = 0; i < currentMonthMaxDay; i++) {
      calendarDays.add(new LocalDate(currentMonth.getYear(), currentMonth.getMonthOfYear(), i + 1).toDateTimeAtStartOfDay());
    }

    // A last day on Sunday is moved to column 0, so 6 next-month days fill its row; a last day on
    // Saturday (6) adds none. The total is always a multiple of 7: 28, 35 or 42 days.
    if (offsetFromLastDay == DateTimeConstants.SUNDAY) {
      offsetFromLastDay = 0;
    }
    for (int i = 0; i < 6 - offsetFromLastDay; i++) {
      calendarDays.add(new LocalDate(nextMonth.getYear(), nextMonth.getMonthOfYear(), i + 1).toDateTimeAtStartOfDay());
    }

    return calendarDays;
  }
}
