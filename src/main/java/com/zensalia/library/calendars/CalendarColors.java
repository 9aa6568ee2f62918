/*
 * Holds shared static styling values: MonthCalendarView fills them from XML attributes, and
 * MonthView reads them when it builds its paints.
 */
package com.zensalia.library.calendars;

final class CalendarColors {
  static int textColor;
  static int selectTextColor;
  static int textHintColor;
  static int circleColor;
  static int backgroundColor;
  static int textSize;
}
