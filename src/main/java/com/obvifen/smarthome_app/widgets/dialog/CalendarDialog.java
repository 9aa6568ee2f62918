/*
 * Shows a bottom-anchored month calendar that fills the screen width and half its height, with a
 * label above it showing the shown month. The label's format pattern comes from a string resource.
 * The constructor wires three things: paging the calendar rewrites the label, tapping a date
 * forwards that date to the listener, and the exit icon dismisses the dialog. showCalendar sizes
 * and shows the window, then moves the calendar to the requested day. The dialog stays open after
 * a date is tapped.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensalia.library.calendars.MonthCalendarView;
import com.zensalia.library.calendars.OnDateClickListener;
import com.zensalia.library.calendars.OnDatePageChangeListener;
import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarDialog extends Dialog {
    private TextView dateLabel;
    private MonthCalendarView calendarView;
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime dateTime);
    }

    public CalendarDialog(@NonNull Context context, OnDateSelectedListener listener) {
        // The private constructor installs the callbacks before `listener` is assigned below. The
        // date-click callback reads the field only when a tap happens, so the later assignment
        // still takes effect.
        this(context, R.style.luency_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
    }

    private CalendarDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_ezviz_calendar, null);
        dateLabel = rootView.findViewById(R.id.tv_ezviz_calendar_date);
        calendarView = (MonthCalendarView) rootView.findViewById(R.id.mcv_ezviz_calendar);
        calendarView.setOnDatePageChangeListener(new OnDatePageChangeListener() {
            @Override
            public void onDatePageChanged(DateTime dateTime) {
                updateDateLabel(dateTime);
            }
        });
        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(DateTime dateTime) {
                // With no listener, a date tap is ignored and nothing else happens.
                if (listener != null) {
                    listener.onDateSelected(dateTime);
                }
            }
        });
        rootView.findViewById(R.id.iv_ezviz_calendar_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
    }

    public void showCalendar(String dateStr) {
        // If the calendar view is missing, the method returns without showing anything.
        if (calendarView == null) return;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setWindowAnimations(R.style.popup_ezviz_camera_down_up);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth(getContext());
            // The dialog is half the screen height, so a 1920 px tall screen gives a 960 px
            // dialog.
            params.height = ScreenUtils.getScreenHeight(getContext()) / 2;
            window.setAttributes(params);
            show();
            // dateStr goes through Joda's ISO date parser, so a string that is not an ISO date
            // throws here, after show(). A null string gives today.
            final DateTime dateTime = new LocalDate(dateStr).toDateTimeAtStartOfDay();
            // The calendar is moved through the view's message queue 100 ms after show(), while
            // the label below updates at once. The label can therefore show the target month
            // briefly before the calendar pages to it.
            calendarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.setDateTime(dateTime);
                }
            }, 100);
            updateDateLabel(dateTime);
        }
    }

    private void updateDateLabel(DateTime dateTime) {
        // Joda formats the date with the pattern read from the string resource, so changing that
        // resource changes the label for both paging and showCalendar.
        String text = dateTime.toString(getContext().getString(R.string.chart_xaxis_month));
        dateLabel.setText(text);
    }

}
