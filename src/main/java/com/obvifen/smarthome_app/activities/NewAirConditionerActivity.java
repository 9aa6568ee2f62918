/*
 * Drives an air-conditioner control screen. onStateChanged reads each device report by sensor
 * serial and updates power, fan speed, mode and the two temperatures on screen. onClick sends
 * commands back through sendCommandWithArgs, with a "value" entry in the shared extraParams map. A
 * power change builds a fresh chain of animators in animatePower, where each listener starts the
 * next stage, and the animating flag blocks clicks until the chain ends. Temperature taps update
 * the text at once but are sent only after a one-second pause through delayHandler.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.AirGrainView;

import java.util.Locale;

public class NewAirConditionerActivity extends BaseDaoDeviceActivity {

    @BindView(R.id.air_grain_view)
    AirGrainView airGrainView;
    @BindView(R.id.air_scene_bottom)
    FrameLayout airSceneBottom;
    @BindView(R.id.img_cold_mode)
    ImageView imgColdMode;
    @BindView(R.id.img_wind_mode)
    ImageView imgWindMode;
    @BindView(R.id.img_speed_control)
    ImageView imgSpeedControl;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.temperature_decrease)
    ImageButton ibtDecrease;
    @BindView(R.id.temperature_add)
    ImageButton ibtAdd;
    @BindView(R.id.air_conditioner_close)
    ImageView airConditionerClose;
    @BindView(R.id.air_conditioner_open)
    ImageView airConditionerOpen;
    @BindView(R.id.air_speed_show)
    ImageView airSpeedShow;
    @BindView(R.id.rly_airConditioner)
    RelativeLayout rlyAirConditioner;
    @BindView(R.id.air_conditioner_content)
    RelativeLayout airConditionerContent;
    @BindView(R.id.air_contditioner_blue)
    ImageView airContditionerBlue;
    @BindView(R.id.air_conditioner)
    ImageView airConditioner;
    @BindView(R.id.tv_inner_temperature)
    TextView tvInnerTemperature;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_speed_show)
    TextView tvSpeedShow;

    /**
     * 模式传感器的ID
     */
    private final String modeSensorSn = "010201001C";
    /**
     * 风速传感器的ID
     */
    private final String speedSensorSn = "0102020000";
    /**
     * 内部温度传感器的ID
     */
    private final String innerTempSensorSn = "0102010000";
    /**
     * 设置温度传感器的ID
     */
    private final String setTempSensorSn = "0102010012";
    /**
     * 电源传感器的ID
     */
    private final String powerSensorSn = "0100060000";
    /**
     * 模式传感器的指令ID
     */
    private final String modeCommand = "1011";
    /**
     * 风速传感器的指令ID
     */
    private final String speedCommand = "1009";
    /**
     * 设置温度的指令ID
     */
    private final String setTempCommand = "1112";
    /**
     * 电源传感器的指令ID
     */
    private final String powerCommand = "1117";
    /**
     * 设置温度调整后等待发送消息
     */
    private final int setTempMessage = 1010;
    /**
     * 设置温度延时同步异步消息处理
     */
    private Handler delayHandler;
    /**
     * 速度动画间隔
     */
    private Long[] speedDurations = new Long[]{1500L, 750L, 300L};
    /**
     * 速度名称数组
     */
    private String[] speedNames;
    /**
     * 风扇自转动画
     */
    private ObjectAnimator airSpeedSpinAnimator;
    /**
     * 加热/制冷模式动画
     */
    private ObjectAnimator coldModeTranslateXAnimator, coldModeAlphaAnimator;
    /**
     * 风模式动画
     */
    private ObjectAnimator windModeTranslateXAnimator, windModeAlphaAnimator;
    /**
     * 风速控制动画
     */
    private ObjectAnimator speedControlTranslateXAnimator, speedControlAlphaAnimator;
    /**
     * 开机图片缩放动画
     */
    private Animator openScaleAnimator;
    /**
     * 关机图片缩放动画
     */
    private Animator closeScaleAnimator;
    /**
     * 展开动画
     */
    private ObjectAnimator rlyTranslateYAnimator;
    /**
     * 电源按钮缩放与位移动画
     */
    private ObjectAnimator switchScaleXAnimator, switchScaleYAnimator, switchTranslateXAnimator;
    /**
     * 主页面渐变动画
     */
    private ObjectAnimator contentAlphaAnimator;
    /**
     * 标记是否正在执行动画,true执行
     */
    private boolean animating = false;
    /**
     * 记录电源状态,true 开机
     */
    private boolean powerOn = false;
    /**
     * Distance the rlyAirConditioner panel moves up when power turns on: 60dp converted to pixels
     * in onCreateContent.
     */
    private int translationOffsetPx;
    /**
     * 电源按钮位移长度
     */
    private int switchOffsetPx = 0;
    /**
     * 模式与风速按钮平移列距
     */
    private int columnStepPx = 0;

    /**
     * uiCallBack is declared further down, but field initializers run before the constructor body,
     * so it is already set here. The handler is bound to the looper of the thread constructing the
     * activity.
     */
    public NewAirConditionerActivity() {
        // 延迟发送温度的消息处理
        delayHandler = new Handler(uiCallBack);
    }

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_new_airconditioner);
        applyStatusBarStyle(R.color.value_FBFCFE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setBottomLineVisible(false);
        // Read with the same zero-based speed index as speedDurations in onStateChanged.
        speedNames = getResources().getStringArray(R.array.air_speed_array);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // 展开位移距离
        translationOffsetPx = ScreenUtils.dpToPx(60.0F);
        // Deferred with post until after layout, because getWidth returns 0 before that; until it
        // runs, switchOffsetPx and columnStepPx stay 0. Example: parent 1000px and child 100px
        // give switchOffsetPx (1000-100)/2 = 450, spacing 1000-400 = 600, and columnStepPx
        // 600/3+100 = 300. That spaces four equal buttons evenly across the bar.
        airSceneBottom.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = airSceneBottom.getWidth();
                int childWidth = imgColdMode.getWidth();
                switchOffsetPx = (parentWidth - childWidth) / 2;
                int totalSpacing = parentWidth - childWidth * 4;
                columnStepPx = totalSpacing / 3 + childWidth;
            }
        });
        // The fan icon spins without end, one turn per 1500ms at first, until a speed report
        // shortens the duration; contentAlphaAnimator's end listener starts it.
        airSpeedSpinAnimator = ObjectAnimator.ofFloat(airSpeedShow, "rotation", 0, 360);
        airSpeedSpinAnimator.setDuration(speedDurations[0]);
        airSpeedSpinAnimator.setInterpolator(new LinearInterpolator());
        airSpeedSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Default tags: speed level 1, the cold/hot button on mode 4, and the wind button on mode
        // 7. Mode reports overwrite these tags, and onClick reads them to choose the value to
        // send.
        tvSpeedShow.setTag(1);
        imgColdMode.setTag(4);
        imgWindMode.setTag(7);
        requestDeviceStates();
    }

    @Override
    protected void onDestroy() {
        // Stops the endlessly repeating spin when the screen is destroyed.
        if (airSpeedSpinAnimator != null) {
            airSpeedSpinAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sensorSn = stateBody.sensorSn;
        String metaData = stateBody.metaData;
        // A report missing either its serial or its data is ignored.
        if (TextUtils.isEmpty(metaData) || TextUtils.isEmpty(sensorSn)) {
            return;
        }
        // A malformed value is caught below and dropped, so the screen keeps its previous state.
        try {
            switch (sensorSn) {
                case powerSensorSn:
                    // Only a value parsing to 1 means on; any other number means off. The rest of
                    // this case runs only on a real change, and animating stays true until the
                    // chain ends.
                    boolean on = (Integer.parseInt(metaData) == 1);
                    if (powerOn != on) {
                        animating = true;
                        airContditionerBlue.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
                        // This call must come before the starts below, because animatePower
                        // creates rlyTranslateYAnimator and the other animators they use; it also
                        // updates powerOn.
                        animatePower(on);
                        imgSpeedControl.setSelected(on);
                        imgSwitch.setSelected(on);
                        // Turning on: the panel slides up, then playOpenSequence, then the buttons
                        // spread and the content fades in. Turning off: the content fades and the
                        // buttons retract; the switch's move triggers runCloseSequence, whose end
                        // slides the panel back.
                        if (on) {
                            rlyTranslateYAnimator.start();
                        } else {
                            startCloseAnimations();
                        }
                    }
                    break;
                case speedSensorSn:
                    // Reported levels 1 to 3 map to index 0 to 2. For example, "2" gives 750ms per
                    // turn and speedNames[1]. Any other value throws
                    // ArrayIndexOutOfBoundsException, which is caught, leaving the speed
                    // unchanged.
                    int index = Integer.parseInt(metaData) - 1;
                    airSpeedSpinAnimator.setDuration(speedDurations[index]);
                    tvSpeedShow.setTag(index + 1);
                    tvSpeedShow.setText(speedNames[index]);
                    break;
                case setTempSensorSn:
                    // The four hex digits arrive with their two bytes swapped and count hundredths
                    // of a degree. For example, "C409" becomes "09C4" = 2500, and 2500/100 shows
                    // 25. Data shorter than four characters throws
                    // StringIndexOutOfBoundsException, which is caught.
                    String sub = metaData.substring(2, 4) + metaData.substring(0, 2);
                    int setTemp = Integer.parseInt(sub, 16) / 100;
                    tvTemperature.setText(String.valueOf(setTemp));
                    break;
                case innerTempSensorSn:
                    // Same byte-swapped hundredths encoding as the set temperature, shown with the
                    // air_temp_c format.
                    String temp = metaData.substring(2, 4) + metaData.substring(0, 2);
                    int innerTemp = Integer.parseInt(temp, 16) / 100;
                    tvInnerTemperature.setText(getString(R.string.air_temp_c, String.valueOf(innerTemp)));
                    break;
                case modeSensorSn:
                    // Modes 3 and 4 share the cold/hot button and enable temperature adjustment;
                    // modes 7 and 8 share the wind button and disable it. Any other mode value
                    // changes nothing.
                    int mode = Integer.parseInt(metaData);
                    if (mode == 3 || mode == 4) {
                        ibtDecrease.setEnabled(true);
                        ibtAdd.setEnabled(true);
                        imgColdMode.setTag(mode);
                        imgColdMode.setSelected(true);
                        imgWindMode.setSelected(false);
                        // The panel is selected only in mode 4, the mode that shows the hot image.
                        rlyAirConditioner.setSelected(mode != 3);
                        imgColdMode.setImageResource(mode == 3 ? R.drawable.select_air_cold : R.drawable
                                .select_air_hot);
                    } else if (mode == 7 || mode == 8) {
                        ibtDecrease.setEnabled(false);
                        ibtAdd.setEnabled(false);
                        imgWindMode.setTag(mode);
                        imgWindMode.setSelected(true);
                        imgColdMode.setSelected(false);
                        imgWindMode.setImageResource(mode == 7 ? R.drawable.select_air_wind : R.drawable
                                .select_air_humi);
                    }
                    break;
            }
        } catch (NumberFormatException e) {

        } catch (StringIndexOutOfBoundsException e) {

        } catch (ArrayIndexOutOfBoundsException e) {

        }

    }

    /**
     * Steps the shown value by one and clamps it to 16..32. For example, shown 32 plus one gives
     * 33, which is clamped to 32, and the add button is then disabled.
     */
    private void adjustTemperature(boolean isAdd) {
        int newTemp;
        if (isAdd) {
            newTemp = getTemperature() + 1;
        } else {
            newTemp = getTemperature() - 1;
        }
        newTemp = newTemp < 16 ? 16 : newTemp;
        newTemp = newTemp > 32 ? 32 : newTemp;
        tvTemperature.setText(String.valueOf(newTemp));
        updateTemperatureButtons(newTemp);
        // Each tap cancels the pending send and restarts the one-second wait, so only the last
        // value is sent. Three taps 300ms apart produce one command, one second after the last
        // tap.
        if (delayHandler.hasMessages(setTempMessage)) {
            delayHandler.removeMessages(setTempMessage);
        }
        delayHandler.sendEmptyMessageDelayed(setTempMessage, 1000);
    }

    private void updateTemperatureButtons(int newTemp) {
        ibtDecrease.setEnabled(newTemp > 16);
        ibtAdd.setEnabled(newTemp < 32);
    }

    /**
     * Reads the temperature back from the screen text. Non-numeric text, such as before the first
     * report, parses as 0 and is clamped up to 16.
     */
    private int getTemperature() {
        int currentTemp = 0;
        try {
            currentTemp = Integer.parseInt(tvTemperature.getText().toString());
        } catch (NumberFormatException e) {
        }
        currentTemp = currentTemp < 16 ? 16 : currentTemp;
        currentTemp = currentTemp > 32 ? 32 : currentTemp;
        return currentTemp;
    }

    /**
     * Builds every animator for the requested direction; each from/to pair is swapped when turning
     * off. It has to run before any of them is started elsewhere, and it records the new state in
     * powerOn.
     */
    private void animatePower(final boolean on) {
        // 上次电源状态与当前状态不一致才进行
        if (powerOn != on) {
            // 首先是控制主页面的渐变
            contentAlphaAnimator = ObjectAnimator.ofFloat(airConditionerContent, "alpha", on ? 0 : 1, on ? 1 : 0);
            // The content fade takes 200ms, half the 400ms of the button moves.
            contentAlphaAnimator.setDuration(400 / 2);
            contentAlphaAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onStart(Animator animation) {
                    super.onStart(animation);
                    // Turning on, the content is made visible before it fades in. Turning off, the
                    // spin is paused so it can resume later from the same angle.
                    if (on) {
                        airConditionerContent.setVisibility(View.VISIBLE);
                    } else {
                        if (airSpeedSpinAnimator.isRunning()) {
                            airSpeedSpinAnimator.pause();
                        }
                    }
                }

                @Override
                public void onEnd(Animator animation) {
                    if (!on) {
                        airConditionerContent.setVisibility(View.INVISIBLE);
                    } else {
                        // Resumes a spin paused by an earlier power-off; the first power-on starts
                        // it instead.
                        if (airSpeedSpinAnimator.isPaused()) {
                            airSpeedSpinAnimator.resume();
                        } else {
                            airSpeedSpinAnimator.start();
                        }
                    }
                }
            });
            // The cold/hot button moves one column step, the wind button two and the speed button
            // three, all measured from the switch's resting spot. With columnStepPx 300 they end
            // at 300, 600 and 900px.
            coldModeTranslateXAnimator = ObjectAnimator
                    .ofFloat(imgColdMode, "translationX", on ? 0 : columnStepPx, on ? columnStepPx : 0);
            coldModeTranslateXAnimator.setDuration(400);
            coldModeAlphaAnimator = ObjectAnimator.ofFloat(imgColdMode, "alpha", on ? 0 : 1, on ? 1 : 0);
            coldModeAlphaAnimator.setDuration(400);

            windModeTranslateXAnimator = ObjectAnimator
                    .ofFloat(imgWindMode, "translationX", on ? 0 : columnStepPx * 2, on ? columnStepPx * 2 : 0);
            windModeTranslateXAnimator.setDuration(400);
            windModeAlphaAnimator = ObjectAnimator.ofFloat(imgWindMode, "alpha", on ? 0 : 1, on ? 1 : 0);
            windModeAlphaAnimator.setDuration(400);

            speedControlTranslateXAnimator = ObjectAnimator
                    .ofFloat(imgSpeedControl, "translationX", on ? 0 : columnStepPx * 3, on ? columnStepPx * 3 : 0);
            speedControlTranslateXAnimator.setDuration(400);
            speedControlAlphaAnimator = ObjectAnimator.ofFloat(imgSpeedControl, "alpha", on ? 0 : 1, on ? 1 : 0);
            speedControlAlphaAnimator.setDuration(400);


            // When on, the switch shrinks to the fixed factors in X and Y; turning off brings it
            // back to 1.
            switchScaleXAnimator = ObjectAnimator
                    .ofFloat(imgSwitch, "ScaleX", on ? 1 : 0.8333334f, !on ? 1 : 0.8333334f);
            switchScaleXAnimator.setDuration(400);

            switchScaleYAnimator = ObjectAnimator
                    .ofFloat(imgSwitch, "ScaleY", on ? 1 : 0.83076924f, !on ? 1 : 0.83076924f);
            switchScaleYAnimator.setDuration(400);

            // When on, the switch slides left by switchOffsetPx, for example 450px with the widths
            // traced in onCreateContent.
            switchTranslateXAnimator = ObjectAnimator
                    .ofFloat(imgSwitch, "translationX", on ? 0 : -switchOffsetPx, on ? -switchOffsetPx : 0);
            switchTranslateXAnimator.setDuration(400);
            switchTranslateXAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onStart(Animator animation) {
                    super.onStart(animation);
                    // The power-off chain continues from here: the cold/hot button hides as soon
                    // as the switch starts moving back, and the image swap begins.
                    if (!on) {
                        //冷热模式按钮隐藏
                        imgColdMode.setVisibility(View.INVISIBLE);
                        //只有关闭才会执行的序列
                        runCloseSequence();
                    }
                }

                @Override
                public void onEnd(Animator animation) {
                    if (on) {
                        imgColdMode.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The two scale animators swap resources by direction: when on, the closed image uses
            // air_scale_tosmall and the open image air_scale_tobig; turning off reverses this.
            closeScaleAnimator = AnimatorInflater.loadAnimator(this, on ? R.animator.air_scale_tosmall : R.animator
                    .air_scale_tobig);
            // Turning off, the end of this scale slides the panel back down, and that slide's end
            // clears animating. Turning on, it reveals the open image.
            closeScaleAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    if (!on) {
                        rlyTranslateYAnimator.start();
                    } else {
                        airConditionerOpen.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The closed image scales about its bottom edge and the open image about its top.
            // getHeight is 0 if the view has not been laid out yet.
            airConditionerClose.setPivotY(airConditionerClose.getHeight());
            airConditionerClose.invalidate();
            closeScaleAnimator.setTarget(airConditionerClose);
            openScaleAnimator = AnimatorInflater.loadAnimator(this, on ? R.animator.air_scale_tobig : R.animator
                    .air_scale_tosmall);
            openScaleAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    // Turning on, the buttons spread and the content fades in only after the open
                    // image finishes scaling.
                    if (on) {
                        startOpenAnimations();
                        contentAlphaAnimator.start();
                    }
                }
            });
            airConditionerOpen.setPivotY(0);
            airConditionerOpen.invalidate();
            openScaleAnimator.setTarget(airConditionerOpen);
            // The panel moves up by translationOffsetPx over 800ms when turning on, and back to 0
            // when turning off.
            rlyTranslateYAnimator = ObjectAnimator
                    .ofFloat(rlyAirConditioner, "translationY", on ? 0 : -translationOffsetPx, on ? -translationOffsetPx
                            : 0);
            rlyTranslateYAnimator.setDuration(800);
            rlyTranslateYAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    // When on, the slide hands over to the image swap. When off, it is the last
                    // step, so it clears animating.
                    if (on) {
                        playOpenSequence();
                    } else {
                        animating = false;
                    }
                }
            });
            // Recorded only after all animators are built; onStateChanged compares the next report
            // against this value.
            powerOn = on;
        }
    }

    private void playOpenSequence() {
        AnimatorSet set = new AnimatorSet();
        // The close scale starts at once. The open scale waits both for the close scale to end and
        // for a 700ms delay.
        set.play(openScaleAnimator).after(closeScaleAnimator).after(700);
        set.start();
    }

    private void runCloseSequence() {
        AnimatorSet set = new AnimatorSet();
        // Mirror of playOpenSequence: the open scale starts at once, and the close scale follows
        // once it ends and 700ms have passed.
        set.play(closeScaleAnimator).after(openScaleAnimator).after(700);
        set.start();
    }


    private void startOpenAnimations() {
        AnimatorSet set = new AnimatorSet();
        // The three switch animators start together. The cold/hot button's move and fade start
        // only after all three finish.
        set.play(coldModeTranslateXAnimator).with(coldModeAlphaAnimator).after(switchScaleXAnimator).after
                (switchScaleYAnimator).after(switchTranslateXAnimator);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onStart(Animator animation) {
                super.onStart(animation);
                airGrainView.setDuration(5000);
                // Particle images follow the cold/hot button's tag: 3 picks the cold set, and any
                // other tag the hot set.
                if (imgColdMode.getTag().equals(3)) {
                    airGrainView.setImgs(R.drawable.cold_fly, R.drawable.cold_circle);
                } else {
                    airGrainView.setImgs(R.drawable.hot_fly, R.drawable.hot_circle);
                }
                airGrainView.startAnimation();
            }

            @Override
            public void onEnd(Animator animation) {
                imgWindMode.setVisibility(View.VISIBLE);
                imgSpeedControl.setVisibility(View.VISIBLE);
                AnimatorSet set = new AnimatorSet();
                // The speed button's animators wait for the wind button's move and fade.
                set.play(speedControlTranslateXAnimator).with(speedControlAlphaAnimator).after
                        (windModeTranslateXAnimator).after(windModeAlphaAnimator);
                set.start();
                // The listener is added after start() but is still called, because the set ends on
                // a later frame. Its end is the last step of power-on, so it clears animating.
                set.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onEnd(Animator animation) {
                        animating = false;
                    }
                });
            }
        });
        set.start();
    }

    private void startCloseAnimations() {
        // The content fade starts at once; its start pauses the fan spin.
        contentAlphaAnimator.start();
        AnimatorSet set = new AnimatorSet();
        // The wind button's animators wait for the speed button's, so the buttons retract from the
        // outermost in.
        set.play(windModeTranslateXAnimator).with(windModeAlphaAnimator).after(speedControlTranslateXAnimator)
                .after(speedControlAlphaAnimator);
        set.start();
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                imgWindMode.setVisibility(View.INVISIBLE);
                imgSpeedControl.setVisibility(View.INVISIBLE);
                AnimatorSet set = new AnimatorSet();
                // The cold/hot button slides back first. Then the switch's scale and move play
                // together with the cold/hot fade, and the switch move's start listener hides that
                // button and begins runCloseSequence.
                set.play(switchScaleXAnimator).with(switchScaleYAnimator).with(switchTranslateXAnimator).after
                        (coldModeTranslateXAnimator).with(coldModeAlphaAnimator);
                set.start();
            }
        });
    }

    /**
     * 延迟发送温度
     */
    private Handler.Callback uiCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case setTempMessage:
                    // The clamped temperature is sent in hundredths as four lowercase hex digits:
                    // 25 becomes 2500, sent as "09c4".
                    showLoading(setTempSensorSn);
                    extraParams.clear();
                    extraParams.put("value", String.format("%04x", (getTemperature() * 100)));
                    sendCommandWithArgs(setTempSensorSn, setTempCommand, extraParams);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    };

    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.temperature_decrease, R.id.temperature_add, R.id
            .img_cold_mode, R.id.img_wind_mode, R.id
            .img_switch, R.id.img_speed_control})
    public void onClick(View v) {
        // All clicks, including back, are ignored while a power animation runs.
        if (animating) return;
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            case R.id.temperature_decrease:
                adjustTemperature(false);
                break;
            case R.id.temperature_add:
                adjustTemperature(true);
                break;
            case R.id.img_cold_mode:
                // 冷热模式
                showLoading(modeSensorSn);
                // The tag holds the last reported cold/hot mode, 4 by default. If the button is
                // selected, the value toggles: tag 4 sends "03" and tag 3 sends "04". If it is not
                // selected, the current tag's mode is sent, switching the device into it.
                boolean isCold = v.getTag().equals(4);
                extraParams.clear();
                String newValueCold = v.isSelected() ? (isCold ? "03" : "04") : (isCold ? "04" : "03");
                extraParams.put("value", newValueCold);
                sendCommandWithArgs(modeSensorSn, modeCommand, extraParams);
                break;
            case R.id.img_wind_mode:
                // 风模式
                showLoading(modeSensorSn);
                boolean isWind = v.getTag().equals(7);
                extraParams.clear();
                // Same rule for the wind pair: selected with tag 7 sends "08", while not selected
                // with tag 7 sends "07".
                String newValueWind = v.isSelected() ? (isWind ? "08" : "07") : (isWind ? "07" : "08");
                extraParams.put("value", newValueWind);
                sendCommandWithArgs(modeSensorSn, modeCommand, extraParams);
                break;
            case R.id.img_speed_control:
                // 风速控制
                showLoading(speedSensorSn);
                extraParams.clear();
                // Cycles the level 1→2→3→1. For example, tag 3 gives 3%3+1 = 1, sent as "01". The
                // tag changes only when the device reports back.
                int currentSpeed = (Integer) tvSpeedShow.getTag();
                extraParams.put("value", String.format(Locale.getDefault(), "%02d", (currentSpeed % 3 + 1)));
                sendCommandWithArgs(speedSensorSn, speedCommand, extraParams);
                break;
            case R.id.img_switch:
                // 电源
                showLoading(powerSensorSn);
                extraParams.clear();
                // The switch's selected state mirrors the last reported power, so it asks for off
                // when on and on otherwise. The screen changes only when the resulting report
                // arrives.
                extraParams.put("value", v.isSelected() ? "00" : "01");
                sendCommandWithArgs(powerSensorSn, powerCommand, extraParams);
                break;
        }
    }

}
