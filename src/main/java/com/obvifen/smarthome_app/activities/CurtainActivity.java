/*
 * Screen controlling a two-layer curtain, blackout (BU) and sheer (SHA), each drawn as a left and
 * right StretchView whose multiples sum to 1. Each layer has three sensor serials: index 0 takes
 * open/close/pause, index 1 takes a target percentage, and index 2 reports the current one.
 * Buttons choose the layer and send commands; a horizontal drag on the gesture view moves the
 * selected layer live and sends the final percentage on release. Reports from either position
 * sensor redraw that layer, whichever is selected.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

/**
 * 双层窗帘（纱帘 + 布帘）
 */
public class CurtainActivity extends BaseDaoDeviceActivity implements GestureDetectorView.OnSpanXListener {
    //布帘: 开、合、暂停 / 设置百分比位置 / 当前百分比位置
    private static final String[] BU_SENSORS = {"01010000D0", "01010000C3", "01010000C2"};
    //纱帘
    private static final String[] SHA_SENSORS = {"01020000D0", "01020000C3", "01020000C2"};
    /**
     * Command id used for every command this screen sends.
     */
    private static final String CMD_ID_SET = "1047";

    StretchView stretchShaLeft;
    StretchView stretchShaRight;
    StretchView stretchBuLeft;
    StretchView stretchBuRight;
    GestureDetectorView gestureDetectorView;
    ImageButton imgBtnBu;
    ImageButton imgBtnSha;
    ImageButton imgBtnOpen;
    ImageButton imgBtnPause;
    ImageButton imgBtnClose;

    /** The layer the buttons and the drag act on: true for the blackout curtain. */
    private boolean buSelected = true;
    /** Left curtain multiple at drag start; 0.2 is open, 1.0 closed. */
    private float startMultiple = 1.0f;
    /**
     * Selected layer's position from 0 to 1; -1 until one is known, and a release sends nothing
     * while it is negative.
     */
    private float targetPosition = -1f;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_curtain);
        applyStatusBarStyle(R.color.curtain_bg_color, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The listener is set before the state request so the first drag and reports find the
        // default blackout layer selected.
        gestureDetectorView.setOnSpanXListener(this);
        selectLayer(true);
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String state = stateBody.metaData;
        if (TextUtils.isEmpty(state)) {
            return;
        }
        // Only the two position sensors (index 2) are handled; empty states, other sensors and
        // non-hex values are ignored.
        boolean bu = BU_SENSORS[2].equals(stateBody.sensorSn);
        if (bu || SHA_SENSORS[2].equals(stateBody.sensorSn)) {
            try {
                // "32" is 50 %, shown as multiple 0.2 + 0.5 × 0.8 = 0.6
                setPosition(bu, 0.2f + Integer.parseInt(state, 16) * 0.8f * 0.01f);
            } catch (NumberFormatException e) {
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            case R.id.imgbtn_curtain_bu:
                selectLayer(true);
                break;
            case R.id.imgbtn_curtain_sha:
                selectLayer(false);
                break;
            case R.id.imgbtn_curtain_open:
                // The value goes to sensor index 0 of the selected layer.
                send(0, "01");
                break;
            case R.id.imgbtn_curtain_pause:
                send(0, "10");
                break;
            case R.id.imgbtn_curtain_close:
                send(0, "00");
                break;
        }
    }

    private void selectLayer(boolean bu) {
        buSelected = bu;
        imgBtnBu.setSelected(bu);
        imgBtnSha.setSelected(!bu);
    }

    private void send(int sensor, String value) {
        // extraParams is emptied first so a value from an earlier command is not sent again.
        extraParams.clear();
        extraParams.put("value", value);
        sendCommandWithArgs((buSelected ? BU_SENSORS : SHA_SENSORS)[sensor], CMD_ID_SET, extraParams);
    }

    @Override
    public void onSpanXChanged(GestureDetectorView view, int state, float spanX) {
        // State 0 records the drag start, 1 moves the curtain, 2 sends the position.
        StretchView left = buSelected ? stretchBuLeft : stretchShaLeft;
        switch (state) {
            case 0:
                startMultiple = left.getMultiple();
                break;
            case 1:
                // Half the finger span moves the curtain, as a fraction of the left view width
                float changed = 0.5f * spanX / left.getWidth();
                // Example: width 300 and spanX 120 give 0.2, so a start of 1.0 becomes 0.8;
                // results are clamped to 0.2 to 1.0.
                setPosition(buSelected, Math.max(0.2f, Math.min(1.0f, startMultiple - changed)));
                break;
            case 2:
                if (targetPosition >= 0) {
                    // Example: targetPosition 0.5 rounds to 50 and is sent as "32"; values are
                    // capped at 100 ("64").
                    send(1, String.format("%02x", Math.min(100, Math.round(targetPosition * 100))));
                }
                break;
        }
    }

    private void setPosition(boolean bu, float multiple) {
        (bu ? stretchBuLeft : stretchShaLeft).setMultiple(multiple);
        (bu ? stretchBuRight : stretchShaRight).setMultiple(1.0f - multiple);
        // Reports for the other layer redraw it but leave the position a release would send
        // unchanged; multiple 0.6 gives (0.6 − 0.2) / 0.8 = 0.5.
        if (bu == buSelected) {
            targetPosition = (multiple - 0.2f) / 0.8f;
        }
    }
}
