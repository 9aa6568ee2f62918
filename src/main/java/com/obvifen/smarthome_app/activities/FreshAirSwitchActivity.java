/*
 * Shows a fresh-air device as an on/off switch with a three-step fan speed seek bar and a
 * temperature readout, all driven by device state reports. Taps and seek bar picks only send
 * commands through sendCommandWithArgs. The switch's selected state and the temperature text
 * change only in onStateChanged, when a report for a matching sensor serial arrives. A switch
 * change cancels running animations and plays a one-shot transition whose listener sets the
 * animating flag, which blocks clicks until the transition ends or is cancelled. Switching on then
 * starts an endless spin, and switching off pauses it.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.DegreeSeekBar;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FreshAirSwitchActivity extends BaseDaoDeviceActivity implements DegreeSeekBar.OnDegreeSelectedListener {
    
    @BindView(R.id.myCustomSeekBar)
    DegreeSeekBar myCustomSeekBar;
    @BindView(R.id.fresh_circle_outer)
    ImageView freshCircleOuter;
    @BindView(R.id.fresh_air_circle)
    ImageView freshAirCircle;
    @BindView(R.id.fresh_blur)
    ImageView freshBlur;
    @BindView(R.id.bottom_circle)
    ImageView bottomCircle;
    @BindView(R.id.im_up)
    ImageView imUp;
    @BindView(R.id.im_leaf)
    ImageView imLeaf;
    @BindView(R.id.ib_switch)
    ImageButton ibSwitch;
    @BindView(R.id.fly_outer_circle)
    FrameLayout flyOuterCircle;
    @BindView(R.id.fly_leaf)
    FrameLayout flyLeaf;
    @BindView(R.id.fly_switch)
    FrameLayout flySwitch;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.lly_tem)
    LinearLayout llyTem;
    @BindView(R.id.lly_speed)
    LinearLayout llySpeed;
    @BindView(R.id.rly_parent)
    RelativeLayout rlyParent;


    /**
     * Sensor serial numbers: onStateChanged matches a report's sensorSn against them, and they tag
     * the loading indicator and the outgoing commands for the switch and the fan speed.
     */
    private final String switchSensorSn = "0100060000";
    private final String speedSensorSn = "0102020000";
    private final String tempSensorSn = "0104020000";

    /**
     * Command codes sent with the switch and speed serials; the temperature serial is only read in
     * onStateChanged and never commanded.
     */
    private final String switchCommand = "1118";
    private final String speedCommand = "1009";

    /**
     * Value sent for each seek bar index: index 0 sends "01" and index 2 sends "03"; a speed
     * report of "02" maps back to index 1 in onStateChanged.
     */
    private final static String[] fanSpeedCodes = {
            "01",
            "02",
            "03"
    };

    /**
     * Seek bar index last reported by the device; it stays -1 until a speed report arrives, so the
     * first pick of any index sends a command.
     */
    private int selectedSpeed = -1;

    /**
     * The rotate set is built on the first switch-on and then paused and resumed, not rebuilt;
     * switchAnimatorSet is replaced on every animateSwitch call.
     */
    private AnimatorSet rotateAnimatorSet = null;
    private AnimatorSet switchAnimatorSet = null;

    /**
     * Switch-on animators are built on first use and reused by each later switch-on, so their
     * start and end values stay fixed from that first build.
     */
    private ObjectAnimator flyTranslateUp = null;
    private ObjectAnimator flyScaleUp = null;
    private ObjectAnimator leafRotateUp = null;
    private ObjectAnimator leafScaleUp = null;
    private ObjectAnimator outerAlphaIn = null;
    private ObjectAnimator upAlphaIn = null;


    /**
     * Switch-off counterparts are cached the same way; the note in animateSwitch says which start
     * values are refreshed.
     */
    private ObjectAnimator flyTranslateDown = null;
    private ObjectAnimator flyScaleDown = null;
    private ObjectAnimator leafRotateDown = null;
    private ObjectAnimator leafScaleDown = null;
    private ObjectAnimator outerAlphaOut = null;
    private ObjectAnimator upAlphaOut = null;

    /**
     * True from the start of a switch transition until it ends or is cancelled; onHandleClick
     * ignores every click while it is set.
     */
    private boolean animating = false;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_fresh_air_switch);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopRightImage(R.drawable.curtain_more);
        setBottomLineVisible(false);

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        List<String> items = new ArrayList<>();
        // subList(1, 4) takes array entries 1 to 3 and skips entry 0, so the seek bar gets three
        // labels, one for each entry in fanSpeedCodes; the array needs at least four entries.
        items.addAll(Arrays.asList(getResources().getStringArray(R.array.fresh_air_speed_array)).subList(1, 4));
        myCustomSeekBar.setItems(items);
        myCustomSeekBar.setmSelectedListener(this);
        // Shows the first speed until onStateChanged receives a speed report.
        myCustomSeekBar.setProgress(0);
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody state) {
        String metaData = state.metaData;
        String sensorSn = state.sensorSn;
        // Reports that lack a value or a sensor serial are dropped; a malformed value throws
        // inside the switch, is caught below and leaves the views as they were.
        if (!TextUtils.isEmpty(metaData) && !TextUtils.isEmpty(sensorSn)) {
            try {
                switch (sensorSn) {
                    case switchSensorSn:
                        // Any value that parses to 1, such as "1" or "01", means on; every other
                        // number means off.
                        boolean selected = Integer.parseInt(metaData) == 1;
                        // Only a real change restarts animations, so a repeated report does not
                        // replay the transition.
                        if (selected != ibSwitch.isSelected()) {
                            // Cancelling first stops a half-played transition or spin before the
                            // button flips and the opposite transition starts.
                            cancelAnimations();
                            ibSwitch.setSelected(selected);
                            animateSwitch(selected);
                        }
                        break;
                    case speedSensorSn:
                        // Reported speeds are 1-based, so "03" becomes index 2.
                        selectedSpeed = Integer.parseInt(metaData) - 1;
                        myCustomSeekBar.setProgress(selectedSpeed);
                        break;
                    case tempSensorSn:
                        //数据为小端序的十六进制有符号短整型，单位为0.01摄氏度，这里只显示整数部分
                        metaData = metaData.substring(2, 4) + metaData.substring(0, 2);
                        String metaDataInt = new BigInteger(metaData, 16).shortValue() / 100 + "";
                        tvTemp.setText(getString(R.string.air_temp_c, metaDataInt));
                        break;
                }
            } catch (NumberFormatException e) {

            } catch (StringIndexOutOfBoundsException e) {

            }

        }

    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        // Listeners are removed before cancelling, so the cancel does not reach the listener added
        // in animateSwitch, which changes the switch image and can restart the spin, while the
        // screen is being destroyed.
        if (switchAnimatorSet != null) {
            switchAnimatorSet.removeAllListeners();
        }
        cancelAnimations();
    }


    @OnClick({R.id.ib_switch, R.id.base_top_left, R.id.base_top_right_img})
    public void onHandleClick(View view) {
        if (animating) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.ib_switch:
                // The button is not toggled here. The command asks for the opposite of the current
                // state ("00" when selected, "01" when not), and the button flips only when the
                // device's switch report reaches onStateChanged.
                showLoading(switchSensorSn);
                // extraParams carries both the switch and the speed commands, so it is cleared
                // before each one to drop values left from the previous command.
                extraParams.clear();
                extraParams.put("value", ibSwitch.isSelected() ? "00" : "01");
                sendCommandWithArgs(switchSensorSn, switchCommand, extraParams);
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    @Override
    public void onDegreeSelected(int index) {
        // A pick equal to the last reported speed sends nothing; the seek bar position is updated
        // only by later speed reports.
        if (index == selectedSpeed) {
            return;
        }
        showLoading(speedSensorSn);
        extraParams.clear();
        // index comes from the three-item seek bar, so it is 0 to 2 and selects "01" to "03".
        extraParams.put("value", fanSpeedCodes[index]);
        sendCommandWithArgs(speedSensorSn, speedCommand, extraParams);
    }

    /**
     * 为真时启动或恢复旋转动画，否则暂停
     */
    private void setRotating(boolean rotate) {
        if (rotate) {
            if (rotateAnimatorSet == null) {
                rotateAnimatorSet = new AnimatorSet();
                ObjectAnimator circleSpin = ObjectAnimator.ofFloat(freshAirCircle, "rotation", 0, 360);
                // The leaf spins from 405 to 765 degrees, one full turn starting at the 405
                // degrees where leafRotateUp leaves it, so the handoff after switch-on has no
                // jump.
                ObjectAnimator leafSpin = ObjectAnimator.ofFloat(imLeaf, "rotation", 405, 765);
                circleSpin.setRepeatCount(ObjectAnimator.INFINITE);
                leafSpin.setRepeatCount(ObjectAnimator.INFINITE);
                // Both spins share one linear 1000 ms turn and repeat forever, so the set stops
                // only when it is paused or cancelled.
                rotateAnimatorSet.setDuration(1000);
                rotateAnimatorSet.playTogether(circleSpin, leafSpin);
                rotateAnimatorSet.setInterpolator(new LinearInterpolator());
            }
            // A paused set continues from the angles where it stopped; otherwise it starts from
            // the beginning.
            if (rotateAnimatorSet.isPaused()) {
                rotateAnimatorSet.resume();
            } else {
                rotateAnimatorSet.start();
            }

        } else {
            // Pausing, rather than cancelling, keeps the current angles so that a later resume
            // continues from them.
            if (rotateAnimatorSet != null && rotateAnimatorSet.isRunning()) {
                rotateAnimatorSet.pause();
            }
        }
    }

    /**
     * 取消正在运行的属性动画
     */
    private void cancelAnimations() {
        // Only running sets are cancelled; the cached child animators are kept for later
        // transitions.
        if (rotateAnimatorSet != null && rotateAnimatorSet.isRunning()) {
            rotateAnimatorSet.cancel();
        }
        if (switchAnimatorSet != null && switchAnimatorSet.isRunning()) {
            switchAnimatorSet.cancel();
        }
    }

    private void animateSwitch(final boolean on) {
        // A fresh set is built on each call, but the child animators placed in it are the cached
        // fields.
        switchAnimatorSet = new AnimatorSet();

        switchAnimatorSet.setInterpolator(new LinearInterpolator());
        // onStart sets the flag and makes the immediate visual changes, and onEnd clears the flag
        // and settles the final state. onAnimationCancel also clears the flag, so a transition
        // cancelled from onStateChanged does not leave clicks blocked.
        switchAnimatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animator) {
                animating = false;
                if (on) {
                    // The spin starts only after the switch-on transition ends, so it does not
                    // compete with leafRotateUp for the leaf's rotation.
                    setRotating(true);
                } else {
                    ibSwitch.setImageResource(R.drawable.fresh_switch_selector);
                }
            }

            @Override
            public void onStart(Animator animator) {
                animating = true;
                freshCircleOuter.setVisibility(on ? View.GONE : View.VISIBLE);
                if (on) {
                    ibSwitch.setImageResource(R.drawable.fresh_switch_bottom_selector);
                } else {
                    // The spin is paused as the switch-off starts, while leafRotateDown turns the
                    // leaf back to 0.
                    setRotating(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }
        });

        if (on) {
            if (flyTranslateUp == null) {
                // Moves the switch so its top ends 130 dp above the bottom of rlyParent: a 1800 px
                // parent, 390 px for 130 dp and a top of 600 give 810. This is read only at the
                // first switch-on, so the layout must already be measured by then.
                float translateY = rlyParent.getHeight() - ScreenUtils.dpToPx(130) - flySwitch.getTop();
                flyTranslateUp = ObjectAnimator.ofFloat(flySwitch, "translationY", 0, translateY);
                flyTranslateUp.setDuration(600);
            }

            if (flyScaleUp == null) {
                // 25/48 shrinks the switch to about 0.52, and the listener copies each scaleX
                // value to scaleY so the switch scales evenly.
                flyScaleUp = ObjectAnimator.ofFloat(flySwitch, "scaleX", 1f, 25f / 48f);
                flyScaleUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        flySwitch.setScaleY(k);
                    }
                });
                flyScaleUp.setDuration(600);
            }

            if (leafRotateUp == null) {
                // 405 degrees is one full turn plus 45, the angle that the endless spin in
                // setRotating starts from.
                leafRotateUp = ObjectAnimator.ofFloat(imLeaf, "rotation", 0, 405);
                leafRotateUp.setDuration(1000);
            }

            if (leafScaleUp == null) {
                // 53/25 grows the leaf to 2.12 times its size, with scaleY following scaleX
                // through the listener.
                leafScaleUp = ObjectAnimator.ofFloat(imLeaf, "scaleX", 1, 53f / 25f);
                leafScaleUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        imLeaf.setScaleY(k);
                    }
                });
                leafScaleUp.setDuration(1000);
            }

            if (outerAlphaIn == null) {
                outerAlphaIn = ObjectAnimator.ofFloat(flyOuterCircle, "alpha", 0, 1);
                // One fade drives the outer circle, the temperature row and the speed row, so all
                // three appear together.
                outerAlphaIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        flyOuterCircle.setAlpha(k);
                        llyTem.setAlpha(k);
                        llySpeed.setAlpha(k);
                    }
                });

                outerAlphaIn.setDuration(1000);
            }


            if (upAlphaIn == null) {
                upAlphaIn = ObjectAnimator.ofFloat(imUp, "alpha", 0, 1);
                // A 50 ms fade after a 50 ms delay makes imUp appear near the start of the
                // transition.
                upAlphaIn.setDuration(50);
                upAlphaIn.setStartDelay(50);
            }
            // All six animators start together. The set has no duration of its own, so each keeps
            // its own 600 or 1000 ms, and the set ends after the 1000 ms ones.
            switchAnimatorSet.play(flyTranslateUp).with(flyScaleUp).with(leafRotateUp).with(leafScaleUp).with(outerAlphaIn).with(upAlphaIn);

        } else {

            if (flyTranslateDown == null) {
                // Start values are read from the views only when these animators are first
                // created. Later switch-offs reuse those same values, except the leaf's rotation,
                // which is read again on each switch-off.
                flyTranslateDown = ObjectAnimator.ofFloat(flySwitch, "translationY", flySwitch.getTranslationY(), 0);
            }

            if (flyScaleDown == null) {
                flyScaleDown = ObjectAnimator.ofFloat(flySwitch, "scaleX", flySwitch.getScaleX(), 1f);
                flyScaleDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        flySwitch.setScaleY(k);
                    }
                });
            }
            if (leafRotateDown == null) {

                leafRotateDown = ObjectAnimator.ofFloat(imLeaf, "rotation", imLeaf.getRotation(), 0);
            }
            // The angle is read again on every switch-off because the spin in setRotating keeps
            // changing it; a leaf at 600 degrees unwinds from 600 to 0.
            leafRotateDown.setFloatValues(imLeaf.getRotation(), 0);

            if (leafScaleDown == null) {

                leafScaleDown = ObjectAnimator.ofFloat(imLeaf, "scaleX", imLeaf.getScaleX(), 1);
                leafScaleDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        imLeaf.setScaleY(k);
                    }
                });
            }

            if (outerAlphaOut == null) {

                // Fades out the same three views that outerAlphaIn faded in.
                outerAlphaOut = ObjectAnimator.ofFloat(flyOuterCircle, "alpha", flyOuterCircle.getAlpha(), 0);
                outerAlphaOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float k = (Float) valueAnimator.getAnimatedValue();
                        llyTem.setAlpha(k);
                        flyOuterCircle.setAlpha(k);
                        llySpeed.setAlpha(k);
                    }
                });
            }


            if (upAlphaOut == null) {
                upAlphaOut = ObjectAnimator.ofFloat(imUp, "alpha", imUp.getAlpha(), 0);
                upAlphaOut.setDuration(50);
                // The 250 ms delay keeps imUp visible through much of the switch-off before it
                // fades.
                upAlphaOut.setStartDelay(250);
            }
            // Unlike switch-on, the set's 400 ms here replaces every child's duration, including
            // the 50 ms set on upAlphaOut. Start delays are kept, so the set ends after
            // upAlphaOut, at 250 + 400 ms.
            switchAnimatorSet.setDuration(400);
            switchAnimatorSet.play(flyTranslateDown).with(flyScaleDown).with(leafRotateDown).with(leafScaleDown).with(outerAlphaOut).with(upAlphaOut);

        }
        switchAnimatorSet.start();
    }
}
