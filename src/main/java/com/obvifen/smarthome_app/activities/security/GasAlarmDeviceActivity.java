/*
 * Gas detector screen on the shared security base. It supplies a 294 dp panel placed 39 dp below
 * the top and draws alarm state only by toggling icons and label visibility.
 */
package com.obvifen.smarthome_app.activities.security;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class GasAlarmDeviceActivity extends BaseSecurityDeviceActivity {
    private ImageView gasIcon;
    private ImageView switchIcon;
    private TextView stateText;
    private TextView normalText;
    private TextView alarmText;

    @Override
    protected int getTopLayoutId() {
        return R.layout.activity_gas_device_layout;
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(39.0F);
    }

    @Override
    protected void bindViews(ViewGroup siteTopView) {
        gasIcon = (ImageView) siteTopView.findViewById(R.id.gas_show);
        switchIcon = (ImageView) siteTopView.findViewById(R.id.iv_switch);
        stateText = (TextView) siteTopView.findViewById(R.id.tv_state);
        normalText = (TextView) siteTopView.findViewById(R.id.tv_normal);
        alarmText = (TextView) siteTopView.findViewById(R.id.tv_alarm);
    }

    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(294.0F);
    }

    /**
     * In alarm the gas indicator, stateText and normalText are hidden and only alarmText shows; in
     * normal state it is the reverse. So exactly one of normalText and alarmText is visible at a
     * time, and the icon switches with them.
     */
    @Override
    protected void showAlarmState(boolean alarming) {
        gasIcon.setVisibility(alarming ? View.GONE : View.VISIBLE);
        switchIcon.setImageResource(alarming ? R.drawable.gas_alarm : R.drawable.gas_normal);
        stateText.setVisibility(alarming ? View.GONE : View.VISIBLE);
        normalText.setVisibility(alarming ? View.GONE : View.VISIBLE);
        alarmText.setVisibility(alarming ? View.VISIBLE : View.GONE);
    }
}
