/*
 * Shows a curtain as two StretchViews whose multiples are always set to add up to 1, and drives it
 * from buttons, horizontal drags and device state reports. The open, close and pause buttons send
 * a value under CMD_OPEN_CLOSE. Open and close also set a pending flag, and onStateChanged
 * animates the curtain only when the device then reports the matching end state. A drag moves the
 * curtain directly, and when it ends the resulting percentage is sent under CMD_SET_POSITION.
 * Position reports redraw the curtain, and time reports set the animation step. These paths share
 * targetPosition, currentMultiple and the pending flags.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

/**
 * 智能窗帘触控
 */

public class CurtainBuActivity extends BaseDaoDeviceActivity implements GestureDetectorView.OnSpanXListener {
    //命令信号---传感器时间
    private static final String CMD_SENSOR_TIME = "01010000C1";
    //命令信号--传感器当前百分比位置
    private static final String CMD_SENSOR_POSITION = "01010000C2";
    //命令信号--设置到百分比位置
    private static final String CMD_SET_POSITION = "01010000C3";
    //命令信号 --- 开、合、暂停
    private static final String CMD_OPEN_CLOSE = "01010000D0";
    //命令ID
    private static final String CMD_ID_MOVE = "1041";
    //命令ID---设置
    private static final String CMD_ID_SET = "1047";

    @BindView(R.id.gesture_detedtor_layout)
    GestureDetectorView gestureDetectorView;
    @BindView(R.id.bu_curtain_left)
    StretchView buCurtainLeft;
    @BindView(R.id.bu_curtain_right)
    StretchView buCurtainRight;

    /**
     * Left multiple recorded at drag start, and read again on each animation tick. adjustByDrag
     * measures every move of a drag from it.
     */
    private float currentMultiple = 1.0f;
    /**
     * Position as a fraction from 0 to 1 of the movable range, derived by setPosition. It stays -1
     * until the first setPosition, and while it is -1 a drag end sends nothing.
     */
    private float targetPosition = -1f;
    /**
     * Set by the open and close buttons. A matching state report or a drag end clears it, so only
     * a confirmation of a command issued from this screen starts an animation.
     */
    private boolean pendingOpen = false;
    private boolean pendingClose=false;



