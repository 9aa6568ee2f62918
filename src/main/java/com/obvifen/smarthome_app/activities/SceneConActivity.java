/*
 * Lets the user pick the trigger for a scene and returns it to the caller as an ItemConditionBean,
 * together with a list position and a type label. initData reads the week list from a raw JSON
 * resource. When an existing condition is passed in, it also parses that condition's cron script
 * to preset the hour, minute and open weekdays. onClick then does one of three things: it forwards
 * to SceneDevicesActivity and relays that result through onActivityResult, it returns a one-tap
 * condition at once, or it opens TimeBottomDialog. The dialog's choice comes back through
 * onTimeSelected and is turned into a cron script by buildCronScript.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.WeekBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ConditionSensorBean;
import com.obvifen.smarthome_app.daobeans.scenetaskbeans.ItemConditionBean;
import app.util.AppUtils;
import com.obvifen.smarthome_app.widgets.dialog.TimeBottomDialog;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

/**
 * 场景-条件功能模块
 */
public class SceneConActivity extends BaseActivity implements TimeBottomDialog.OnTimeSelectedListener {

    @BindView(R.id.scene_con_layout)
    LinearLayout sceneConLayout;

    /**
     * Hour and minute used to preset the time picker, taken from the cron script of the condition
     * being edited or, when there is none, from the current clock.
     */
    private int hour;
    private int minute;
    /**
     * Weekday entries from the raw week_cycle resource; entries flagged open are the days
     * preselected when the list is handed to the time dialog.
     */
    private List<WeekBean> weekBeans;
    /**
     * Index of the condition being edited, sent back with each result; it stays -1 when the caller
     * passed none.
     */
    private int position = -1;
    /**
     * Condition passed in for editing, or null when a new one is being created; the timer path
     * updates this same object when it is not null.
     */
    private ItemConditionBean conditionBean = null;
    /**
     * Label of the chosen trigger kind, set by onClick before a result is sent and returned under
     * sceneConditionType.
     */
    private String conditionType;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_scene_condition);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.scene_condi_condi_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 加载星期时间
        Type type = new TypeToken<List<WeekBean>>() {
        }.getType();
        String json = AppUtils.readRawResource(this, R.raw.week_cycle);
        Gson gson = new Gson();
        weekBeans = gson.fromJson(json, type);
        // Keyed by sortNo so that the weekday numbers found in a cron script can be matched to
        // their entries.
        SparseArray<WeekBean> sparseArray = new SparseArray<>(weekBeans.size());
        for (WeekBean bean : weekBeans) {
            sparseArray.put(bean.getSortNo(), bean);
        }
        String cron = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are optional; without them conditionBean stays null and position stays
            // -1, meaning a new condition.
            conditionBean = (ItemConditionBean) bundle.getSerializable("sceneItemConditBean");
            position = bundle.getInt("sceneItemConditPosition", -1);
        }
        String week = "";
        if (conditionBean != null) {
            ConditionSensorBean conSensorBean = conditionBean.getConditionSensor();
            if (conSensorBean != null) {
                cron = conSensorBean.getCronscript();
                // The script is laid out as seconds, minutes, hours, day, month, weekday, year, so
                // field 2 is the hour, field 1 the minute and the second-to-last field the
                // weekdays: "0 30 8 ? * 1,3,5 *" gives cron "8:30" and week "1,3,5". At least
                // three fields are needed or the indexing throws.
                String[] cornTemp = cron.split(" ");
                cron = cornTemp[2] + ":" + cornTemp[1];
                week = cornTemp[cornTemp.length - 2];
                // Maps the wildcards that buildCronScript writes back to a day list: "*" means all
                // seven days, and "?" means no weekday is set, which leaves every entry closed.
                switch (week) {
                    case "*":
                        week = "1,2,3,4,5,6,7";
                        break;
                    case "?":
                        week = "";
                        break;
                }
            }
        }
        if (!TextUtils.isEmpty(week)) {
            String[] weeks = week.split(",");
            for (String day : weeks) {
                // Each day must be numeric, since Integer.valueOf throws otherwise; days with no
                // matching sortNo are skipped.
                WeekBean weekBean = sparseArray.get(Integer.valueOf(day), null);
                if (weekBean != null) {
                    weekBean.setIsOpen(true);
                    int pos = weekBean.getShowNo();
                    // Puts the opened entry at index showNo, replacing whatever entry was there,
                    // so the list keeps its size and display order.
                    weekBeans.remove(pos);
                    weekBeans.add(pos, weekBean);
                }
            }
        }
        // An empty cron, from a new condition or one without a sensor, falls back to the current
        // time.
        setTime(cron);
    }

    @OnClick({
            R.id.scene_con,
            R.id.scene_con_once,
            R.id.scene_con_timer,
            R.id.base_top_left
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.scene_con:
                conditionType = "条件";
                Intent intent = new Intent(this, SceneDevicesActivity.class);
                intent.putExtra("toSelectedCondition", true);
                intent.putExtra("isCondition", true);
                // Request code 2 is not checked on return; onActivityResult forwards any RESULT_OK
                // from the device list.
                startActivityForResult(intent, 2);
                break;
            case R.id.scene_con_once:
                conditionType = "点击";
                intent = new Intent();
                // A one-tap condition has no sensor and no cron script, only the display name.
                ItemConditionBean bean = new ItemConditionBean();
                bean.setConditionSensor(null);
                bean.setContainerAvatar("");
                bean.setContainerId("");
                bean.setContainerName(getString(R.string.scene_condi_once));
                intent.putExtra("sceneItemConditBean", bean);
                intent.putExtra("sceneItemConditPosition", position);
                intent.putExtra("sceneConditionType", conditionType);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.scene_con_timer:
                conditionType = "定时";
                TimeBottomDialog timeBottomDialog = new TimeBottomDialog(this, sceneConLayout, this);
                timeBottomDialog.setCanceledOnTouchOutside(false);
                // The dialog opens on the preset time and on the weekdays flagged open in
                // initData.
                timeBottomDialog.setInitPosition(hour, minute);
                timeBottomDialog.setWeekBeans(weekBeans);
                timeBottomDialog.show();
                break;
        }
    }

    // 选择时间结果
    @Override
    public void onTimeSelected(TimeBottomDialog timeBottomDialog, String week, String weekName, String dateTime) {
        // Spaces are stripped so the value can be split on the colon into hour and minute by
        // setTime and buildCronScript.
        String time = dateTime.replace(" ", "");
        setTime(time);
        if (timeBottomDialog == null)
            return;
        // The result is built, and the activity finished, only once the dialog has closed, so the
        // dialog is gone before its owning activity ends.
        timeBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent();
                ItemConditionBean condition = conditionBean;
                ConditionSensorBean conSensorBean = null;
                if (condition == null) {
                    condition = new ItemConditionBean();
                    conSensorBean = new ConditionSensorBean();
                } else {
                    // When editing, the container id is cleared and the existing sensor is kept,
                    // so only its cron script is replaced.
                    condition.setContainerId("");
                    conSensorBean = condition.getConditionSensor();
                    if (conSensorBean == null) {
                        conSensorBean = new ConditionSensorBean();
                    }
                }
                condition.setContainerAvatar("icon_scene_cond_timer");
                condition.setContainerName(getString(R.string.scene_condi_timer));
                conSensorBean.setCronscript(buildCronScript(week, time));
                condition.setConditionSensor(conSensorBean);
                intent.putExtra("sceneItemConditBean", condition);
                intent.putExtra("sceneItemConditPosition", position);
                intent.putExtra("sceneConditionType", conditionType);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        timeBottomDialog.dismiss();
    }

    /**
     * 设置时间
     */
    private void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // The parts are parsed as integers, so "08:05" gives hour 8 and minute 5, while a
            // non-numeric part throws.
            String[] timeTemp = time.split(":");
            hour = Integer.valueOf(timeTemp[0]);
            minute = Integer.valueOf(timeTemp[1]);
        } else {
            setCurrentTime();
        }
    }

    /**
     * 设置默认时间
     */
    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    // 生成定时规则（cron 表达式：秒 分 时 日 月 星期 年）
    private String buildCronScript(String week, String time) {
        // For time "08:30", all seven days give "0 30 08 ? * * *", an empty week gives "0 30 08 *
        // * ? *", and "1,3,5" gives "0 30 08 ? * 1,3,5 *"; initData reads each of these back to
        // the same week.
        String[] timeTemp = time.split(":");
        StringBuilder sb = new StringBuilder("0 " + timeTemp[1] + " " + timeTemp[0]);
        if (week.equals("1,2,3,4,5,6,7")) {
            sb.append(" ? * * *");
        } else if (week.isEmpty()) {
            sb.append(" * * ? *");
        } else {
            sb.append(" ? * ").append(week);
            sb.append(" *");
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is relayed whatever the request code, with data used without a null check.
        // The position is added under sceneItemResultPosition, a different key from the one the
        // one-tap and timer results use.
        switch (resultCode) {
            case RESULT_OK:
                if (position != -1) {
                    data.putExtra("sceneItemResultPosition", position);
                }
                data.putExtra("sceneConditionType", conditionType);
                setResult(resultCode, data);
                finish();
                break;
            default:
                break;
        }
    }
}
