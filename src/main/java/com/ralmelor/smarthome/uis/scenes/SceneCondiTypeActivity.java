/*
 * Lets the user choose how a scene condition is triggered and returns the chosen condition to the
 * caller. The caller may pass an existing ItemSceneCondiBean and its position; the click tap
 * returns a fixed bean at once, while the natural and condition taps start child screens whose
 * results onActivityResult forwards. The timer tap loads week data, reads any existing cron into
 * hour, minute and week flags, and opens a TimeBottomDialog, and the result is built in
 * CronDismissListener only after that dialog closes.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.widgets.dialog.TimeBottomDialog;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置条件类型：点击、条件、定时、自然条件
 *
 */
public class SceneCondiTypeActivity extends BaseActivity implements TimeBottomDialog.OnTimeSelectedListener {

    /**
     * -1 means no position was passed; it is echoed in every result and added to forwarded child
     * results under "sceneItemResultPosition" when set.
     */
    private int sceneItemPosition = -1;//条件位置

    /**
     * The condition being edited, or null for a new one; the timer path reads its cron and then
     * changes and returns this same object.
     */
    private ItemSceneCondiBean condiBean = null;//原始数据
    /**
     * Set by the chosen tap ("定时", "点击" or "条件") and copied into results; the natural-condition
     * tap does not set it.
     */
    private String conditionType = "";

    /**
     * Initial dialog position, filled by parseTime from the existing cron or from the current
     * clock.
     */
    private int hour;
    private int minute;
    /**
     * Both filled once by loadWeekBeans: the sparse array maps the day numbers used in the cron to
     * WeekBeans, and the list holds those beans for the dialog.
     */
    private List<WeekBean> weekBeanList = null;
    private SparseArray<WeekBean> weekBeanSparse = null;
    private TimeBottomDialog timeDialog = null;

