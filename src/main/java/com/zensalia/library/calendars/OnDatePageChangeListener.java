/*
 * Receives the month of the page the calendar has moved to.
 */
package com.zensalia.library.calendars;

import org.joda.time.DateTime;

public interface OnDatePageChangeListener {
  void onDatePageChanged(DateTime date);
}
