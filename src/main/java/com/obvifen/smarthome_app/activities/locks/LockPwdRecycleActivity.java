/*
 * Lets the user choose a start time, an end time and a set of weekdays for a recurring lock
 * password, and returns them to the caller as two schedule strings. initData parses the weekday
 * list from a raw JSON resource into a horizontal list. If the launching intent carries a
 * SecurityTimeBean under "container", loadSavedTime parses its schedule back into the time fields
 * and weekday flags. Weekday taps toggle the shared weekList and refresh the summary text, and the
 * time rows open TimeBottomDialog, whose callback stores the picked times. The save button
 * validates everything, builds the bean with buildCron and finishes with RESULT_OK.
 */
package com.obvifen.smarthome_app.activities.locks;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.BaseActivity;
import com.obvifen.smarthome_app.adapters.security_adapter.SecurityTimeCycleAdapter;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.model.SecurityTimeBean;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.AppUtils;
import com.obvifen.smarthome_app.widgets.dialog.TimeBottomDialog;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 循环密码设置时间
 */
public class LockPwdRecycleActivity extends BaseActivity implements SecurityTimeCycleAdapter.OnWeekClickListener, TimeBottomDialog.OnTimeSelectedListener {

    @BindView(R.id.tv_start_timer_value)
    TextView tvStartTimerValue;
    @BindView(R.id.tv_end_timer_value)
    TextView tvEndTimerValue;
    @BindView(R.id.clever_recycler_view_time)
    CleverRecyclerView cleverRecyclerViewTime;
    @BindView(R.id.week_text_cycle)
    TextView weekTextCycle;

    /**
     * Shared with the adapter; each entry's open flag is the selection state that updateWeekText
     * and buildWeekCodes read and that onWeekClicked and loadSavedTime write.
     */
    private List<WeekBean> weekList;

    private SecurityTimeCycleAdapter weekAdapter;

    /**
     * Hour and minute joined by a colon, with spaces stripped; null until picked or loaded, and
     * saving is refused while either is empty.
     */
    private String startTime;
    private String endTime;

