/*
 * Draws one month as a grid of seven columns and as many rows as the padded day list needs, and
 * turns taps into navigation callbacks. Each onDraw rebuilds cellRects in the same order as days,
 * so a tap finds its date by the index of the cell it hits. Future dates are greyed out and ignore
 * taps. Padding days from nearby months are shown in the hint colour and, when tapped, ask the
 * listener to change page. The selected day gets a filled circle, and the text is moved down in 4-
 * and 6-row months.
 */
package com.zensalia.library.calendars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

class MonthView extends View {

  private GestureDetector gestureDetector;

  private DateTime month;
  private DateTime selectedDate;
  private List<DateTime> days;
  private List<RectF> cellRects;
  private Paint textPaint;
  private Paint circlePaint;
  private DateNavigationListener listener;
  private int rowCount;

  /**
   * Chains to the private constructor for the paints and gesture detector, then sets the month
   * data that the detector's callback and onDraw read.
   */
  MonthView(Context context, DateTime month,
      DateNavigationListener listener) {
    this(context, null);
    cellRects = new ArrayList<>(42);
    this.month = month;
    days = CalendarDateUtils.getCalendarDays(month);
    this.listener = listener;
    // A padded list of 35 days gives 5 rows; 42 gives 6.
    rowCount = days.size() / 7;
  }

  private MonthView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
      // Returning true claims the gesture, so the detector goes on to receive the events it needs
      // to report onSingleTapUp.
      @Override public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override public boolean onSingleTapUp(MotionEvent e) {
        int size = cellRects.size();
        for (int i = 0; i < size; i++) {
          RectF rectF = cellRects.get(i);
          if (rectF.contains(e.getX(), e.getY())) {
            DateTime date = days.get(i);
            // Checked first, so a future padding day from the next month does not change page.
            if (CalendarDateUtils.isFutureDate(date)) {
              return true;
            }

            if (CalendarDateUtils.isPreviousMonth(date, month)) {
              listener.onPreviousMonth(date);
              return true;
            }

            if (CalendarDateUtils.isNextMonth(date, month)) {
              listener.onNextMonth(date);
              return true;
            }

            listener.onDateSelected(date);
            return true;
          }
        }
        return true;
      }
    });
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(CalendarColors.textColor);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(CalendarColors.textSize);

    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setColor(CalendarColors.circleColor);
    circlePaint.setStyle(Paint.Style.FILL);
  }

  @Override protected void onDraw(Canvas canvas) {
    // Cells are rebuilt on every draw, so before the first draw a tap matches nothing.
    cellRects.clear();
    float width = getWidth();
    float height = getHeight();
    for (int row = 0; row < rowCount; row++) {
      for (int col = 0; col < 7; col++) {
        RectF cellRect = getCellRect(row, col, width, height);
        cellRects.add(cellRect);

        int index = row * 7 + col;
        DateTime date = days.get(index);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Puts the text baseline so the glyphs are centred vertically in the cell.
        float y = (cellRect.bottom + cellRect.top - (metrics.top + metrics.bottom)) * 0.5f;
        if (rowCount != 5) {
          // Months without 5 rows get a shift of half the gap between a 5-row and a 6-row cell; at
          // a height of 600, (120 - 100) / 2 moves the text down 10 px.
          y += (height / 5f - height / 6f) / 2f;
        }

        if (CalendarDateUtils.isSameMonth(date, month)) {
          if (CalendarDateUtils.isFutureDate(date)) {
            // Future days of this month use the hint colour and never show the selection circle.
            textPaint.setColor(CalendarColors.textHintColor);
          } else if (selectedDate != null && date.toLocalDate().equals(selectedDate.toLocalDate())) {
            // draw circle
            float cellY = 0;
            if (rowCount == 5) {
              cellY = cellRect.centerY();
            } else {
              cellY = cellRect.centerY() + (height / 5f - height / 6f) / 2f;
            }
            // The radius is a third of the shorter side, so the circle fits inside the cell.
            float r = Math.min(cellRect.width(), cellRect.height()) / 3f;
            canvas.drawCircle(cellRect.centerX(), cellY, r, circlePaint);

            textPaint.setColor(CalendarColors.selectTextColor);
          } else {
            textPaint.setColor(CalendarColors.textColor);
          }
        } else {
          textPaint.setColor(CalendarColors.textHintColor);
        }

        canvas.drawText(String.valueOf(date.getDayOfMonth()), cellRect.centerX(), y, textPaint);
      }
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Splits the view evenly into 7 columns and rowCount rows, so the cell height changes with the
   * number of weeks.
   */
  private RectF getCellRect(int row, int col, float width, float height) {
    float cellWidth = width * 1.0f / 7;
    float cellHeight = height * 1.0f / rowCount;
    return new RectF(cellWidth * col, cellHeight * row, cellWidth * (col + 1), cellHeight * (row + 1));
  }

  DateTime getMonth() {
    return month;
  }

  /**
   * Invalidates so the circle disappears on the next draw.
   */
  void clearSelection() {
    this.selectedDate = null;
    invalidate();
  }

  void setSelectedDate(DateTime date) {
    this.selectedDate = date;
    invalidate();
  }
}
