/*
 * Shows the same two-panel curtain layout but with dragging turned off and animation driven only
 * by the buttons. Open and close start the animation at once and send a value to sensor
 * "0101020000" with command "1003". Pause stops the animation and sends "02". Device state reports
 * are not acted on.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.widgets.GestureDetectorView;
import com.obvifen.smarthome_app.widgets.StretchView;

/**
 * 卷帘开关
 */

public class CurtainSwitchActivity extends BaseDaoDeviceActivity {
    @BindView(R.id.gesture_detedtor_layout)
    GestureDetectorView gestureDetectorView;
    @BindView(R.id.bu_curtain_left)
    StretchView buCurtainLeft;
    @BindView(R.id.bu_curtain_right)
    StretchView buCurtainRight;

    /**
     * Each tick moves the left multiple by a fixed 0.01 every 50 ms and re-posts a copy of itself
     * until the limit. A full 0.2 to 1.0 travel therefore takes 80 ticks, about 4 seconds.
     */
    private Handler moveHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle=msg.getData();
            if (null!=bundle){
                boolean isOpen=bundle.getBoolean("isOpen");
                switch (msg.what){
                    case 0x1008:
                        float currentMultiple = buCurtainLeft.getMultiple();
                        if ((isOpen&&currentMultiple<=0.2f)){
                            return true;
                        }
                        // Closing stops above 0.99, and any step past 0.99 snaps to 1.0. For
                        // example, 0.985 + 0.01 = 0.995 becomes 1.0, so repeated float additions
                        // still end at exactly 1.0.
                        if (!isOpen&&currentMultiple>0.99f){
                            return true;
                        }
                        float tempMultiple=isOpen?currentMultiple-0.01f:currentMultiple+0.01f;
                        if (tempMultiple<0.2f){
                            tempMultiple=0.2f;
                        }

                        if (tempMultiple>0.99f){
                            tempMultiple=1.0f;
                        }

                        buCurtainLeft.setMultiple(tempMultiple);
                        buCurtainRight.setMultiple(1.0f-tempMultiple);
                        // A new Message is needed because the handled one is recycled after
                        // dispatch.
                        Message nextMsg = new Message();
                        nextMsg.copyFrom(msg);
                        moveHandler.sendMessageDelayed(nextMsg, 50);

                        break;
                }
            }
            return true;
        }
    });


    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_curtain_bu);
        applyStatusBarStyle(R.color.curtain_bg_color,this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The gesture area is hidden, so this screen takes no drags.
        gestureDetectorView.setVisibility(View.GONE);
        requestDeviceStates();
    }

    /**
     * State reports are ignored, and the animation follows button presses rather than device
     * confirmation.
     */
    @Override
    protected void onStateChanged(StateBody sb) {
        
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
            // Open sends "00" and close sends "01", and each starts animating before any reply.
            case R.id.imgbtn_curtain_open:
                animateCurtain(true);
                sendCommand("00");
                break;
            case R.id.imgbtn_curtain_pause:
                // Pause leaves the curtain where the last tick put it.
                if (moveHandler.hasMessages(0x1008)) {
                    moveHandler.removeMessages(0x1008);
                }
                sendCommand("02");
                break;
            case R.id.imgbtn_curtain_close:
                animateCurtain(false);
                sendCommand("01");
                break;
        }
    }

    private void sendCommand(@NonNull final String data) {
        // extraParams is shared, so it is cleared and only the new value is sent.
        extraParams.clear();
        extraParams.put("value", data);
        sendCommandWithArgs("0101020000", "1003", extraParams);
    }

    /**
     * Removing a queued tick first means only one loop runs before the first tick of the new
     * direction is sent.
     */
    private void animateCurtain(boolean isOpen){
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