    /**
     * Schedule passed in to prefill the screen; null when starting fresh, in which case the
     * raw-file defaults decide the open days.
     */
    private SecurityTimeBean timeBean = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_lock_pwd_recy);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopRightColor(R.color.green_blue);
        setTopRightText(getString(R.string.security_timer_save));
        setTopCenterText(getString(R.string.lock_smart_cycle_title));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // 星期列表相关初始化
        Type type = new com.google.gson.reflect.TypeToken<List<WeekBean>>() {
        }.getType();
        String weekText = AppUtils.readRawResource(this, R.raw.week_cycle);
        // The entry order in the raw file is both the display order and the order of names in the
        // summary text.
        weekList = new Gson().fromJson(weekText, type);
        weekAdapter = new SecurityTimeCycleAdapter(this, weekList, this);
        cleverRecyclerViewTime.setAdapter(weekAdapter);
        // 0: 水平方向
        cleverRecyclerViewTime.setOrientation(0);
        // Seven visible children so the whole week fits on screen without scrolling.
        cleverRecyclerViewTime.setVisibleChildCount(7);
        // loadSavedTime must run after weekList is filled and the adapter is set, because it
        // rewrites the flags and notifies the adapter.
        timeBean = (SecurityTimeBean) getIntent().getSerializableExtra("container");
        if (timeBean != null) {
            loadSavedTime();
        }
        // Runs on both paths so the summary always matches the current flags.
        updateWeekText();
    }

    /**
     * 更新已选星期文本
     */
    private void updateWeekText() {
        // Joins the localized names of open days with single spaces in list order, looking each
        // name up as a string resource named by the bean's text name. With no open day the label
        // is set to an empty string.
        if (weekList != null) {
            String text = "";
            for (WeekBean bean : weekList) {
                if (bean.isIsOpen()) {
                    int dayNameId = CommonUtils.getResourceId(this, bean.getTextName(), "string");
                    String weekName = getString(dayNameId);
                    StringBuilder sb = new StringBuilder(text);
                    sb.append(TextUtils.isEmpty(text) ? "" : " ").append(weekName);
                    text = sb.toString();
                }
            }
            // Exact string equality, so a short label replaces the list only when order and
            // spacing reproduce the detail string exactly; any other combination is shown as the
            // joined names.
            if (text.equals(getString(R.string.weekend_day_details)))
                text = getString(R.string.weekend_day);
            else if (text.equals(getString(R.string.week_day_details)))
                text = getString(R.string.week_day);
            else if (text.equals(getString(R.string.every_day_details)))
                text = getString(R.string.every_day);
            weekTextCycle.setText(text);
        }
    }


    @OnClick({R.id.lly_start_time, R.id.lly_end_time, R.id.base_top_left, R.id.base_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lly_start_time:
                TimeBottomDialog startTimeDialog = new TimeBottomDialog(this);
                startTimeDialog.setListener(this);
                startTimeDialog.setTimeOnly(true);
                // The row id travels with the dialog so onTimeSelected can tell which field the
                // picked time belongs to.
                startTimeDialog.setIndex(view.getId());
                startTimeDialog.setEnabled(true);
                startTimeDialog.setCycleText(endTime);
                // An existing value is split on the colon so the picker opens at it, e.g. "08:30"
                // gives hour 8 and minute 30.
                if (!TextUtils.isEmpty(startTime)) {
                    String[] split = startTime.split(":");
                    int hour = Integer.parseInt(split[0]);
                    int minutes = Integer.parseInt(split[1]);
                    startTimeDialog.setInitPosition(hour, minutes);
                }
                startTimeDialog.show();
                break;
            case R.id.lly_end_time:
                TimeBottomDialog endTimeDialog = new TimeBottomDialog(this);
                endTimeDialog.setListener(this);
                endTimeDialog.setTimeOnly(true);
                endTimeDialog.setIndex(view.getId());
                endTimeDialog.setEnabled(false);
                endTimeDialog.setTimeText(startTime);
                if (!TextUtils.isEmpty(endTime)) {
                    String[] split = endTime.split(":");
                    int hour = Integer.parseInt(split[0]);
                    int minutes = Integer.parseInt(split[1]);
                    endTimeDialog.setInitPosition(hour, minutes);
                }
                endTimeDialog.show();
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right:
                // Checks run in order (start missing, end missing, equal times, start after end,
                // no weekdays); the first failure shows its toast and nothing is returned.
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(this, R.string.security_timer_time_start, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(endTime)) {
                    Toast.makeText(this, R.string.security_timer_time_end, Toast.LENGTH_SHORT).show();
                } else if (startTime.equals(endTime)) {
                    Toast.makeText(this, R.string.security_timer_not_equal, Toast.LENGTH_SHORT).show();
                } else {
                    String[] startParts = startTime.split(":");
                    int startHour = Integer.parseInt(startParts[0]);
                    int startMinute = Integer.parseInt(startParts[1]);
                    String[] endParts = endTime.split(":");
                    int endHour = Integer.parseInt(endParts[0]);
                    int endMinute = Integer.parseInt(endParts[1]);
                    // Hours are compared first, then minutes, so "09:05" to "08:50" is rejected
                    // since 9 > 8, while "08:10" to "08:50" passes; a window crossing midnight
                    // cannot be saved.
                    if (startHour > endHour) {
                        Toast.makeText(this, R.string.lock_smart_pwd_cycle_timer, Toast.LENGTH_SHORT).show();
                    } else if (startHour == endHour && startMinute > endMinute) {
                        Toast.makeText(this, R.string.lock_smart_pwd_cycle_timer, Toast.LENGTH_SHORT).show();
                    } else {
                        String weekCodes = buildWeekCodes();
                        if (TextUtils.isEmpty(weekCodes)) {
                            Toast.makeText(this, R.string.lock_smart_cycle_hint, Toast.LENGTH_SHORT).show();
                        } else {
                            SecurityTimeBean bean = new SecurityTimeBean();
                            // Both strings carry the same weekday field and differ only in minute
                            // and hour.
                            bean.startTime = buildCron(weekCodes, startTime);
                            bean.endTime = buildCron(weekCodes, endTime);
                            bean.timeZone = CommonUtils.getGmtOffsetString();
                            Intent intent = new Intent();
                            intent.putExtra("container", bean);
                            // Display label: the two times joined by a dash, a newline, then the
                            // weekday summary, e.g. "08:00-09:30" over the day names.
                            intent.putExtra("sceneName", startTime + "-" + endTime + "\n" + weekTextCycle.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 循环周日期字符串，大小排列，逗号相隔
     */
    private String buildWeekCodes() {
        // Collects the sort numbers of open days, sorts them ascending and joins them with commas,
        // e.g. open days numbered 5, 1 and 3 give "1,3,5"; returns an empty string when none is
        // open, which the save path reports as missing weekdays.
        String result = "";
        List<Integer> list = new ArrayList<>(5);
        for (WeekBean bean : weekList) {
            if (bean.isIsOpen()) {
                list.add(bean.getSortNo());
            }
        }
        Collections.sort(list);
        for (Integer i : list) {
            StringBuilder sb = new StringBuilder(result);
            sb.append(TextUtils.isEmpty(result) ? "" : ",").append(i);
            result = sb.toString();
        }
        return result;
    }

    @Override
    public void onWeekClicked(int position, WeekBean bean) {
        // The flag is flipped on the bean itself, then the bean is put back into the same slot and
        // only that row is redrawn; an out-of-range position skips the list update but the summary
        // is still recomputed.
        bean.setIsOpen(!bean.isIsOpen());
        if (0 <= position && position < weekList.size()) {
            weekList.remove(position);
            weekList.add(position, bean);
            weekAdapter.notifyItemChanged(position);
        }
        updateWeekText();
    }

    @Override
    public void onTimeSelected(TimeBottomDialog dialog, String dateText, String timeText, String timerText) {
        // Only timerText is used; spaces are removed so later splits on the colon parse cleanly.
        dialog.dismiss();
        switch (dialog.getIndex()) {
            case R.id.lly_start_time:
                startTime = timerText.replace(" ", "");
                tvStartTimerValue.setText(startTime);
                break;
            case R.id.lly_end_time:
                endTime = timerText.replace(" ", "");
                tvEndTimerValue.setText(endTime);
                break;
        }
    }

    /**
     * Schedule:定时表达式，依次为秒、分、时、日、月、周、年，*代表所有值，?代表忽略
     *
     * @param weekCodes 周几
     * @param time      时分
     */
    private String buildCron(String weekCodes, String time) {
        // Fields are built as second, minute, hour, then the weekday part, e.g. "08:30" with
        // "1,3,5" gives "0 30 08 ? * 1,3,5 *", and with "1,2,3,4,5,6,7" gives "0 30 08 ? * * *".
        String[] split = time.split(":");
        String buildTime = ("0 " + split[1] + ' ' + split[0]);
        // Matches only when the sorted codes are exactly 1 through 7, which buildWeekCodes
        // produces when every day with those sort numbers is open.
        if (weekCodes.equals("1,2,3,4,5,6,7")) {
            // 每天
            return buildTime + " ? * * *";
        } else if (weekCodes.isEmpty()) {
            return buildTime + " * * ? *";
        }
        return buildTime + " ? * " + weekCodes + " *";
    }


    /**
     * 加载已设置的时间
     */
    private void loadSavedTime() {
        // Reverses buildCron by splitting on spaces: index 2 is the hour, index 1 the minute and
        // index 5 the weekday field, so "0 30 08 ? * 1,3,5 *" yields "08:30" and opens days 1, 3
        // and 5.
        String start = timeBean.startTime;
        String end = timeBean.endTime;
        String[] startList = start.split(" ");
        String[] endList = end.split(" ");
        StringBuilder sb = new StringBuilder();
        sb.append(startList[2]).append(":").append(startList[1]);
        this.startTime = sb.toString();
        tvStartTimerValue.setText(sb.toString());
        // The builder is emptied so it can be reused for the end time.
        sb.delete(0, sb.length());
        sb.append(endList[2]).append(":").append(endList[1]);
        this.endTime = sb.toString();
        tvEndTimerValue.setText(sb.toString());
        String weekCode = startList[5];
        // "*" opens all seven codes; "?" becomes an empty code list, so no bean matches and every
        // day is cleared.
        switch (startList[5]) {
            case "*":
                weekCode = "1,2,3,4,5,6,7";
                break;
            case "?":
                weekCode = "";
                break;
        }
        String[] weeks = weekCode.split(",");
        boolean isOpen;
        // Every flag is set from scratch, so days not listed are closed whatever the raw-file
        // default was.
        for (WeekBean bean : weekList) {
            isOpen = false;
            for (String week : weeks) {
                if (week.equals(String.valueOf(bean.getSortNo()))) {
                    isOpen = true;
                    break;
                }
            }
            bean.setIsOpen(isOpen);
        }
        // Full refresh, since any number of rows may have changed.
        weekAdapter.notifyDataSetChanged();
    }
}