    @BindView(R.id.scene_con_layout)
    LinearLayoutCompat sceneConLayout;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;


    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_condi_type;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeDialog != null && timeDialog.isShowing()) {
            timeDialog.dismiss();
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        topActvTitle.setText(R.string.scene_condi_condi_title);
        //获取参数
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            condiBean =
                    (ItemSceneCondiBean) bundle.getSerializable("sceneItemConditBean");
            // Missing extras leave condiBean null and the position at -1.
            sceneItemPosition = bundle.getInt("sceneItemConditPosition", -1);
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.actv_scene_condi_once, R.id.actv_scene_condi_timer, R.id.actv_scene_condi_nature,
            R.id.actv_scene_condi_condi})
    public void onViewClicked(View view) {
        Intent resultIntent;
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;

            //定时
            case R.id.actv_scene_condi_timer:
                // The steps must run in this order: the week beans must exist before
                // refreshWeekSelection marks them, and hour and minute must be parsed before
                // showTimeDialog reads them.
                conditionType = "定时";
                //1、获取星期数据
                loadWeekBeans();
                //2、解析定时数据
                refreshWeekSelection();
                //3、弹出定时选择对话框
                showTimeDialog();
                break;


            case R.id.actv_scene_condi_once:
                //点击
                conditionType = "点击";
                // The click condition needs no further input, so a bean with no sensor and
                // container id -1 is returned at once with the position and type.
                resultIntent = new Intent();
                ItemSceneCondiBean onceBean = new ItemSceneCondiBean();
                onceBean.setConditionSensor(null);
                onceBean.setContainerAvatar("icon_scene_once");
                onceBean.setContainerId(-1L);
                onceBean.setConditionType(conditionType);
                onceBean.setContainerName(getString(R.string.scene_condi_once));
                resultIntent.putExtra("sceneItemConditBean", onceBean);
                resultIntent.putExtra("sceneItemConditPosition", sceneItemPosition);
                resultIntent.putExtra("sceneConditionType", conditionType);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;

            //自然条件
            case R.id.actv_scene_condi_nature:
                resultIntent = new Intent(this, SceneNaturalActivity.class);
                resultIntent.putExtra("sceneItemConditBean", condiBean);
                resultIntent.putExtra("sceneItemConditPosition", sceneItemPosition);
                startActivityForResult(resultIntent, 12292);
                break;

            //条件
            case R.id.actv_scene_condi_condi:
                conditionType = "条件";
                resultIntent = new Intent(this, SceneSupportActivity.class);
                // Both child screens use the same request code, and onActivityResult does not
                // check it.
                resultIntent.putExtra("isCondition", true);
                resultIntent.putExtra("sceneConditionType", conditionType);
                startActivityForResult(resultIntent, 12292);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty child results are ignored and this screen stays open; an OK result
        // goes straight to the caller, with the position added when known and the type added only
        // if the child set none.
        if (resultCode == Activity.RESULT_OK && data != null) {
            //直接把数据返回给调用方
            if (sceneItemPosition != -1) {
                data.putExtra("sceneItemResultPosition", sceneItemPosition);
            }
            //无SceneConditionType 添加到intent
            String lastConditionType = data.getStringExtra("sceneConditionType");
            if (TextUtils.isEmpty(lastConditionType)) {
                if (!TextUtils.isEmpty(conditionType)) {
                    data.putExtra("sceneConditionType", conditionType);
                }
            }
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * 获取星期数据
     */
    private void loadWeekBeans() {
        // Runs at most once per activity, so later timer taps reuse the same beans with any isOpen
        // flags already set. The list follows the sparse array's ascending key order and skips
        // null entries.
        if (weekBeanSparse != null || weekBeanList != null) {
            return;
        }
        weekBeanSparse = UserSession.getWeekBeans(getApplicationContext());
        int size = weekBeanSparse.size();
        weekBeanList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            int num = weekBeanSparse.keyAt(i);
            WeekBean weekBean = weekBeanSparse.get(num, null);
            if (weekBean != null) {
                weekBeanList.add(weekBean);
            }
        }
    }

    /**
     * 刷新星期数据：选择定时时触发
     */
    private void refreshWeekSelection() {
        //0 19  6 ? * 2,4,6 *
        String[] parts = getCronParts();
        // Without a timer cron, hour and minute come from the current clock and no day is marked.
        if (parts == null) {
            parseTime("");
            return;
        }
        // Example: "0 40 9 ? * 3,5,7 *" gives time "9:40" and weekDays "3,5,7", the second-to-last
        // field; "*" stands for all seven days and "?" for none.
        String time = parts[2]+":"+parts[1];
        String weekDays = parts[parts.length - 2];
        switch (weekDays) {
            case "*":
                weekDays = "1,2,3,4,5,6,7";
                break;
            case "?":
                weekDays = "";
                break;
            default:
                break;
        }
        //解析星期
        if (!TextUtils.isEmpty(weekDays)) {
            // Each listed day must be an integer; a day found in weekBeanSparse is marked open and
            // placed at index getShowNo of weekBeanList, so showNo must be a valid list index, and
            // unknown days are skipped.
            String[] days = weekDays.split(",");
            for (String day : days) {
                int key = Integer.valueOf(day);
                WeekBean dayBean = weekBeanSparse.get(key, null);
                if (dayBean != null) {
                    dayBean.setIsOpen(true);
                    int pos = dayBean.getShowNo();
                    weekBeanList.remove(pos);
                    weekBeanList.add(pos, dayBean);
                }
            }
        }

        parseTime(time);
    }

    /**
     * 弹出时间对话框
     */
    private void showTimeDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        timeDialog = new TimeBottomDialog(this, sceneConLayout, this);
        timeDialog.setCanceledOnTouchOutside(false);
        timeDialog.setInitPosition(hour, minute);
        timeDialog.setWeekBeans(weekBeanList);
        timeDialog.show();
    }

    /**
     * 把时间字符串解析成时钟
     *
     * @param time 17:08
     */
    private void parseTime(String time) {
        // Example: "17:08" sets hour 17 and minute 8; an empty string or one without a colon uses
        // the current clock instead.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] periods = time.split(":");
            hour = Integer.valueOf(periods[0]);
            minute = Integer.valueOf(periods[1]);
        } else {
            setCurrentTime();
        }
    }

    /**
     * 设置当前时间
     */
    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * 从条件数据中返回cron表达式
     *
     * @return [0, 40, 9, ?, *, 3,5,7, *] 或 null
     */
    private String[] getCronParts() {
        // Returns the space-split cron only when the bean or its sensor is typed "定时" and the
        // script has at least three fields; field 1 is the minute and field 2 the hour.
        String[] parts = null;
        if (condiBean != null) {
            ItemSceneCondiSensorBean sensorBean = condiBean.getConditionSensor();
            if (sensorBean != null && (TextUtils.equals("定时", condiBean.getConditionType()) || TextUtils.equals("定时", sensorBean.getConditionType()))) {
                String cron = sensorBean.getCronscript();
                if (!TextUtils.isEmpty(cron)) {
                    String[] cronFields = cron.split(" ");
                    if (cronFields.length >= 3) {
                        parts = cronFields;
                    }
                }
            }
        }
        return parts;
    }

    /**
     * 重构cron表达式
     *
     * @param weekDays 星期
     * @param time     时间
     * @return cron表达式
     */
    private String buildCronScript(String weekDays, String time) {
        // Reverses refreshWeekSelection's parsing: "9:40" with "3,5,7" gives "0 40 9 ? * 3,5,7 *",
        // with all seven days "0 40 9 ? * * *", and with no days "0 40 9 * * ? *"; time must
        // contain a colon.
        String[] parts = time.split(":");
        String result = "0 " + parts[1] + " " + parts[0];
        //星期列表
        if (weekDays.equals("1,2,3,4,5,6,7")) {
            result += " ? * *";
        } else if (weekDays.isEmpty()) {
            result += " * * ?";
        } else {
            result += " ? * " + weekDays;
        }
        result += " *";
        return result;
    }

    @Override
    public void onTimeSelected(final TimeBottomDialog timeFragment, final String weekType, String timeType, final String time) {
        // Spaces are stripped so parseTime and buildCronScript get a plain "hour:minute" form; the
        // result is produced by the dismiss listener, so finish runs only once the dialog has
        // closed.
        final String cleanTime = time.replace(" ", "");
        parseTime(cleanTime);
        timeFragment.setOnDismissListener(new CronDismissListener(weekType,cleanTime));
        timeFragment.dismiss();
    }

    /**
     * An existing bean is reused with container id reset to -1, and its sensor is kept or created;
     * otherwise a new bean and sensor are made. The same cron and type, "定时" from the timer tap,
     * go on both bean and sensor.
     */
    private class CronDismissListener implements DialogInterface.OnDismissListener{
        private final String weekType;
        private final String timeText;

        private CronDismissListener(String weekType, String timeText) {
            this.weekType = weekType;
            this.timeText = timeText;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            Intent resultIntent = new Intent();
            //设置定时脚本
            ItemSceneCondiBean timeBean = condiBean;
            ItemSceneCondiSensorBean sensorBean;
            if (timeBean == null) {
                timeBean = new ItemSceneCondiBean();
                sensorBean = new ItemSceneCondiSensorBean();
            } else {
                timeBean.setContainerId(-1L);
                sensorBean = timeBean.getConditionSensor();
                if (sensorBean == null) {
                    sensorBean = new ItemSceneCondiSensorBean();
                }
            }
            timeBean.setContainerAvatar("icon_scene_timer");
            timeBean.setContainerName(getString(R.string.scene_condi_timer));

            //生成定时脚本
            String cron = buildCronScript(weekType, timeText);

            sensorBean.setCronscript(cron);
            sensorBean.setConditionType(conditionType);

            timeBean.setCronscript(cron);
            timeBean.setConditionType(conditionType);
            timeBean.setConditionSensor(sensorBean);
            resultIntent.putExtra("sceneItemConditBean", timeBean);
            resultIntent.putExtra("sceneItemConditPosition", sceneItemPosition);
            resultIntent.putExtra("sceneConditionType", conditionType);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }
}
