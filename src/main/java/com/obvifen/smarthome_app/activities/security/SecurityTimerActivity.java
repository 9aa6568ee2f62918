/*
 * Edits one security timer: a start time, an end time and a set of weekdays, returned to the
 * caller as a SecurityTimeBean in the "container" extra. The weekday list is read from a raw JSON
 * resource and the same list is given to the horizontal cycle adapter, so toggling a day changes
 * the objects the adapter draws. Times are picked through TimeBottomDialog, which reports back
 * through onTimeSelected keyed on the clicked row's view id. On save, the times and the sorted
 * weekday numbers become seven-field cron strings; when an existing bean is passed in,
 * fillFromBean parses those strings back into the fields and day flags.
 */
package com.obvifen.smarthome_app.activities.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

import com.google.gson.reflect.TypeToken;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecurityTimerActivity extends BaseActivity implements SecurityTimeCycleAdapter.OnWeekClickListener, TimeBottomDialog.OnTimeSelectedListener {
    @BindView(R.id.tv_start_timer_value)
    TextView tvStartTimerValue;
    @BindView(R.id.lly_start_time)
    LinearLayout llyStartTime;
    @BindView(R.id.tv_end_timer_value)
    TextView tvEndTimerValue;
    @BindView(R.id.lly_end_time)
    LinearLayout llyEndTime;
    @BindView(R.id.week_text_cycle)
    TextView weekTextCycle;
    @BindView(R.id.clever_recycler_view_time)
    CleverRecyclerView cleverRecyclerViewTime;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.lly_delete)
    LinearLayout llyDelete;
    private SecurityTimeCycleAdapter cycleAdapter;
    /**
     * Weekday entries loaded in initData; this same list instance is handed to cycleAdapter, and
     * isOpen on each entry marks the day as selected.
     */
    private List<WeekBean> weekCycles;
    /**
     * Chosen start time as "HH:mm" with no spaces, or null until picked or filled from an existing
     * bean; save stops with a toast while it is empty.
     */
    private String startTime;
    private String endTime;
    /**
     * Existing timer from the "container" extra, or null for a new one; whether it is present
     * decides if the delete row is shown.
     */
    private SecurityTimeBean timerBean;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_security_timer_settings_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopRightColor(R.color.green_blue);
        setTopRightText(getString(R.string.security_timer_save));
        setTopCenterText(getString(R.string.security_timer_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Type weekListType = new TypeToken<List<WeekBean>>() {}.getType();
        String weekCycleString = AppUtils.readRawResource(this, R.raw.week_cycle);
        weekCycles = new Gson().fromJson(weekCycleString, weekListType);
        // The adapter must exist before fillFromBean runs, because fillFromBean ends with
        // cycleAdapter.notifyDataSetChanged().
        cycleAdapter = new SecurityTimeCycleAdapter(this, weekCycles, this);
        cleverRecyclerViewTime.setAdapter(cycleAdapter);
        //设置水平方向滚动
        cleverRecyclerViewTime.setOrientation(LinearLayoutManager.HORIZONTAL);
        cleverRecyclerViewTime.setVisibleChildCount(7);
        timerBean = (SecurityTimeBean) getIntent().getSerializableExtra("container");
        if (timerBean != null) {
            fillFromBean();
            llyDelete.setVisibility(View.VISIBLE);
        } else {
            llyDelete.setVisibility(View.GONE);
        }
        // Runs in both branches, so the cycle text shows either the flags loaded from the bean or
        // the defaults from the raw resource.
        updateWeekText();
    }

    @OnClick({R.id.lly_start_time, R.id.lly_end_time, R.id.tv_delete, R.id.base_top_right, R.id.base_top_left})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.lly_start_time: {
                TimeBottomDialog dialog = new TimeBottomDialog(this);
                dialog.setListener(this);
                dialog.setTimeOnly(true);
                // The row's view id is stored on the dialog so onTimeSelected can tell which field
                // the result belongs to.
                dialog.setIndex(view.getId());
                dialog.setEnabled(true);
                // Each picker is also given the other field's current value, which may still be
                // null.
                dialog.setCycleText(endTime);
                if (!TextUtils.isEmpty(startTime)) {
                    // Preselects the picker from the stored value, e.g. "07:45" splits into hour 7
                    // and minute 45; this needs exactly the "HH:mm" form with numeric parts.
                    String[] split = startTime.split(":");
                    dialog.setInitPosition(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                }
                dialog.show();
                break;
            }
            case R.id.lly_end_time: {
                TimeBottomDialog dialog = new TimeBottomDialog(this);
                dialog.setListener(this);
                dialog.setTimeOnly(true);
                dialog.setIndex(view.getId());
                dialog.setEnabled(false);
                dialog.setTimeText(startTime);
                if (!TextUtils.isEmpty(endTime)) {
                    String[] split = endTime.split(":");
                    dialog.setInitPosition(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                }
                dialog.show();
                break;
            }
            case R.id.tv_delete: {
                // Delete returns RESULT_OK with an empty intent, so unlike save it carries no
                // "container" extra.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            }
            case R.id.base_top_left: {
                finish();
                break;
            }
            case R.id.base_top_right: {
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(this, R.string.security_timer_time_start, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    Toast.makeText(this, R.string.security_timer_time_end, Toast.LENGTH_SHORT).show();
                    return;
                }
                //比较起始结束时间
                if (startTime.equals(endTime)) {
                    Toast.makeText(this, R.string.security_timer_not_equal, Toast.LENGTH_SHORT).show();
                    return;
                }
                SecurityTimeBean bean = new SecurityTimeBean();
                // Start and end cron strings share one day list, so both fire on the same days.
                String sortNos = getSelectedSortNos();
                bean.startTime = buildCronExpression(sortNos, startTime);
                bean.endTime = buildCronExpression(sortNos, endTime);
                bean.statusCode = "正常";
                bean.timeZone = CommonUtils.getGmtOffsetString();
                // executeTimes is "2" when no weekday is selected and "-1" when at least one is.
                bean.executeTimes = TextUtils.isEmpty(sortNos) ? "2" : "-1";
                Intent intent = new Intent();
                intent.putExtra("container", bean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Joins the localized names of the open days with single spaces, in list order, then swaps a
     * whole-string match of the weekend, weekday or every-day detail text for its short label; an
     * empty result becomes the once-only label. The detail strings only match if they use the same
     * order and spacing as weekCycles.
     */
    private void updateWeekText() {
        if (weekCycles != null) {
            String weekCycle = "";
            for (WeekBean bean : weekCycles) {
                if (bean.isIsOpen()) {
                    String resourceName = bean.getTextName();
                    // Each entry holds a string resource name rather than an id, so it is resolved
                    // at runtime.
                    String name = getString(CommonUtils.getResourceId(this, resourceName, "string"));
                    weekCycle += (TextUtils.isEmpty(weekCycle) ? "" : " ") + name;
                }
            }
            if (weekCycle.equals(getString(R.string.weekend_day_details))) {
                weekCycle = getString(R.string.weekend_day);
            } else if (weekCycle.equals(getString(R.string.week_day_details))) {
                weekCycle = getString(R.string.week_day);
            } else if (weekCycle.equals(getString(R.string.every_day_details))) {
                weekCycle = getString(R.string.every_day);
            } else if (TextUtils.isEmpty(weekCycle)) {
                weekCycle = getString(R.string.week_only_once);
            }
            weekTextCycle.setText(weekCycle);
        }
    }

    @Override
    public void onTimeSelected(TimeBottomDialog dialog, String startTime, String endTime, String result) {
        dialog.dismiss();
        switch (dialog.getIndex()) {
            case R.id.lly_start_time:
                this.startTime = result.replace(" ", "");
                tvStartTimerValue.setText(this.startTime);
                break;
            case R.id.lly_end_time:
                this.endTime = result.replace(" ", "");
                tvEndTimerValue.setText(this.endTime);
                break;
        }
    }

    @Override
    public void onWeekClicked(int position, WeekBean week) {
        // The flag is toggled on the passed object even when position is out of range; only the
        // redraw is skipped then.
        week.setIsOpen(!week.isIsOpen());
        if (position >= 0 && position < weekCycles.size()) {
            // Removing and re-adding at the same index keeps the list order, and notifyItemChanged
            // redraws just that row.
            weekCycles.remove(position);
            weekCycles.add(position, week);
            cycleAdapter.notifyItemChanged(position);
        }
        updateWeekText();
    }

    /**
     * Collects the sortNo of every open day, sorts ascending and joins with commas, e.g. open days
     * with sortNo 5 and 2 give "2,5"; no open day gives an empty string. Sorting makes the
     * full-week check in buildCronExpression independent of list order.
     */
    private String getSelectedSortNos() {
        String sortNos = "";
        List<Integer> sortNoInts = new ArrayList<>(5);
        for (WeekBean bean : weekCycles) {
            if (bean.isIsOpen()) {
                sortNoInts.add(bean.getSortNo());
            }
        }
        Collections.sort(sortNoInts);
        for (Integer item : sortNoInts) {
            sortNos += (TextUtils.isEmpty(sortNos) ? "" : ",") + item.toString();
        }
        return sortNos;
    }

    /**
     * Builds a cron string (second, minute, hour, day-of-month, month, day-of-week, year) from an
     * "HH:mm" time. For "08:30": all seven days give "0 30 08 ? * * *", no days give "0 30 08 * *
     * ? *", and "2,4" gives "0 30 08 ? * 2,4 *". fillFromBean reads the day-of-week field back
     * from token 5.
     */
    private String buildCronExpression(String sortNos, String time) {
        String[] split = time.split(":");
        String minute = split[1];
        String hour = split[0];
        String cron = "0 " + minute + " " + hour;
        if (sortNos.equals("1,2,3,4,5,6,7")) {
            return cron + " ? * * *";
        } else if (sortNos.isEmpty()) {
            return cron + " * * ? *";
        } else {
            return cron + " ? * " + sortNos + " *";
        }
    }

    /**
     * Reverses buildCronExpression: tokens 2 and 1 of each cron string become "HH:mm", and token 5
     * gives the day list, where "*" means every day and "?" means none. Every entry's flag is
     * overwritten, so a day is open only if its sortNo is in that list. The strings need at least
     * six space-separated tokens.
     */
    private void fillFromBean() {
        String[] startArr = timerBean.startTime.split(" ");
        String[] endArr = timerBean.endTime.split(" ");
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(startArr[2]).append(":").append(startArr[1]);
        startTime = timeStr.toString();
        tvStartTimerValue.setText(timeStr.toString());
        // The builder is cleared and reused for the end time.
        timeStr.delete(0, timeStr.length());
        timeStr.append(endArr[2]).append(":").append(endArr[1]);
        endTime = timeStr.toString();
        tvEndTimerValue.setText(timeStr.toString());
        String sortNoString = startArr[5];
        switch (startArr[5]) {
            case "*":
                sortNoString = "1,2,3,4,5,6,7";
                break;
            case "?":
                sortNoString = "";
                break;
        }
        // For "?" the empty string splits into a single empty token, which matches no sortNo, so
        // every day ends up closed.
        String[] sortNos = sortNoString.split(",");
        for (WeekBean week : weekCycles) {
            boolean isSelect = false;
            for (String sort : sortNos) {
                if (sort.equals(String.valueOf(week.getSortNo()))) {
                    isSelect = true;
                    break;
                }
            }
            week.setIsOpen(isSelect);
        }
        cycleAdapter.notifyDataSetChanged();
    }
}
