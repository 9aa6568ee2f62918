/*
 * Callback from a MonthView tap to its owning calendar.
 */
package com.zensalia.library.calendars;

import org.joda.time.DateTime;

interface DateNavigationListener {
  void onDateSelected(DateTime date);

  void onPreviousMonth(DateTime date);

  void onNextMonth(DateTime date);
}
