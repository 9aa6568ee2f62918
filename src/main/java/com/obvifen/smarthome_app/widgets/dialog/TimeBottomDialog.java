/*
 * Bottom-sheet picker for an hour and a minute, optionally with a row of week days that can be
 * toggled. Before showing, setUiBeforShow fills two wheel views with formatted items. Unless
 * timeOnly is set, it also builds the day adapter from the shared weekBeans list and refreshes the
 * repeat label and the countdown. Tapping a day (onWeekClick) and turning a wheel (onItemSelected)
 * both update those labels. The countdown shows the days, hours and minutes until the nearest
 * chosen slot. Confirm gives the listener the time as text, a sorted comma list of open day
 * numbers and the repeat label.
 */
package com.obvifen.smarthome_app.widgets.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.TimeCycleAdapter;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.widgets.TimeWhweelView;
import com.obvifen.smarthome_app.widgets.wheel.LoopView;
import com.obvifen.smarthome_app.widgets.wheel.OnItemSelectedListener;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TimeBottomDialog extends BottomBaseDialog<TimeBottomDialog> implements TimeCycleAdapter.OnWeekClickListener, OnItemSelectedListener {

    /**
     * Millisecond lengths of an hour, a day and a minute, used to split the countdown delay into
     * its parts.
     */
    private static final Long HOUR_MILLIS = 3600000L, DAY_MILLIS = 86400000L, MINUTE_MILLIS = 60000L;
    @BindView(R.id.text_center_closet_time)
    TextView textCenterClosetTime;
    @BindView(R.id.week_text_cycle)
    TextView weekTextCycle;
    @BindView(R.id.clever_recycler_view_time)
    CleverRecyclerView cleverRecyclerViewTime;
    public int index;
    private OnTimeSelectedListener listener;
    /**
     * Day entries shared with the adapter; they are stored without copying and their isOpen flags
     * are toggled in place.
     */
    private List<WeekBean> weekBeans;
    private TimeCycleAdapter cycleAdapter;
    @BindView(R.id.time_wheel_hour)
    TimeWhweelView timeWheelHour;
    @BindView(R.id.time_wheel_min)
    TimeWhweelView timeWheelMin;
    /**
     * Rebuilt on each setUiBeforShow; hour items end in " :" and minute items start with a space,
     * so together they read "HH : MM".
     */
    private List<String> hourItems = new ArrayList<>(24), minuteItems = new ArrayList<>(60);
    /**
     * Starting wheel positions (hour 0-23, minute 0-59), because item i in each list holds the
     * number i; also the fallback when a wheel reports no selection.
     */
    private int initHour = 0, initMinute = 0;
    private String timeText, cycleText;
    private boolean enabled;
    /**
     * When true the dialog is a plain time picker: no day row and no labels, and weekBeans is not
     * needed.
     */
    public boolean timeOnly = false;

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getCycleText() {
        return cycleText;
    }

    public void setCycleText(String cycleText) {
        this.cycleText = cycleText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public TimeBottomDialog(Context context) {
        super(context);
    }

    private TimeBottomDialog(Context context, View animationView) {
        super(context, animationView);
    }

    public TimeBottomDialog(Context context, View animationView, @android.support.annotation.NonNull OnTimeSelectedListener listener) {
        this(context, animationView);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        showAnim(new SlideBottomEnter());
        dismissAnim(null);
        View view = View.inflate(mContext, R.layout.dialog_wheel_bottom_time, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Unless timeOnly is set, weekBeans must be set before show; without it nothing is set up
        // and the wheels stay empty.
        if (weekBeans == null && !timeOnly) return;
        hourItems.clear();
        minuteItems.clear();
        //设置小时选项
        for (int i = 0; i < 24; i++) {
            // The fixed locale and %02d give two-digit numbers, e.g. 7 becomes "07 :".
            String item = String.format(Locale.CHINA, "%02d", i) + " :";
            hourItems.add(item);
        }
        //设置分钟选项
        for (int i = 0; i < 60; i++) {
            String item = " " + String.format(Locale.CHINA, "%02d", i);
            minuteItems.add(item);
        }
        // Both wheels get the same color; timeOnly mode uses the plain text color instead of
        // green_blue.
        int cyanBlueColor = mContext.getResources().getColor(timeOnly ? R.color.my_text_color : R.color.green_blue);
        timeWheelHour.setColorBlack(cyanBlueColor);
        timeWheelMin.setColorBlack(cyanBlueColor);
        timeWheelHour.setItems(hourItems);
        timeWheelMin.setItems(minuteItems);
        timeWheelHour.setTextGravity(LoopView.TextGravity.RIGHT);
        timeWheelMin.setTextGravity(LoopView.TextGravity.LEFT);
        // Index i in each list is the value i, so initHour and initMinute map straight to their
        // items.
        timeWheelHour.setInitPosition(initHour);
        timeWheelMin.setInitPosition(initMinute);
        // Both wheels report changes to onItemSelected, which recomputes the countdown.
        timeWheelHour.setListener(this);
        timeWheelMin.setListener(this);

        if (!timeOnly) {
            cycleAdapter = new TimeCycleAdapter(mContext, weekBeans, this);
            cleverRecyclerViewTime.setAdapter(cycleAdapter);
            cleverRecyclerViewTime.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Seven cells are visible at once in the horizontal row.
            cleverRecyclerViewTime.setVisibleChildCount(7);
            // Fills the repeat label and, through it, the first countdown.
            refreshRepeatText();
        } else {
            textCenterClosetTime.setVisibility(View.GONE);
            weekTextCycle.setVisibility(View.GONE);
            cleverRecyclerViewTime.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before show, since setUiBeforShow reads these values; hour 0-23, minute 0-59.
     */
    public void setInitPosition(int initHour, int initMinute) {
        this.initHour = initHour;
        this.initMinute = initMinute;
    }

    public void setWeekBeans(List<WeekBean> weekBeans) {
        this.weekBeans = weekBeans;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Confirm does not dismiss the dialog here; the listener receives the dialog and
                // can do that. A listener must be set before confirm is tapped.
                String time = getSelectedTime();
                if (timeOnly) {
                    // Time-only mode reports null for both weeks and cycle text.
                    listener.onTimeSelected(this, null, null, time);
                    break;
                }
                String week = "";
                // Sorting makes the result independent of list order: open days 5 and 2 give
                // "2,5", and no open day gives an empty string.
                List<Integer> openSortNos = new ArrayList<>(5);
                for (WeekBean weekBean : weekBeans) {
                    if (weekBean.isIsOpen()) {
                        openSortNos.add(weekBean.getSortNo());
                    }
                }
                Collections.sort(openSortNos);
                for (Integer sortNo : openSortNos) {
                    week += (TextUtils.isEmpty(week) ? "" : ",") + sortNo;
                }
                // Recovers the cycle text by removing the bottom_time_dialog_repeat string from
                // the shown label.
                String repeat = weekTextCycle.getText().toString().replace(mContext.getString(R.string.bottom_time_dialog_repeat), "");
                listener.onTimeSelected(this, week, repeat, time);
                break;
        }

    }

    @Override
    public void onItemSelected() {
        if (!timeOnly) {
            refreshCountdown();
        }
    }

    /**
     * Computes the delay from now to each open day at the selected time, keeps the smallest and
     * shows it as days, hours and minutes. Example: on a Wednesday (DAY_OF_WEEK 4) at 10:00, with
     * 08:30 chosen and only day 4 open, the delay is -1.5 h, diff becomes 7, and the total is 6 d
     * 22 h 30 m, shown as 06, 22, 30.
     */
    private void refreshCountdown() {
        // Removing the spaces turns "HH : MM" into "HH:MM", so the split yields exactly two parts;
        // any other shape leaves the label unchanged.
        String selectedTime = getSelectedTime().replace(" ", "");
        String[] split = selectedTime.split(":");
        if (split.length != 2) return;
        int hour = Integer.valueOf(split[0]);
        int minute = Integer.valueOf(split[1]);
        Long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Calendar numbers days from 1 (Sunday) to 7 (Saturday); getSortNo is subtracted from this
        // value directly.
        int thisDate = calendar.get(Calendar.DAY_OF_WEEK);
        //获取预约时间中离当前最近的日期下发条件
        //推迟的时间毫秒数集合
        List<Long> delays = new ArrayList<>(5);
        for (WeekBean weekBean : weekBeans) {
            if (!weekBean.isIsOpen()) continue;
            //设置为当前时间
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            //设置为预约日期的时间
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            Long setTime = calendar.getTimeInMillis();
            Long delay = setTime - now;
            //得到相差日期的毫秒数
            int diff = weekBean.getSortNo() - thisDate;
            if (diff == 0) {//时间在当前日期
                //已经超出当前时间则将相差日期设为7
                if (delay < 0) {
                    diff = 7;
                }
            } else if (diff < 0) {//时间不在当前日期
                diff += 7;
            }
            // diff is an int but DAY_MILLIS is a Long, so the product is computed as a long.
            Long diffDelay = diff * DAY_MILLIS;
            //增加推迟集合
            delay += diffDelay;
            delays.add(delay);
        }
        //不存在预约日期
        if (delays.isEmpty()) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            long timeInMillis = calendar.getTimeInMillis();
            long delayMillis = timeInMillis - now;
            //已经超出当前时间则推迟到第二天
            if (delayMillis < 0) {
                delayMillis += DAY_MILLIS;
            }
            delays.add(delayMillis);
        }
        //取最近时间
        Collections.sort(delays);
        Long delay = delays.get(0);
        //计算相差天数
        String day = String.format(Locale.CHINA, "%02d", (delay / DAY_MILLIS));
        //计算相差小时
        String hours = String.format(Locale.CHINA, "%02d", ((delay % DAY_MILLIS) / HOUR_MILLIS));
        //计算相差分钟
        String min = String.format(Locale.CHINA, "%02d", ((delay % DAY_MILLIS % HOUR_MILLIS) / MINUTE_MILLIS));
        String format = mContext.getString(R.string.bottom_time_dialog_start, day, hours, min);
        textCenterClosetTime.setText(format);

    }


    /**
     * Joins the localized names of the open days with spaces, in list order, and swaps a few exact
     * combinations for short names. It then updates the countdown.
     */
    private void refreshRepeatText() {
        if (weekBeans == null) return;
        String repeat = "";
        for (WeekBean bean : weekBeans) {
            if (!bean.isIsOpen()) continue;
            String textName = bean.getTextName();
            // Each day's text name is looked up as the name of a string resource.
            String text = mContext.getString(CommonUtils.getResourceId(mContext, textName, "string"));
            repeat += (TextUtils.isEmpty(repeat) ? "" : " ") + text;
        }
        // Only an exact match of the joined names against these strings is replaced, so list order
        // must match the order in those resources. No open day gives the once-only label.
        if (repeat.equals(mContext.getString(R.string.weekend_day_details))) {
            repeat = mContext.getString(R.string.weekend_day);
        } else if (repeat.equals(mContext.getString(R.string.week_day_details))) {
            repeat = mContext.getString(R.string.week_day);
        } else if (repeat.equals(mContext.getString(R.string.every_day_details))) {
            repeat = mContext.getString(R.string.every_day);
        } else if (TextUtils.isEmpty(repeat)) {
            repeat = mContext.getString(R.string.week_only_once);
        }
        String format = mContext.getString(R.string.bottom_time_dialog_repeat_s, repeat);
        weekTextCycle.setText(format);
        refreshCountdown();

    }

    @Override
    public void onWeekClick(int position, WeekBean weekBean) {
        weekBean.setIsOpen(!weekBean.isIsOpen());
        //刷新adapter
        if (position >= 0 && position < weekBeans.size()) {
            // Re-inserting at the same index keeps the order, and notifyItemChanged redraws just
            // that cell.
            weekBeans.remove(position);
            weekBeans.add(position, weekBean);
            cycleAdapter.notifyItemChanged(position);
        }
        refreshRepeatText();
    }

    /**
     * Reads both wheels and joins them as "HH : MM". A wheel with no selection falls back to its
     * init value, e.g. 7 and 5 give "07:05".
     */
    private String getSelectedTime() {
        String selectedItem = (String) timeWheelHour.getSelectedItem();
        String hour = TextUtils.isEmpty(selectedItem) ? String.format(Locale.CHINA, "%02d", initHour) + ":" : selectedItem;
        selectedItem = (String) timeWheelMin.getSelectedItem();
        String min = TextUtils.isEmpty(selectedItem) ? String.format(Locale.CHINA, "%02d", initMinute) : selectedItem;
        return hour + min;
    }

    public boolean isTimeOnly() {
        return timeOnly;
    }

    public void setTimeOnly(boolean timeOnly) {
        this.timeOnly = timeOnly;
    }

    /**
     * Receives the dialog, the comma list of open day numbers, the repeat text and the time; weeks
     * and cycleText are null in time-only mode.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(TimeBottomDialog dialog, String weeks, String cycleText, String time);
    }
}
