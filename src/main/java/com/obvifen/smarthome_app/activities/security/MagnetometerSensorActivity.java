/*
 * Door magnetometer sensor screen on the shared security base. It supplies a 334 dp panel placed
 * 32 dp below the top and shows alarm state through the switch icon, a label and the gas
 * indicator.
 */
package com.obvifen.smarthome_app.activities.security;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class MagnetometerSensorActivity extends BaseSecurityDeviceActivity {
    private ImageView switchIcon;
    private TextView switchText;
    private ImageView gasIcon;

    @Override
    protected int getTopLayoutId() {
        return R.layout.activity_device_magnetometer_layout;
    }

    @Override
    protected void bindViews(ViewGroup siteTopView) {
        switchIcon = (ImageView) siteTopView.findViewById(R.id.iv_switch);
        switchText = (TextView) siteTopView.findViewById(R.id.tv_switch);
        gasIcon = (ImageView) siteTopView.findViewById(R.id.gas_show);
    }

    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(334.0F);
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(32.0F);
    }

    /**
     * In alarm the gas indicator is hidden and the icon and label take their alarm drawable, text
     * and color. In normal state the indicator returns and the label uses the normal text color
     * from resources.
     */
    @Override
    protected void showAlarmState(boolean alarming) {
        gasIcon.setVisibility(alarming ? View.GONE : View.VISIBLE);
        switchIcon.setImageResource(alarming ? R.drawable.magnetometer_alarm : R.drawable.magnetometer_normal);
        switchText.setText(alarming  ? getString(R.string.seneor_door_alarm) : getString(R.string.seneor_door_normal));
        switchText.setTextColor(alarming ?  Color.parseColor("#EC2B56") : getResources().getColor(R.color.my_text_color));
    }
}
