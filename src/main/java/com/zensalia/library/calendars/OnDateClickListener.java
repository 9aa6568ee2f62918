/*
 * Receives the date the user picked on the month calendar.
 */
package com.zensalia.library.calendars;

import org.joda.time.DateTime;

public interface OnDateClickListener {
  void onDateClick(DateTime date);
}
