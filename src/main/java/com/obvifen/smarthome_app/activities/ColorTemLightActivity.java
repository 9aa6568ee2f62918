/*
 * Shows and controls a color-temperature light. Device reports arrive through onStateChanged,
 * which parses their hex values into the brightness and warmth bars, the glow image's alpha, the
 * pendant colors and the selected mode label. Taps on the power and mode labels, and bar releases,
 * send commands through sendCommandWithArgs; the sensor serials, command codes and payload formats
 * depend on whether the protocol is "24G_CR". Every power change first calls buildLightAnimators,
 * which records isLightOn and rebuilds the ObjectAnimators. playTurnOnAnimation or
 * playTurnOffAnimation then chains those animators in AnimatorSets, and isAnimating holds off
 * overlapping toggles and mode taps until the chain ends.
 */
package com.obvifen.smarthome_app.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.ColorInterpolator;
import com.obvifen.smarthome_app.utils.SimpleAnimatorListener;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.PendantView;

/**
 * Description: 色温灯详情
 */
public class ColorTemLightActivity extends BaseDaoDeviceActivity implements NewPickSeekBarView.OnBarValueChangeListener {
    /**
     * Glow image whose alpha follows the brightness, from 0 to 1.
     */
    @BindView(R.id.img_sunshine)
    ImageView imageView;
    @BindView(R.id.bar_brightness)
    NewPickSeekBarView barBrightness;
    @BindView(R.id.bar_warm)
    NewPickSeekBarView barWarm;
    @BindView(R.id.text_shine_open)
    TextView textShineOpen;
    @BindView(R.id.text_shine_live)
    TextView textShineLive;
    @BindView(R.id.text_shine_sleep)
    TextView textShineSleep;
    @BindView(R.id.text_shine_read)
    TextView textShineRead;
    @BindView(R.id.light_bottom_layout)
    FrameLayout lightBottomLayout;
    @BindView(R.id.light_pendantview)
    PendantView pendantView;
    /**
     * Container of the brightness bar; it is shown when the light turns on and hidden when it
     * turns off, like warmlayout.
     */
    @BindView(R.id.layout_bar_brightness)
    RelativeLayout brightlayout;
    @BindView(R.id.layout_bar_warm)
    RelativeLayout warmlayout;
    /**
     * Changed only by buildLightAnimators, after it has rebuilt the animators for the new
     * state.
     */
    private boolean isLightOn = false;
    /**
     * Set to true before a power animation and cleared by the last onEnd listener, or by the early
     * return for view id "1043". While it is true, onClick ignores power and mode taps (except
     * under "1043") and onStateChanged does not replay a power animation.
     */
    private boolean isAnimating = false;
    /**
     * Shared duration of every animator, in milliseconds.
     */
    private final long animDuration = 400;
    private ObjectAnimator openTranslateAnimator;
    private ObjectAnimator liveAlphaAnimator, liveTranslateAnimator;
    private ObjectAnimator sleepAlphaAnimator, sleepTranslateAnimator;
    private ObjectAnimator readAlphaAnimator, readTranslateAnimator;
    private ObjectAnimator scaleXAnimator, scaleYAnimator;
    /**
     * Distance the power label moves left when the light turns on. It is measured in the post
     * runnable and is 0 until then.
     */
    private int openShift = 0;
    /**
     * Distance between adjacent label slots: the live, sleep and read labels move by 1, 2 and 3
     * times this value.
     */
    private int shineSpacing = 0;
    private boolean is24G;
    //开灯元素缩放比例
    private float openScale = 0.7638889f;
    //发光渐变色
    private int[] lightColors = new int[]{0xFFF8F08F, 0xFFFAFBFF};
    //吊坠渐变色
    private int[] shaderColors = new int[]{0xFFE7F57F, 0xFFE2F7FD};
    /**
     * Selected mode label, or null once a bar release has moved away from the preset values.
     */
    private TextView currentShineView;
    /**
     * Index 0 is power, then live, sleep and read; this matches the order of onIconIds and
     * offIconIds.
     */
    private TextView[] shineViews;
    private int[] onIconIds = new int[]{R.drawable.light_model_open_on, R.drawable.light_model_live_on, R.drawable.light_model_sleep_on, R.drawable.light_model_read_on};
    private int[] offIconIds = new int[]{R.drawable.light_model_open_off, R.drawable.light_model_live_off, R.drawable.light_model_sleep_off, R.drawable.light_model_read_off};
    private Drawable[] onDrawables = new Drawable[4];
    private Drawable[] offDrawables = new Drawable[4];
    private String activeBrightnessSn;
    /**
     * These must be compile-time constants because onStateChanged uses them as switch case labels.
     */
    private final String powerSn = "0100060000",
            colorTempSn = "0103000007",
            brightnessSn24G = "0100080011",
            modeSn24G = "01000500C1",
            powerCmd24G = "1007",
            colorTempCmd24G = "1025",
            brightnessCmd24G = "1024",
            modeCmd24G = "1023",
            brightnessSn = "0100080000",
            modeSn = "0100C10000",
            powerCmd = "1003",
            colorTempCmd = "1013",
            brightnessCmd = "1012",
            modeCmd = "1017";
    /**
     * Last brightness and color temperature as bar percentages (0–100), or -1 before the first
     * update. A bar release is compared with them to decide whether the mode selection is cleared.
     */
    private int brightnessValue = -1;
    private int colorTempValue = -1;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_colortem_light_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // This protocol check decides every serial, command code and payload format used below.
        is24G = getProtocol().equals("24G_CR");
        activeBrightnessSn = is24G ? brightnessSn24G : brightnessSn;
        // The glow stays invisible until a brightness value is known.
        imageView.setAlpha(0.0f);
        pendantView.setShaderColor(false);
        pendantView.bringToFront();
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set here
        // once for all eight icons.
        for (int i = 0; i < 4; i++) {
            onDrawables[i] = getResources().getDrawable(onIconIds[i]);
            onDrawables[i].setBounds(0, 0, onDrawables[i].getMinimumWidth(), onDrawables[i].getMinimumHeight());
            offDrawables[i] = getResources().getDrawable(offIconIds[i]);
            offDrawables[i].setBounds(0, 0, offDrawables[i].getMinimumWidth(), offDrawables[i].getMinimumHeight());
        }

