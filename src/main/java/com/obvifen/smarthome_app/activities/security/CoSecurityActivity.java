/*
 * Carbon monoxide sensor screen on the shared security base: it inflates its own panel, sized 294
 * dp tall and placed 39 dp below the top, and shows alarm state through its icon, label and color.
 */
package com.obvifen.smarthome_app.activities.security;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import app.util.ScreenUtils;

public class CoSecurityActivity extends BaseSecurityDeviceActivity {
    private ImageView switchIcon;
    private TextView switchText;
    private ImageView gasIcon;

    @Override
    protected int getTopLayoutId() {
        return R.layout.security_device_co_layout;
    }

    @Override
    protected void bindViews(ViewGroup siteTopView) {
        switchIcon = (ImageView) siteTopView.findViewById(R.id.iv_switch);
        switchText = (TextView) siteTopView.findViewById(R.id.tv_switch);
        gasIcon = (ImageView) siteTopView.findViewById(R.id.gas_show);
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(39.0F);
    }

    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(294.0F);
    }

    /**
     * In alarm the gas indicator is hidden and the icon, text and color switch to their alarm
     * forms. In normal state the indicator shows again with the normal resources.
     */
    @Override
    protected void showAlarmState(boolean alarming) {
        gasIcon.setVisibility(alarming ? View.GONE : View.VISIBLE);
        switchIcon.setImageResource(alarming ? R.drawable.co_alarm : R.drawable.co_normal);
        switchText.setText(getString(alarming ? R.string.seneor_co_alarm : R.string.seneor_co_normal));
        switchText.setTextColor(alarming ? Color.parseColor("#E83059") : Color.parseColor("#4e96ff"));
    }
}
