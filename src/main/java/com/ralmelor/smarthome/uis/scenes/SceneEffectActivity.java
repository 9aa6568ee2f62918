/*
 * Screen for editing the daily time window of a scene's effective condition. It receives an
 * EffectiveConditionBean under "sceneEffectTime", shows its start and end as text, and lets each
 * row open a time-only TimeBottomDialog. The dialog carries the row's view id as its index, so
 * onTimeSelected knows which time to replace. Saving converts both texts back into seconds of the
 * day, writes them into the same bean and returns it under the same key with RESULT_OK; the back
 * arrow finishes with no result.
 */
package com.ralmelor.smarthome.uis.scenes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.widgets.dialog.TimeBottomDialog;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;

import app.sync.SceneUtils;

/**
 * 场景生效时间
 */
public class SceneEffectActivity extends BaseActivity implements TimeBottomDialog.OnTimeSelectedListener {
    @BindView(R.id.actv_scene_effect_start)
    AppCompatTextView actvSceneEffectStart;
    @BindView(R.id.actv_scene_effect_end)
    AppCompatTextView actvSceneEffectEnd;

    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;

    /**
     * Displayed times in hour:minute form, parsed again to preset the dialog and on save.
     */
    private String startTime, endTime;
    private EffectiveConditionBean effectiveCondition;

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scene_effect;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        effectiveCondition = (EffectiveConditionBean) getIntent().getSerializableExtra("sceneEffectTime");
        // Without the bean there is nothing to edit, so the screen closes at once.
        if (effectiveCondition == null) {
            finish();
            return;
        }
        // Start and end are seconds of the day, formatted by SceneUtils for display.
        startTime = SceneUtils.formatTimeOfDay(effectiveCondition.getEffectiveStart());
        endTime = SceneUtils.formatTimeOfDay(effectiveCondition.getEffectiveEnd());
        actvSceneEffectStart.setText(startTime);
        actvSceneEffectEnd.setText(endTime);
        topActvRight.setText(R.string.add_room_save);
        topActvRight.setTextColor(ContextCompat.getColor(this, R.color.green_blue));
        topActvTitle.setText(R.string.effect_time);
        topActvRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.top_aciv_back, R.id.ll_scene_effect_start, R.id.ll_scene_effect_end, R.id.top_actv_right})
    public void onViewClicked(View view) {
        TimeBottomDialog timeBottomDialog;
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;

            case R.id.top_actv_right:
                saveAndFinish();
                break;

            case R.id.ll_scene_effect_start:
                timeBottomDialog = new TimeBottomDialog(this);
                timeBottomDialog.setListener(this);
                timeBottomDialog.setTimeOnly(true);
                // The row id is kept as the dialog index and read back in onTimeSelected.
                timeBottomDialog.setIndex(view.getId());
                // Presets the wheel to the current time when one is set.
                if (!TextUtils.isEmpty(startTime)) {
                    int[] hourMinute = parseHourMinute(startTime);
                    timeBottomDialog.setInitPosition(hourMinute[0], hourMinute[1]);
                }
                timeBottomDialog.show();
                break;

            case R.id.ll_scene_effect_end:
                timeBottomDialog = new TimeBottomDialog(this);
                timeBottomDialog.setListener(this);
                timeBottomDialog.setTimeOnly(true);
                timeBottomDialog.setIndex(view.getId());
                if (!TextUtils.isEmpty(endTime)) {
                    int[] hourMinute = parseHourMinute(endTime);
                    timeBottomDialog.setInitPosition(hourMinute[0], hourMinute[1]);
                }
                timeBottomDialog.show();
                break;
        }
    }

    @Override
    public void onTimeSelected(TimeBottomDialog dialog, String year, String month, String day) {
        // The chosen time is taken from the day argument; spaces are removed so parseHourMinute
        // can split it on ':'.
        dialog.dismiss();
        switch (dialog.getIndex()) {
            case R.id.ll_scene_effect_start:
                startTime = day.replace(" ", "");
                actvSceneEffectStart.setText(startTime);
                break;

            case R.id.ll_scene_effect_end:
                endTime = day.replace(" ", "");
                actvSceneEffectEnd.setText(endTime);
                break;
        }
    }

    /**
     * Reads the first two ':'-separated fields as integers, so "08:05" gives {8, 5}.
     */
    private int[] parseHourMinute(String time) {
        int[] result = new int[2];
        String[] array = time.split(":");
        result[0] = Integer.parseInt(array[0]);
        result[1] = Integer.parseInt(array[1]);
        return result;
    }

    private void saveAndFinish() {
        // times are stored as seconds of the day
        int start = 0, end = 0;
        if (!TextUtils.isEmpty(startTime)) {
            int[] hourMinute = parseHourMinute(startTime);
            // e.g. "07:30" gives (7 * 60 + 30) * 60 = 27000; an empty text stays 0.
            start = (hourMinute[0] * 60 + hourMinute[1]) * 60;
        }
        if (!TextUtils.isEmpty(endTime)) {
            int[] hourMinute = parseHourMinute(endTime);
            end = (hourMinute[0] * 60 + hourMinute[1]) * 60;
        }
        // The incoming bean itself is updated and sent back, keeping any other fields it carries.
        effectiveCondition.setEffectiveStart(start);
        effectiveCondition.setEffectiveEnd(end);
        Intent intent = new Intent();
        intent.putExtra("sceneEffectTime", effectiveCondition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
