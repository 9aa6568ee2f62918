/*
 * Water-leak sensor screen on top of BaseSecurityDeviceActivity: it supplies the top layout, binds
 * the switch icon, status text and alarm icon from that layout, and sizes the top area as 294 dp
 * tall with a 69 dp margin, both converted to pixels. showAlarmState relies on bindViews having
 * set the three fields. In alarm the extra icon is hidden and the water-logging alarm drawable,
 * text and color are shown; otherwise the icon returns with the normal drawable, text and color.
 */
package com.obvifen.smarthome_app.activities.security;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class WaterloggingSensorActivity extends BaseSecurityDeviceActivity {
    private ImageView switchIcon;
    private TextView statusText;
    private ImageView alarmIcon;
    @Override
    protected int getTopLayoutId() {
        return R.layout.activity_device_waterlogging_layout;
    }

    @Override
    protected void bindViews(ViewGroup root) {
        switchIcon = (ImageView) root.findViewById(R.id.iv_switch);
        statusText = (TextView) root.findViewById(R.id.tv_switch);
        alarmIcon = (ImageView) root.findViewById(R.id.gas_show);
    }

    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(294.0F);
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(69.0F);
    }

    @Override
    protected void showAlarmState(boolean isAlarm) {
        alarmIcon.setVisibility(isAlarm ? View.GONE : View.VISIBLE);
        switchIcon.setImageResource(isAlarm ? R.drawable.water_logging_alarm : R.drawable.water_logging_normal);
        statusText.setText(isAlarm ? getString(R.string.seneor_water_alarm) : getString(R.string.seneor_water_normal));
        statusText.setTextColor(isAlarm ? Color.parseColor("#EC2B56") : Color.parseColor("#4e96ff"));
    }

}