        shineViews = new TextView[]{textShineOpen, textShineLive, textShineSleep, textShineRead};
        // Posted so that it runs after layout, when the widths are no longer zero. For example, a
        // width of 1000 and an item width of 160 give openShift = 420, blankWidth = (1000-640)/3 =
        // 120, and shineSpacing = 280.
        lightBottomLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = lightBottomLayout.getWidth();
                int itemWidth = textShineLive.getWidth();
                openShift = (width - itemWidth) / 2;
                int blankWidth = (width - itemWidth * 4) / 3;
                shineSpacing = blankWidth + itemWidth;
            }
        });
        barWarm.setOnBarValueChangeListener(this);
        barBrightness.setOnBarValueChangeListener(this);
        // The 24G path asks only for the power state; other protocols call requestDeviceStates.
        if (is24G) {
            sendSensorCommandById(powerSn);
        } else {
            requestDeviceStates();
        }
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String dpId = stateBody.sensorSn;
        String value = stateBody.metaData;
        // Reports with an empty value are ignored.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (dpId) {
            case powerSn:
                // Parsed as a decimal integer: "1" means on and any other number means off. Text
                // that is not a number throws NumberFormatException.
                boolean on = Integer.valueOf(value) == 1;
                // This must run before playTurnOnAnimation or playTurnOffAnimation, because it
                // builds the animators they play. It also updates isLightOn even while an
                // animation is in progress.
                buildLightAnimators(on);
                // The on path sets isAnimating itself. The off animation chain clears it when it
                // ends, or the "1043" return does.
                if (!isAnimating) {
                    if (on) {
                        isAnimating = true;
                        playTurnOnAnimation();
                    } else {
                        playTurnOffAnimation();
                    }
                }
                break;
            case brightnessSn:
            case brightnessSn24G:
                updateBrightness(value);
                break;
            case modeSn:
            case modeSn24G:
                if (is24G) {
                    // For 24G, only the last two characters are kept, so a value ending in "05" is
                    // matched as "05".
                    value = value.substring(value.length() - 2, value.length());
                }
                // Raw codes map to an index: "01"→1, "05"→2, "03"→0, "04"→3. Any other code leaves
                // -1, and the default case returns without touching the icons.
                int index = -1;
                switch (value) {
                    case "01":
                        index = 1;
                        break;
                    case "05":
                        index = 2;
                        break;
                    case "03":
                        index = 0;
                        break;
                    case "04":
                        index = 3;
                        break;
                }
                // The index picks a label for each protocol. Index 2 sets one only for non-24G and
                // index 3 only for 24G; otherwise the previous selection stays and only the icons
                // are refreshed. This path does not change text colors or apply presets.
                switch (index) {
                    case 1:
                        currentShineView = is24G ? textShineRead : textShineSleep;
                        break;
                    case 2:
                        if (!is24G) {
                            currentShineView = textShineLive;
                        }
                        break;
                    case 3:
                        if (is24G) {
                            currentShineView = textShineLive;
                        }
                        break;
                    case 0:
                        currentShineView = is24G ? textShineSleep : textShineRead;
                        break;
                    default:
                        return;
                }
                refreshModeIcons();
                break;
            case colorTempSn:
                updateColorTemp(value);
                break;
        }
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.text_shine_open, R.id.text_shine_live, R.id.text_shine_sleep, R.id.text_shine_read})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.base_top_left) {
            finish();
        } else if (id == R.id.base_top_right_img) {
            showMoreMenu();
        } else if ((isAnimating || currentShineView == view) && !getViewId().equals("1043")) {
            return;
        } else {
            String value, dpId, cmd;
            switch (id) {
                case R.id.text_shine_open:
                    // For "1043", the play methods clear this flag again at once.
                    isAnimating = true;
                    boolean on = !isLightOn;
                    // Must come before playTurnOnAnimation or playTurnOffAnimation, because it
                    // creates the animators those methods play.
                    buildLightAnimators(on);
                    if (on) {
                        textShineOpen.setCompoundDrawables(null, onDrawables[0], null, null);
                        value = is24G ? "0100000001000000" : "01";
                        playTurnOnAnimation();
                    } else {
                        for (TextView textView : shineViews) {
                            // Transparent text hides the labels while the light is off.
                            textView.setTextColor(Color.TRANSPARENT);
                        }
                        value = is24G ? "0100000002000000" : "00";
                        playTurnOffAnimation();
                    }
                    dpId = is24G ? powerSn : powerSn;
                    cmd = is24G ? powerCmd24G : powerCmd;
                    break;
                // Each mode tap also calls selectShine, which moves the bars to that mode's preset
                // locally before the device reports back.
                case R.id.text_shine_live:
                    value = is24G ? "0100000004000101" : "05";
                    cmd = is24G ? modeCmd24G : modeCmd;
                    dpId = is24G ? modeSn24G : modeSn;
                    selectShine(textShineLive);
                    break;
                case R.id.text_shine_sleep:
                    value = is24G ? "0100000003000101" : "01";
                    cmd = is24G ? modeCmd24G : modeCmd;
                    dpId = is24G ? modeSn24G : modeSn;
                    selectShine(textShineSleep);
                    break;
                case R.id.text_shine_read:
                    value = is24G ? "0100000001000101" : "03";
                    cmd = is24G ? modeCmd24G : modeCmd;
                    dpId = is24G ? modeSn24G : modeSn;
                    selectShine(textShineRead);
                    break;
                default:
                    return;
            }
            // extraParams is shared with the bar commands, so it is cleared first; otherwise a
            // leftover "time" key would be sent with this command.
            extraParams.clear();
            extraParams.put("value", value);
            sendCommandWithArgs(dpId, cmd, extraParams);
        }
    }

    /**
     * barValue (0–100) is passed with a scale of 100 to ColorInterpolator to get the glow and
     * pendant colors. When off, both use the fixed color 0xFF2295D2. value becomes the glow
     * image's alpha.
     */
    private void updatePendantLight(boolean on, int barValue, float value) {
        int lightColor = on ? ColorInterpolator.interpolateColor(barValue, lightColors, 100) : 0xFF2295D2;
        int shaderColor = on ? ColorInterpolator.interpolateColor(barValue, shaderColors, 100) : 0xFF2295D2;
        pendantView.updateShader(on, shaderColor);
        pendantView.setLightColor(lightColor);
        imageView.setAlpha(value);
    }

    /**
     * Dims the previous label, highlights the new one, then feeds the mode's preset values, in the
     * protocol's own hex format, through the same parsers the device reports use. For example,
     * non-24G read gives "FE" = 254, so 254/254 = 1.0 and a brightness of 100; 24G read gives "64"
     * = 100, also 100.
     */
    private void selectShine(TextView view) {
        if (currentShineView != null) {
            currentShineView.setTextColor(getResources().getColor(R.color.value_30cccccc));
        }
        currentShineView = view;
        currentShineView.setTextColor(getResources().getColor(R.color.value_cccccc));
        refreshModeIcons();
        String presetBrightness, presetColorTemp;
        int id = view.getId();
        switch (id) {
            case R.id.text_shine_sleep:
                presetBrightness = is24G ? "01" : "1E";
                presetColorTemp = is24G ? "01" : "E40C";
                break;
            case R.id.text_shine_read:
                presetBrightness = is24G ? "64" : "FE";
                presetColorTemp = is24G ? "36" : "A212";
                break;
            // Reached only for the live label among the current callers.
            default:
                presetBrightness = is24G ? "28" : "D5";
                presetColorTemp = is24G ? "20" : "0C12";
                break;
        }
        updateBrightness(presetBrightness);
        updateColorTemp(presetColorTemp);
    }

    /**
     * Turns a color temperature report into a warmth bar percentage and, if the light is on,
     * recolors the pendant.
     */
    private void updateColorTemp(String value) {
        // The default window is 3000 to 6000 (minimum 3000 plus range 3000); view id "1043"
        // changes it to 128 plus 384.
        int minT = 3000, cur, rangeT = 3000;
        if (is24G) {
            // For 24G, the hex value is already the bar percentage: "36" gives 54.
            cur = Integer.valueOf(value, 16);
            colorTempValue = cur;
            barWarm.setValue(cur).refresh();
            if (isLightOn) {
                int lightColor = ColorInterpolator.interpolateColor(cur, lightColors, 100);
                int shaderColor = ColorInterpolator.interpolateColor(cur, shaderColors, 100);
                pendantView.setShaderColor(shaderColor);
                pendantView.setLightColor(lightColor);
            }
        } else {
            if (getViewId().equals("1005")) {
            } else if (getViewId().equals("1043")) {
                rangeT = 384;
                minT = 128;
            }
            // 低字节在前，交换后再解析
            String swappedHex = value.substring(2, 4) + value.substring(0, 2);
            // For example, "0C12" becomes "120C" = 4620; (4620-3000)/3000*100 = 54. Under "1043",
            // "0001" becomes "0100" = 256; (256-128)/384*100 = 33.
            int colTemVal = Integer.valueOf(swappedHex, 16);
            int temp = colTemVal - minT;
            // The cast truncates toward zero.
            cur = (int) ((float) temp / rangeT * 100);
            colorTempValue = cur;
            barWarm.setValue(cur).refresh();
            if (isLightOn) {
                int lightColor = ColorInterpolator.interpolateColor(cur, lightColors, 100);
                int shaderColor = ColorInterpolator.interpolateColor(cur, shaderColors, 100);
                pendantView.setShaderColor(shaderColor);
                pendantView.setLightColor(lightColor);
            }
        }

    }

    /**
     * Parses hex brightness on a 0–100 scale for 24G and a 0–254 scale otherwise. For example,
     * "D5" = 213, 213/254 ≈ 0.839, so the alpha is 0.839 and the bar is 83.
     */
    private void updateBrightness(String value) {
        int cur = Integer.valueOf(value, 16);
        float intensity = is24G ? cur / 100f : cur / 254f;
        imageView.setAlpha(intensity);
        cur = (int) (intensity * 100);
        brightnessValue = cur;
        barBrightness.setValue(cur).refresh();
    }

    private void buildLightAnimators(final boolean on) {
        // When the state has not changed, nothing is rebuilt, and the play methods reuse the
        // animators from the last change.
        if (isLightOn == on) {
            return;
        }
        // Turning on slides the live, sleep and read labels right by 1, 2 and 3 spacings as they
        // fade in, and shrinks the power label to openScale while moving it left by openShift.
        // openShift and shineSpacing are read now, so animators built before the post runnable
        // runs move by 0.
        if (on) {
            liveTranslateAnimator = ObjectAnimator.ofFloat(textShineLive, "translationX", 0, shineSpacing);
            liveTranslateAnimator.setDuration(animDuration);
            liveAlphaAnimator = ObjectAnimator.ofFloat(textShineLive, "alpha", 0, 1f);
            liveAlphaAnimator.setDuration(animDuration);
            sleepTranslateAnimator = ObjectAnimator.ofFloat(textShineSleep, "translationX", 0, shineSpacing * 2);
            sleepTranslateAnimator.setDuration(animDuration);
            sleepAlphaAnimator = ObjectAnimator.ofFloat(textShineSleep, "alpha", 0, 1f);
            sleepAlphaAnimator.setDuration(animDuration);
            readTranslateAnimator = ObjectAnimator.ofFloat(textShineRead, "translationX", 0, shineSpacing * 3);
            readTranslateAnimator.setDuration(animDuration);
            readAlphaAnimator = ObjectAnimator.ofFloat(textShineRead, "alpha", 0, 1f);
            readAlphaAnimator.setDuration(animDuration);
            scaleXAnimator = ObjectAnimator.ofFloat(textShineOpen, "ScaleX", 1f, openScale);
            scaleXAnimator.setDuration(animDuration);
            scaleYAnimator = ObjectAnimator.ofFloat(textShineOpen, "ScaleY", 1f, openScale);
            scaleYAnimator.setDuration(animDuration);
            openTranslateAnimator = ObjectAnimator.ofFloat(textShineOpen, "translationX", 0, -openShift);
            openTranslateAnimator.setDuration(animDuration);
            // In this branch on is true, so the live label becomes visible when the power label's
            // move ends.
            openTranslateAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onStart(Animator animation) {
                    super.onStart(animation);
                    if (!on) {
                        textShineLive.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onEnd(Animator animation) {
                    if (on) {
                        textShineLive.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Turning off plays the same values in reverse.
            liveTranslateAnimator = ObjectAnimator.ofFloat(textShineLive, "translationX", shineSpacing, 0);
            liveTranslateAnimator.setDuration(animDuration);
            liveAlphaAnimator = ObjectAnimator.ofFloat(textShineLive, "alpha", 1f, 0);
            liveAlphaAnimator.setDuration(animDuration);
            sleepTranslateAnimator = ObjectAnimator.ofFloat(textShineSleep, "translationX", shineSpacing * 2, 0);
            sleepTranslateAnimator.setDuration(animDuration);
            sleepAlphaAnimator = ObjectAnimator.ofFloat(textShineSleep, "alpha", 1f, 0);
            sleepAlphaAnimator.setDuration(animDuration);
            readTranslateAnimator = ObjectAnimator.ofFloat(textShineRead, "translationX", shineSpacing * 3, 0);
            readTranslateAnimator.setDuration(animDuration);
            readAlphaAnimator = ObjectAnimator.ofFloat(textShineRead, "alpha", 1f, 0);
            readAlphaAnimator.setDuration(animDuration);
            scaleXAnimator = ObjectAnimator.ofFloat(textShineOpen, "ScaleX", openScale, 1f);
            scaleXAnimator.setDuration(animDuration);
            scaleYAnimator = ObjectAnimator.ofFloat(textShineOpen, "ScaleY", openScale, 1f);
            scaleYAnimator.setDuration(animDuration);
            openTranslateAnimator = ObjectAnimator.ofFloat(textShineOpen, "translationX", -openShift, 0);
            openTranslateAnimator.setDuration(animDuration);
            openTranslateAnimator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onStart(Animator animation) {
                    super.onStart(animation);
                    // The live label is hidden as soon as the power label starts moving back.
                    textShineLive.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onEnd(Animator animation) {
                }
            });
        }
        isLightOn = on;
    }

    /**
     * Starts at index 1 because the power icon (index 0) is set by onClick and by the end of the
     * off animation. The current label gets its on icon and the rest get off icons; when nothing
     * is selected, all three are off.
     */
    private void refreshModeIcons() {
        for (int i = 1; i < 4; i++) {
            TextView textView = shineViews[i];
            textView.setCompoundDrawables(null, textView == currentShineView ? onDrawables[i] : offDrawables[i], null, null);
        }
    }

    @Override
    public void onBarValueChanged(NewPickSeekBarView view, NewPickSeekBar.TouchPhase touchPhase, int position, int curValue, int color) {
        // Bars do nothing while the light is off.
        if (!isLightOn) {
            return;
        }
        if (view == barBrightness) {
            // The glow follows the drag live, but a command is sent only when the bar is released.
            float value = curValue / 100f;
            imageView.setAlpha(value);
            if (touchPhase == NewPickSeekBar.TouchPhase.isUp) {
                // A released value that differs from the last known one no longer matches the mode
                // preset, so the selection is cleared.
                if (curValue != brightnessValue && currentShineView != null) {
                    currentShineView.setTextColor(getResources().getColor(R.color.value_30cccccc));
                    currentShineView = null;
                    refreshModeIcons();
                }
                brightnessValue = curValue;
                extraParams.clear();
                String payload;
                if (is24G) {
                    // For example, 40 becomes "28", giving "0100000028000000". Note that %02x
                    // writes lowercase hex.
                    payload = "01000000" + String.format("%02x", curValue) + "000000";
                } else {
                    // Scaled to 0–254: 50 gives 50*254/100 = 127, sent as "7f".
                    int val = (int) (curValue * 254 / 100.0f);
                    payload = String.format("%02x", val);
                    extraParams.put("time", "0001");
                }
                extraParams.put("value", payload);
                String cmd = is24G ? brightnessCmd24G : brightnessCmd;
                sendCommandWithArgs(activeBrightnessSn, cmd, extraParams);
            }
        } else {
            // The pendant recolors live during a drag; the command is sent only when the bar is
            // released.
            int lightColor = ColorInterpolator.interpolateColor(curValue, lightColors, 100);
            pendantView.setLightColor(lightColor);
            int shaderColor = ColorInterpolator.interpolateColor(curValue, shaderColors, 100);
            pendantView.setShaderColor(shaderColor);
            if (touchPhase == NewPickSeekBar.TouchPhase.isUp) {
                if (curValue != colorTempValue && currentShineView != null) {
                    currentShineView.setTextColor(getResources().getColor(R.color.value_30cccccc));
                    currentShineView = null;
                    refreshModeIcons();
                }
                colorTempValue = curValue;
                String value;
                extraParams.clear();
                // The payload format depends on the view id, while the command code depends on
                // is24G.
                if (getViewId().equals("1007")) {
                    value = "01000000" + String.format("%02x", curValue) + "000000";
                } else if (getViewId().equals("1005")) {
                    // The range is 3000–6000: 50 gives 4500, sent as "1194".
                    int val = (int) (curValue / 100.0f * 3000 + 3000);
                    value = String.format("%04x", val);
                    extraParams.put("time", "0001");
                } else {
                    // The range is 128–512: 50 gives 320, sent as "0140".
                    int val = (int) (curValue / 100.0f * 384 + 128);
                    value = String.format("%04x", val);  //0-128  1-512
                    extraParams.put("time", "0001");
                }
                extraParams.put("value", value);
                sendCommandWithArgs(colorTempSn, is24G ? colorTempCmd24G : colorTempCmd, extraParams);
            }
        }
    }

    private void playTurnOnAnimation() {
        // Colors and glow are taken from the bars' current positions.
        updatePendantLight(true, barWarm.getBarViewValue(), barBrightness.getBarViewValue() / 100f);
        imageView.setVisibility(View.VISIBLE);
        brightlayout.setVisibility(View.VISIBLE);
        warmlayout.setVisibility(View.VISIBLE);
        // "1043" returns before the bars are locked and before any animation, so isAnimating is
        // cleared here on this path.
        if (getViewId().equals("1043")) {
            isAnimating = false;
            return;
        }
        // Both bars are locked during the animation and unlocked in the last onEnd.
        barWarm.setEnableTouch(false);
        barBrightness.setEnableTouch(false);
        AnimatorSet animatorSet = new AnimatorSet();
        // Every after() refers to the live animators, so they start only once scaleX, scaleY and
        // openTranslate, which run together, have all finished.
        animatorSet.play(liveTranslateAnimator).with(liveAlphaAnimator).after(scaleXAnimator).after(scaleYAnimator).after(openTranslateAnimator);
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onEnd(Animator animation) {
                AnimatorSet rightAnimatorSet = new AnimatorSet();
                // Sleep moves and fades in first, and read follows after it ends.
                rightAnimatorSet.play(readTranslateAnimator).with(readAlphaAnimator).after(sleepTranslateAnimator).after(sleepAlphaAnimator);
                rightAnimatorSet.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onStart(Animator animation) {
                        super.onStart(animation);
                        textShineSleep.setVisibility(View.VISIBLE);
                        textShineRead.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onEnd(Animator animation) {
                        // This is the end of the whole on-animation chain. The power label always
                        // gets full color, the selected mode gets full color, and the other modes
                        // are dimmed.
                        isAnimating = false;
                        barWarm.setEnableTouch(true);
                        barBrightness.setEnableTouch(true);
                        int underlineColor = getResources().getColor(R.color.value_cccccc);
                        int dimmedColor = getResources().getColor(R.color.value_30cccccc);
                        for (int i = 0; i < 4; i++) {
                            TextView textView = shineViews[i];
                            if (i == 0) { //开灯
                                textView.setTextColor(underlineColor);
                                continue;
                            }
                            textView.setTextColor(textView == currentShineView ? underlineColor : dimmedColor);
                        }
                    }
                });
                rightAnimatorSet.start();
            }
        });
        animatorSet.start();
    }

    private void playTurnOffAnimation() {
        // Text turns transparent and the glow and bars are hidden at once, before any movement.
        updatePendantLight(false, 0, 0.0f);
        for (TextView t : shineViews) {
            t.setTextColor(Color.TRANSPARENT);
        }
        imageView.setVisibility(View.INVISIBLE);
        brightlayout.setVisibility(View.INVISIBLE);
        warmlayout.setVisibility(View.INVISIBLE);
        if (getViewId().equals("1043")) {
            isAnimating = false;
            return;
        }
        // This is null until buildLightAnimators has built animators once; in that case there
        // is nothing to reverse.
        if (sleepTranslateAnimator != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Read slides back first, then sleep.
            animatorSet.play(sleepTranslateAnimator).with(sleepAlphaAnimator).after(readTranslateAnimator).after(readAlphaAnimator);
            animatorSet.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    textShineSleep.setVisibility(View.INVISIBLE);
                    textShineRead.setVisibility(View.INVISIBLE);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The with and after calls refer to scaleX, so the live label slides back
                    // first; then its fade, the power label's scaling and its move run together.
                    animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(openTranslateAnimator).after(liveTranslateAnimator).with(liveAlphaAnimator);
                    animatorSet.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onEnd(Animator animation) {
                            // This is the end of the whole off-animation chain, and the power icon
                            // switches to its off drawable.
                            isAnimating = false;
                            textShineOpen.setCompoundDrawables(null, offDrawables[0], null, null);
                        }
                    });
                    animatorSet.start();
                }
            });
            animatorSet.start();
        }
    }
}
