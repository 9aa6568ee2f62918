/*
 * Panic-button screen on the shared security base. It inflates its own panel with a contacts
 * entry, hides the battery widget and shows alarm state by swapping icon, colors and contact text.
 * When the scroll layout reports it is at the bottom, the alarm is cleared locally. When the
 * screen is destroyed, a normal status for this device is posted over EventBus.
 */
package com.obvifen.smarthome_app.activities.security;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.events.SosStatusEvent;
import app.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class DangerButtonActivity extends BaseSecurityDeviceActivity implements View.OnClickListener {
    private ImageView gasIcon;
    private ImageView switchIcon;
    private TextView stateText;
    private TextView contactText;
    private View contactsView;
    private String statusText;
    private String contactStatus;

    @Override
    protected int getTopLayoutId() {
        return R.layout.activity_danger_button_device_layout;
    }

    @Override
    protected void bindViews(ViewGroup siteTopView) {
        // bindViews runs during onCreateContent, so the battery widget is hidden before any state
        // update; onStateChanged still passes battery values to it.
        battery.setVisibility(View.GONE);
        gasIcon = (ImageView) siteTopView.findViewById(R.id.gas_show);
        switchIcon = (ImageView) siteTopView.findViewById(R.id.iv_switch);
        stateText = (TextView) siteTopView.findViewById(R.id.tv_state);
        contactText = (TextView) siteTopView.findViewById(R.id.tv_switch);
        contactsView = siteTopView.findViewById(R.id.lly_danger_contacts);
        contactsView.setOnClickListener(this);
    }


    @Override
    protected int getTopAreaHeight() {
        return ScreenUtils.dpToPx(363.0F);
    }

    @Override
    protected int getTopMargin() {
        return ScreenUtils.dpToPx(39.0F);
    }

    @Override
    protected void showAlarmState(boolean alarming) {
        gasIcon.setVisibility(alarming ? View.GONE : View.VISIBLE);
        switchIcon.setImageResource(alarming ? R.drawable.danger_button_alarm : R.drawable.danger_button_normal);
        stateText.setTextColor(alarming ? Color.parseColor("#ffffff") : getResources().getColor(R.color.value_828F8F));
        contactText.setText(getString(alarming ? R.string.alarm_contact_alarm : R.string.alarm_contact_normal));
        contactText.setTextColor(alarming ? Color.parseColor("#EC2B56") : getResources().getColor(R.color.my_text_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_danger_contacts:
                // Opens the contact list for this device, passing its container id and a fixed
                // contactType extra.
                Intent intent = new Intent(this, AlarmContactListActivity.class);
                intent.putExtra("contactType", "设备");
                intent.putExtra("deviceId", roomDevice.getContainerIdStr());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAtBottomChanged(boolean atBottom) {
        super.onAtBottomChanged(atBottom);
        // Only a true atBottom clears alarming. This is a local reset with no request sent, and
        // scrolling away again does not bring the alarm back.
        if (atBottom) {
            alarming = false;
            showAlarmState(alarming);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The posted event carries fixed normal status and contact texts, whatever alarming was
        // when the screen closed.
        statusText = "正常";
        contactStatus = getString(R.string.alarm_contact_normal);
        SosStatusEvent event = new SosStatusEvent(roomDevice.getContainerIdStr(), statusText, contactStatus);
        EventBus.getDefault().post(event);
    }
}
