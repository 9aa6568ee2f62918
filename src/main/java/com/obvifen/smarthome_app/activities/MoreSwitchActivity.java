/*
 * Controls a device with one to five switch channels in one container. It loads that container's
 * sensors, inflates the layout whose child count matches, and maps each ImageButton child to the
 * sensor at the same index. A tap sends a command for that sensor through sendCommandWithArgs, and
 * onStateChanged turns reported numeric states into button images. switchStates and switchSns run
 * parallel to the sensor list, indexed by channel.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.List;

public class MoreSwitchActivity extends BaseDaoDeviceActivity {

    @BindView(R.id.switch_root)
    LinearLayout switchRoot;
    private List<DaoSensorBean> sensors = null;
    private boolean[] switchStates;
    private String[] switchSns;
    private ViewGroup switchContainer;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_more_switch_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        sensors = DeviceDbHelper.querySensorsByContainerAndName("", String.valueOf(getContainerId()));
        // A null or empty result gives 0, which falls into the else branch below and closes the
        // screen.
        int count = CommonUtils.isNotEmpty(sensors) ? sensors.size() : 0;
        switchStates = new boolean[count];
        switchSns = new String[count];
        for (int i = 0; i < count; i++) {
            switchStates[i] = false;
        }
        // Sensor count picks the layout; counts other than 1 to 5 close the screen.
        if (count == 1)
            switchContainer = (ViewGroup) View.inflate(this, R.layout.switch_one_layout, null);
        else if (count == 2)
            switchContainer = (ViewGroup) View.inflate(this, R.layout.switch_two_layout, null);
        else if (count == 3)
            switchContainer = (ViewGroup) View.inflate(this, R.layout.switch_three_layout, null);
        else if (count == 4)
            switchContainer = (ViewGroup) View.inflate(this, R.layout.switch_four_layout, null);
        else if (count == 5)
            switchContainer = (ViewGroup) View.inflate(this, R.layout.switch_five_layout, null);
        else {
            finish();
            return;
        }
        // Requires exactly one child per sensor, so getChildAt(i) below always refers to sensor i.
        if (switchContainer.getChildCount() == 0 || switchContainer.getChildCount() != count) {
            finish();
            return;
        }
        switchRoot.addView(switchContainer);
        for (int i = 0; i < sensors.size(); i++) {
            switchSns[i] = sensors.get(i).getSensorSn();
            ImageButton view = (ImageButton) switchContainer.getChildAt(i);
            view.setBackgroundResource(android.R.color.transparent);
            view.setImageResource(R.drawable.three_switch_off);
            // Copies the loop index into a final variable so each listener keeps its own channel.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the state before any toggle below changes it.
                    boolean switchState = switchStates[index];
                    String state;
                    if (getProtocol().equals("")) {
                        // In this protocol branch the image and stored state flip right away,
                        // before any reply; the other branch leaves the image to onStateChanged.
                        state = encodeSwitchState(switchStates[index], index);
                        ((ImageButton) v).setImageResource(switchStates[index] ? R.drawable.three_switch_off : R.drawable.three_switch_on);
                        switchStates[index] = !switchStates[index];
                    } else {
                        state = switchState ? "" : "";
                    }
                    String path = getProtocol().equals("") ? "" : "";
                    String sensorSn = sensors.get(index).getSensorSn();
                    showLoading(sensorSn);
                    // extraParams is cleared on every tap, so each command carries only the single
                    // entry put here.
                    extraParams.clear();
                    extraParams.put("", state);
                    sendCommandWithArgs(sensorSn, path, extraParams);
                }
            });
        }

        // 状态查询
        if (protocolType == 2) {
            sendSensorCommandById("");
        } else {
            requestDeviceStates();
        }
    }

    /**
     * Builds two strings, each from a seven-character zero pattern with text inserted at position
     * 7 - index (index 0 inserts at the end). Each is read two characters at a time from the last
     * whole pair back to the first, so pairs come out reversed and an odd last character is
     * dropped: "abcdefg" gives "efcdab". The result is the first string followed by the second.
     */
    private String encodeSwitchState(boolean switchState, int index) {
        StringBuilder bits = new StringBuilder("0000000");
        bits.insert(7 - index, "");
        StringBuilder encoded = new StringBuilder();
        for (int i = bits.length() / 2 - 1; i >= 0; i--) {
            encoded.append(bits.substring(i * 2, i * 2 + 2));
        }
        bits = new StringBuilder("0000000");
        bits.insert(7 - index, switchState ? "" : "");
        StringBuilder stateBytes = new StringBuilder();
        for (int i = bits.length() / 2 - 1; i >= 0; i--) {
            stateBytes.append(bits.substring(i * 2, i * 2 + 2));
        }
        return encoded.append(stateBytes).toString();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sensorSn = stateBody.sensorSn;
        String state = stateBody.metaData;
        int stateV = -1;
        try {
            // metaData must parse as an integer; any other text ends the method with no change.
            stateV = Integer.valueOf(state);
        } catch (NumberFormatException e){
            return;
        }
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getSensorSn().equals(sensorSn)) {
                // Only the first sensor with a matching serial is updated; 1 means on and any
                // other number means off.
                switchStates[i] = stateV == 1;
                ImageButton btn = (ImageButton) switchContainer.getChildAt(i);
                // Guards against a missing child at this index before setting the image.
                if (null != btn)
                    btn.setImageResource(switchStates[i] ? R.drawable.three_switch_on : R.drawable.three_switch_off);
                break;
            }
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:finish();break;
            case R.id.base_top_right_img:showMoreMenu();break;
        }
    }
}