    /**
     * Animation tick in milliseconds. It is also used to derive stepSize from the device's travel
     * time.
     */
    private int moveDelay = 50;
    //移动步进
    private float stepSize = 0.01f;
    /**
     * Animates by re-posting a copy of the same message every moveDelay ms. Each tick moves the
     * left multiple by stepSize toward 0.2 when opening or toward 1.0 when closing. The loop stops
     * at the limit or when message 0x1008 is removed. For example, opening from 0.25 with a step
     * of 0.01 reaches 0.2 after five ticks, and the sixth tick returns without re-posting.
     */
    private Handler moveHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (null != bundle) {
                boolean isOpen = bundle.getBoolean("isOpen");
                switch (msg.what) {
                    case 0x1008:
                        currentMultiple = buCurtainLeft.getMultiple();
                        if ((isOpen && currentMultiple <= 0.2f)) {
                            return true;
                        }
                        if (!isOpen && currentMultiple >= 1.0f) {
                            return true;
                        }
                        // The clamps keep the last step from passing the limit; for example, 0.205
                        // - 0.01 becomes 0.2.
                        float tempMultiple = isOpen ? currentMultiple - stepSize : currentMultiple + stepSize;
                        if (tempMultiple < 0.2f) {
                            tempMultiple = 0.2f;
                        }

                        if (tempMultiple > 1.0f) {
                            tempMultiple = 1.0f;
                        }

                        buCurtainLeft.setMultiple(tempMultiple);
                        buCurtainRight.setMultiple(1.0f - tempMultiple);
                        // A new Message is needed because the one being handled is recycled after
                        // dispatch. copyFrom keeps its what value and the isOpen data.
                        Message nextMsg = new Message();
                        nextMsg.copyFrom(msg);
                        moveHandler.sendMessageDelayed(nextMsg, moveDelay);


                        break;
                }
            }
            return true;
        }
    });

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_curtain_bu);
        applyStatusBarStyle(R.color.curtain_bg_color, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The left drawable's intrinsic height sets the height of the gesture area, so the area
        // matches the curtain image.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bu_left);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, drawable.getIntrinsicHeight());
        gestureDetectorView.setLayoutParams(layoutParams);
        gestureDetectorView.setOnSpanXListener(this);

        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sensorSn = stateBody.sensorSn;
        String state = stateBody.metaData;

        // Reports with empty metadata or without a sensor serial are ignored.
        if (!TextUtils.isEmpty(state) && sensorSn != null) {
            //当前卷轴状态
            if (CMD_OPEN_CLOSE.equals(sensorSn)) {
                // Any running animation is stopped first, so a new report never runs alongside an
                // old loop.
                if (moveHandler.hasMessages(0x1008)) {
                    moveHandler.removeMessages(0x1008);
                }

                switch (stateBody.jsonData.value) {
                    //开完
                    case "01":
                        // Animates only when the open was requested from this screen. The flag is
                        // cleared either way, so a repeated report does nothing.
                        if (pendingOpen){
                            animateCurtain(true);
                        }
                        pendingOpen=false;
                        break;
                    //合完
                    case "00":
                        if (pendingClose){
                            animateCurtain(false);
                        }
                        pendingClose=false;
                        break;
                }
            }

            if (CMD_SENSOR_POSITION.equals(sensorSn)) {
                if (moveHandler.hasMessages(0x1008)) {
                    moveHandler.removeMessages(0x1008);
                }
                try {
                    // The metadata is a hex percentage mapped onto the movable 0.8 of the left
                    // multiple. For example, "32" is 50, which gives 0.4, and setPosition(0.6)
                    // then sets targetPosition back to 0.5. Metadata that cannot be parsed is
                    // ignored.
                    int percent = Integer.parseInt(state, 16);
                    float newPosition = percent * 0.8f * 0.01f;
                    if (Math.abs(newPosition - targetPosition) >= 0) {
                        setPosition(newPosition + 0.2f);
                    }
                } catch (NumberFormatException e) {
                }
            }

            if (CMD_SENSOR_TIME.equals(sensorSn)) {
                // Eight hex digits hold days, hours, minutes and seconds, one byte each, summed
                // into gapTime in seconds. For example, "0000011E" gives 0, 0, 1 and 30, which
                // makes 90 seconds.
                if (state.length() == 8) {
                    long gapTime = 0;
                    for (int i = 0; i < 4; i++) {
                        int unitValue = Integer.parseInt(state.substring(i * 2, i * 2 + 2), 16);
                        switch (i) {
                            case 0:
                                gapTime += unitValue * 24 * 60 * 60;
                                break;
                            case 1:
                                gapTime += unitValue * 60 * 60;
                                break;
                            case 2:
                                gapTime += unitValue * 60;
                                break;
                            case 3:
                                gapTime += unitValue;
                                break;
                        }
                    }

                    // The step is chosen so the 0.8 range is covered in gapTime. For 90 seconds,
                    // 50 * 0.8 / 90 / 1000 is about 0.00044 per tick, and 1800 ticks of 50 ms take
                    // 90 seconds.
                    stepSize = moveDelay * 0.8f / gapTime / 1000f;
                }
            }
        }
    }


    @Override
    protected void onOpenFeature() {
        // Passes the container id and device serial, which the settings screen uses to find this
        // curtain's sensor.
        Intent intent = new Intent(this, CurtainFeartureActivity.class);
        intent.putExtra("containerId", getContainerId());
        intent.putExtra("serialNumber", getDeviceSn());
        startActivity(intent);
    }

    @OnClick({R.id.base_top_right_img, R.id.base_top_left, R.id.imgbtn_curtain_open, R.id.imgbtn_curtain_pause, R.id.imgbtn_curtain_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            case R.id.imgbtn_curtain_close:
                // The pending flag is set before sending so the confirming state report can start
                // the close animation.
                pendingClose=true;
                sendCommand("00");
                break;
            case R.id.imgbtn_curtain_pause:
                // Pause sets no pending flag, so no animation follows it.
                sendCommand("10");
                break;
            case R.id.imgbtn_curtain_open:
                pendingOpen = true;
                sendCommand("01");
                break;
        }
    }

    private void sendCommand(@NonNull final String data) {
        // extraParams is shared, so it is cleared before each command and only "value" is sent.
        extraParams.clear();
        extraParams.put("value", data);
        sendCommandWithArgs(CMD_OPEN_CLOSE, CMD_ID_SET, extraParams);
    }

    @Override
    public void onSpanXChanged(GestureDetectorView view, int state, float spanX) {
        switch (state) {
            //开始拖动
            case 0:
                // Recording the start multiple means every move in this drag is measured from the
                // same starting point.
                currentMultiple = buCurtainLeft.getMultiple();
                break;
            //拖动中
            case 1:
                adjustByDrag(spanX);
                break;
            //拖动结束
            case 2:
                //根据百分比位置
                if (targetPosition < 0) {
                } else {
                    //取消之前的设置
                    pendingOpen = false;
                    // Clearing both flags stops a late open or close confirmation from animating
                    // over the dragged position.
                    pendingClose=false;
                    int newPercent = Math.round(targetPosition * 100);
                    // The fraction is sent as two hex digits, capped at 100: 0.5 becomes 50, which
                    // is sent as "32", and 1.0 becomes "64".
                    String percent = String.format("%02x", newPercent > 100 ? 100 : newPercent);
                    extraParams.clear();
                    extraParams.put("value", percent);
                    sendCommandWithArgs(CMD_SET_POSITION, CMD_ID_SET, extraParams);

                }
                break;
        }
    }

    private void adjustByDrag(float spanX) {
        // Only half the span is used, and moves under 2.5 are ignored.
        float translationX = 0.5f * spanX;
        float value = Math.abs(translationX);
        if (value < 2.5f) {
            return;
        }

        // The change is the movement as a share of the left view's width. For example, a span of
        // 100 on a 500-wide view moves 50, which is 0.1.
        float multipleChanged = value / buCurtainLeft.getWidth();
        float newMultiple = 0.0f;

        float old = currentMultiple;
        // Moving right shrinks the left multiple toward 0.2, and moving left grows it toward 1.0.
        if (translationX >= 0) {
            //0.2f为最初多余的比例
            if (old > 0.2f) {
                newMultiple = old - multipleChanged;
                if (newMultiple < 0.2f) {
                    newMultiple = 0.2f;
                }
            }
        } else {
            if (old < 1.0f) {
                newMultiple = old + multipleChanged;
                if (newMultiple > 1.0f) {
                    newMultiple = 1.0f;
                }
            }
        }


        // If the start multiple already sits at the limit in the drag direction, newMultiple stays
        // 0.0 and this check leaves the curtain untouched.
        if (newMultiple < 0.2f || newMultiple > 1.0f) {

        } else {
            setPosition(newMultiple);
        }

    }

    /**
     * Draws both panels and converts the left multiple into a fraction of its 0.2 to 1.0 range.
     * For example, 0.6 gives (0.6 - 0.2) / 0.8 = 0.5.
     */
    private void setPosition(final float position) {
        buCurtainLeft.setMultiple(position);
        buCurtainRight.setMultiple(1.0f - position);
        float total = 1.0f - 0.2f;
        float right = position - 0.2f;
        targetPosition = right / total;
    }

    @Override
    protected void onDestroy() {
        // Removing queued ticks before super.onDestroy stops the loop from touching the views
        // after destroy.
        moveHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected boolean supportsFeature() {
        return TextUtils.equals("1080", getViewId());
    }

    private void animateCurtain(boolean isOpen) {
        // Removing any queued tick first means only one loop runs. The first tick of the new
        // direction is then sent at once, with the direction in its Bundle.
        if (moveHandler.hasMessages(0x1008)) {
            moveHandler.removeMessages(0x1008);
        }

        Message startMsg = new Message();
        Bundle data = new Bundle();
        data.putBoolean("isOpen", isOpen);
        startMsg.setData(data);
        startMsg.what = 0x1008;
        moveHandler.sendMessage(startMsg);
    }

}
