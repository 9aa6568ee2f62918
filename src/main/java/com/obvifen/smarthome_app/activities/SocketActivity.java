/*
 * Shows and controls a smart socket with an optional dimmer. onCreateContent picks the on/off
 * payloads and command ids for the device's protocol, builds the ring animation and wires the
 * brightness slider, then asks for the current state. Reports arrive in onStateChanged keyed by
 * sensor serial and update the icon, ring and slider. Taps on the socket icon send the opposite of
 * the last shown state. socketOn is the state last drawn, and only showSocketState changes it.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;

public class SocketActivity extends BaseDaoDeviceActivity {

    @BindView(R.id.img_socket_bg)
    ImageView imgSocketBg;
    @BindView(R.id.img_socket)
    ImageView imgSocket;
    @BindView(R.id.img_socket_circle)
    ImageView imgSocketCircle;
    @BindView(R.id.pick_seekbar_view_socket)
    NewPickSeekBarView pickSeekbarViewSocket;
    @BindView(R.id.layout_bar_socket)
    RelativeLayout layoutBar;

    /**
     * Compile-time constants, which is what lets onStateChanged use them as switch case labels.
     */
    private final String socketSensorSn = "0100060000";
    private final String dimmerSensorSn = "1400060000";
    private final String brightnessSensorSn = "1400080000";

    private boolean socketOn = false;
    private boolean dimmerOn = false;

    /**
     * Defaults match the default and Wi-Fi protocols; the 2.4G CR branch replaces them with longer
     * payloads.
     */
    private String onValue = "01";
    private String offValue = "00";

    private final String modeTwoCmd = "1007";
    private final String modeZeroCmd = "1003";
    private final String modeOneCmd = "1040";
    private final String modeZeroAltCmd = "1012";
    private final String modeOneAltCmd = "1046";
    /**
     * Empty until onCreateContent picks a protocol; the 2.4G CR branch sets only the primary one.
     */
    private String primaryCmdType = "";
    private String secondaryCmdType = "";

    private ObjectAnimator animator;//插座图片旋转动画

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_socket_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        if (protocolType == PROTOCOL_24G_CR) {
            onValue = "0100000001000000";
            offValue = "0100000002000000";
            primaryCmdType = modeTwoCmd;
        } else if (protocolType == PROTOCOL_DEFAULT) {
            onValue = "01";
            offValue = "00";
            primaryCmdType = modeZeroCmd;
            secondaryCmdType = modeZeroAltCmd;
        } else if (protocolType == PROTOCOL_WIFI) {
            onValue = "01";
            offValue = "00";
            primaryCmdType = modeOneCmd;
            secondaryCmdType = modeOneAltCmd;
        } else {
            // Any other protocol closes the screen before the animator exists, which is why
            // onPreDestroy checks it for null.
            finish();
            return;
        }
        final String viewId = getViewId();
        // showSocketState uses this animator without a null check, so it must be built
        // before the state requests at the end of this method.
        animator = ObjectAnimator.ofFloat(imgSocketCircle, "rotation", 0f, 360f);
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);

        // The glow starts invisible, and only the slider or a brightness report raises it.
        imgSocketBg.setAlpha(0f);
        pickSeekbarViewSocket.setOnBarValueChangeListener(new NewPickSeekBarView.OnBarValueChangeListener() {
            @Override
            public void onBarValueChanged(NewPickSeekBarView view, NewPickSeekBar.TouchPhase phase, int position, int progress, int color) {
                // The glow follows the finger live, but a command is sent only when the touch
                // ends.
                imgSocketBg.setAlpha(progress / 100f);
                if (phase == NewPickSeekBar.TouchPhase.isUp) {
                    // Maps 0–100 onto 0–254 and writes two lowercase hex digits: 50 gives 127.0,
                    // then 127, then "7f"; 100 gives "fe"; 0 gives "00".
                    float level = progress * 254 / 100f;
                    int brightness = (int) level;
                    String brightnessHex = String.format("%02x", brightness);
                    // extraParams is reused across commands, so it is emptied first to keep keys
                    // from an earlier command out of this one.
                    extraParams.clear();
                    extraParams.put("value", brightnessHex);
                    extraParams.put("time", "0001");
                    sendCommandWithArgs(brightnessSensorSn, secondaryCmdType, extraParams);
                }
            }
        });

        // For these two view ids the brightness bar is hidden, though it still takes its place in
        // the layout.
        if (viewId.equals("1001") || viewId.equals("1011")) {
            layoutBar.setVisibility(View.INVISIBLE);
        }
        // 2.4G CR devices are queried through the socket sensor alone; other protocols ask for all
        // states.
        if (protocolType == PROTOCOL_24G_CR) {
            sendSensorCommandById(socketSensorSn);
        } else {
            requestDeviceStates();
        }
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sensorSn = stateBody.sensorSn;
        String metaValue = stateBody.metaData;

        // Reports without a value are ignored; sensorSn must be non-null, since switching on a
        // null string throws.
        if (TextUtils.isEmpty(metaValue)) {
            return;
        }
        switch (sensorSn) {
            case socketSensorSn:     //插座开关
                try {
                    // "01" parses to 1 and turns the socket on; any other number, such as "00" or
                    // "02", turns it off, and non-numeric text changes nothing.
                    int value = Integer.valueOf(metaValue);
                    boolean on = value == 1;
                    showSocketState(on);
                } catch (NumberFormatException ignore) {
                }
                break;
            case dimmerSensorSn:     //调光器开关
                if (metaValue.equals("01")) {
                    dimmerOn = true;
                    // When the dimmer is on, its brightness is fetched next; when it is off, the
                    // slider drops to zero.
                    sendSensorCommandById(brightnessSensorSn);
                } else {
                    dimmerOn = false;
                    pickSeekbarViewSocket.setValue(0).refresh();
                }
                break;
            case brightnessSensorSn: //调光亮度
                try {
                    // Inverse of the slider mapping: "7f" is 127, and 127/254 gives alpha 0.5 and
                    // a slider value of 50.
                    int brightness = Integer.valueOf(metaValue, 16);
                    float progress = brightness / 254f;
                    imgSocketBg.setAlpha(progress);
                    pickSeekbarViewSocket.setValue((int) (progress * 100)).refresh();
                } catch (NumberFormatException ignore) {
                }
                break;
        }
    }

    @OnClick({R.id.img_socket, R.id.base_top_left, R.id.base_top_right_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_socket:   //插座
                // Sends the opposite of what is shown, after putting up a loading state for the
                // socket sensor.
                String ctrlVal = socketOn ? offValue : onValue;
                showLoading(socketSensorSn);
                extraParams.clear();
                extraParams.put("value", ctrlVal);
                sendCommandWithArgs(socketSensorSn, primaryCmdType, extraParams);
                // 2.4G CR flips the icon at once; other protocols wait for the state report to
                // arrive through onStateChanged.
                if (protocolType == PROTOCOL_24G_CR) {
                    showSocketState(!socketOn);
                }
                break;

            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            // Reached by the top-left view, which closes the screen.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Cancels the endless rotation so it stops when the screen goes away.
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }

    /**
     * Updates the socket icon, the ring and its rotation. It does nothing
     * when the state is unchanged, so repeated reports do not restart the spin.
     */
    private void showSocketState(boolean isOn) {
        // Pausing rather than cancelling keeps the ring's angle, so resume continues from where it
        // stopped.
        if (socketOn != isOn) {
            imgSocket.setImageResource(isOn ? R.drawable.socket_on : R.drawable.socket_off);
            imgSocketCircle.setVisibility(isOn ? View.VISIBLE : View.GONE);
            if (isOn) {
                if (animator.isPaused()) {
                    animator.resume();
                } else {
                    animator.start();
                }
            } else {
                if (animator.isRunning()) {
                    animator.pause();
                }
            }
            socketOn = isOn;
        }
    }

}
