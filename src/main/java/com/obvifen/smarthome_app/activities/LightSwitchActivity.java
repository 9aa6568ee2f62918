/*
 * Controls a light through three sensor serials: on/off, warmth and brightness. Device reports
 * arrive in onStateChanged, which routes each by serial to a method that decodes its hex payload.
 * That method refreshes the switch icon, the two sliders, and the pendant and glow visuals. User
 * input flows the other way: the switch button and slider releases encode a value and send it with
 * sendCommandWithArgs through the shared extraParams map. lastWarm and lastBrightness hold the
 * last value reported or sent, so an unchanged slider release sends nothing.
 */
package com.obvifen.smarthome_app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.ColorInterpolator;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.PendantView;

public class LightSwitchActivity extends BaseDaoDeviceActivity implements NewPickSeekBarView.OnBarValueChangeListener {

    @BindView(R.id.light_pendantview)
    PendantView lightPendantview;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.img_sunshine)
    ImageView imgSunshine;

    @BindView(R.id.layout_bar_warm)
    RelativeLayout layoutBarWarm;
    @BindView(R.id.layout_bar_brightness)
    RelativeLayout layoutBarBrightness;
    @BindView(R.id.bar_warm)
    NewPickSeekBarView barWarm;
    @BindView(R.id.bar_brightness)
    NewPickSeekBarView barBrightness;

    /**
     * Two-colour gradients sampled with ColorInterpolator by the warm slider value on a 0 to 100
     * scale; one tints the pendant light, the other its shader.
     */
    private int[] lightColors = new int[]{
            0xFFF8F08F, 0xFFFAFBFF
    };
    private int[] shaderColors = new int[]{
            0xFFE7F57F, 0xFFE2F7FD
    };
    /**
     * These must stay final with literal values, because onStateChanged uses them as switch case
     * labels.
     */
    private final String switchSensorSn = "0100060000";
    private final String warmSensorSn = "0103000007";
    private final String brightnessSensorSn = "0100080000";
    private final String switchCommand = "1003";
    private final String warmCommand = "1013";
    private final String brightnessCommand = "1012";

    /**
     * -1 means nothing has been reported or sent yet, so the first slider release is not mistaken
     * for a repeat.
     */
    private int lastBrightness = -1;
    private int lastWarm = -1;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_light_switch_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.socket_top_text_color);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        imgSunshine.setAlpha(0f);
        lightPendantview.setShaderColor(false);
        lightPendantview.bringToFront();

        barWarm.setOnBarValueChangeListener(this);
        barBrightness.setOnBarValueChangeListener(this);
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sn = stateBody.sensorSn;
        String metaData = stateBody.metaData;
        // Empty payloads are dropped before parsing. A switch payload that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(metaData)) return;
        switch (sn) {
            case switchSensorSn://开关状态
                showSwitchState(Integer.valueOf(metaData) == 1);
                break;
            case warmSensorSn://颜色
                updateWarm(metaData);
                layoutBarWarm.setVisibility(ivOpen.isSelected() ? View.VISIBLE : View.INVISIBLE);
                break;
            case brightnessSensorSn://亮度
                updateBrightness(metaData);
                layoutBarBrightness.setVisibility(ivOpen.isSelected() ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }

    //刷新开关状态及灯光显示
    private void showSwitchState(boolean open) {
        // Repeated reports of the same state return here, so icons, colours and visibility change
        // only on a real transition.
        if (ivOpen.isSelected() == open) return;
        int warm = 0;
        float alpha = 0f;
        int visibility = View.INVISIBLE;
        // Turning on takes the visuals from the sliders' current values; for example, brightness
        // 50 gives a glow alpha of 0.5. Turning off leaves warm 0 and alpha 0, and hides both
        // bars.
        if (open) {
            warm = barWarm.getBarViewValue();
            alpha = barBrightness.getBarViewValue() / 100f;
            visibility = View.VISIBLE;
        }
        ivOpen.setImageResource(open ? R.drawable.light_model_open_on : R.drawable.light_model_open_off);
        ivOpen.setSelected(open);

        imgSunshine.setVisibility(visibility);
        layoutBarBrightness.setVisibility(visibility);
        layoutBarWarm.setVisibility(visibility);

        int pendantLightColor = open ? ColorInterpolator.interpolateColor(warm,
                lightColors, 100) : 0xFF2295D2;
        int pendantShaderColor = open ? ColorInterpolator.interpolateColor(warm,
                shaderColors, 100) : 0xFF2295D2;
        lightPendantview.updateShader(open, pendantShaderColor);
        lightPendantview.setLightColor(pendantLightColor);
        imgSunshine.setAlpha(alpha);
    }

    private void updateWarm(String metaData) {
        // Needs at least four hex digits, and the first pair is the low byte. So "7301" becomes
        // 0x0173 = 371, giving progress (371 - 371) / 217 * 100 = 0. "9A00" becomes 0x009A = 154,
        // giving progress 100.
        if (TextUtils.isEmpty(metaData) || metaData.length() < 4) return;
        String first = metaData.substring(0, 2);//低位
        String last = metaData.substring(2, 4);//高位
        String hex = last + first;

        int warm = Integer.parseInt(hex, 16);//获取到十六进制
        // The mapping is inverted and truncated by the int cast; for example, a raw 257 gives 114
        // / 217 * 100 = 52.5, stored as 52.
        int progress = (int) ((371 - warm) / 217f * 100);
        lastWarm = progress;
        barWarm.getNewPickSeekBar().setValue(progress).refresh();
        // Pendant colours follow the new value only while the light is on; otherwise only the
        // slider moves.
        if (ivOpen.isSelected()) {
            int pendantLightColor = ColorInterpolator
                    .interpolateColor(progress, lightColors, 100);
            int pendantShaderColor = ColorInterpolator
                    .interpolateColor(progress, shaderColors, 100);
            lightPendantview.setShaderColor(pendantShaderColor);
            lightPendantview.setLightColor(pendantLightColor);
        }
    }

    private void updateBrightness(String metaData) {
        if (TextUtils.isEmpty(metaData)) return;
        // The payload is one hex number scaled against 254. "FE" gives alpha 1.0 and progress 100;
        // "7F" gives 127 / 254 = 0.5 and progress 50.
        int value = Integer.parseInt(metaData, 16);//获取到十六进制
        float alpha = value / 254f;
        imgSunshine.setAlpha(alpha);
        int progress = (int) (alpha * 100);
        lastBrightness = progress;
        barBrightness.getNewPickSeekBar().setValue(progress).refresh();
    }

    @OnClick({R.id.base_top_left, R.id.iv_open, R.id.base_top_right_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img://菜单
                showMoreMenu();
                break;
            // The icon is not flipped here. The request asks for the opposite of the current
            // selection ("00" when on, "01" when off), and showSwitchState updates the view when
            // the switch report reaches onStateChanged.
            case R.id.iv_open:
                showLoading(switchSensorSn);
                // extraParams is reused by every command, so it is cleared first to drop keys left
                // by the previous one.
                extraParams.clear();
                extraParams.put("value", ivOpen.isSelected() ? "00" : "01");
                sendCommandWithArgs(switchSensorSn, switchCommand, extraParams);
                break;
        }
    }

    @Override
    public void onBarValueChanged(NewPickSeekBarView barView, NewPickSeekBar.TouchPhase touchPhase, int position, int current, int color) {
        if (!ivOpen.isSelected()) return;
        switch (barView.getId()) {
            case R.id.bar_warm://冷暖值
                int pendantLightColor = ColorInterpolator
                        .interpolateColor(current, lightColors, 100);
                lightPendantview.setLightColor(pendantLightColor);
                int pendantShaderColor = ColorInterpolator
                        .interpolateColor(current, shaderColors, 100);
                lightPendantview.setShaderColor(pendantShaderColor);

                // While dragging, only the preview changes; a command goes out on release, and
                // only if the value differs from lastWarm.
                if (touchPhase == NewPickSeekBar.TouchPhase.isUp) {
                    if (lastWarm == current) break;
                    lastWarm = current;
                    extraParams.clear();
                    extraParams.put("time", "0001");
                    // The inverse of updateWarm's mapping, sent as four lowercase hex digits. For
                    // example, current 50 gives (int)(371 - 108.5) = 262, sent as "0106".
                    extraParams.put("value", String.format("%04x", (int) (371 - current / 100f * 217)));
                    sendCommandWithArgs(warmSensorSn, warmCommand, extraParams);
                }
                break;
            case R.id.bar_brightness://亮度值
                imgSunshine.setAlpha(current / 100f);
                if (touchPhase == NewPickSeekBar.TouchPhase.isUp) {
                    if (lastBrightness == current) break;
                    lastBrightness = current;
                    extraParams.clear();
                    extraParams.put("time", "0001");
                    // Scales 0 to 100 back to 0 to 254 as two hex digits: current 50 gives 127
                    // ("7f"), and current 100 gives 254 ("fe").
                    extraParams.put("value", String.format("%02x", (int) (254 * current / 100f)));
                    sendCommandWithArgs(brightnessSensorSn, brightnessCommand, extraParams);
                }
                break;
        }
    }
}
