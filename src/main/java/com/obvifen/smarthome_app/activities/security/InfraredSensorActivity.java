/*
 * Infrared motion sensor screen on the shared security base. It uses a taller 346 dp panel with a
 * 50 dp top margin and shows alarm state only through the switch icon and one text label.
 */
package com.obvifen.smarthome_app.activities.security;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class InfraredSensorActivity extends BaseSecurityDeviceActivity {
    ImageView switchIcon;
    TextView infraredText;

    @Override
    protected int getTopLayoutId() {
        return R.layout.activity_device_infrared_layout;
    }

    @Override
    protected void bindViews(ViewGroup siteTopView) {
        switchIcon = (ImageView) siteTopView.findViewById(R.id.iv_switch);
        infraredText = (TextView) siteTopView.findViewById(R.id.tv_infrared);
    }

    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(346.0F);
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(50.0F);
    }

    /**
     * This layout has no gas indicator, so only the icon image, the label text and its color
     * change with the alarm state.
     */
    @Override
    protected void showAlarmState(boolean alarming) {
        switchIcon.setImageResource(alarming ? R.drawable.infrared_alarm : R.drawable.infrared_normal);
        infraredText.setText(alarming ? getString(R.string.seneor_person_alarm) : getString(R.string.seneor_person_normal));
        infraredText.setTextColor(alarming ? Color.parseColor("#EC2B56") : getResources().getColor(R.color.my_text_color));
    }
}
