/*
 * Controls an underfloor heater screen. State reports for power, set temperature and indoor
 * temperature update the display, and taps send power toggles or a new set temperature.
 * Temperatures arrive as four hex digits, low byte first, and are divided by 100 for display. Plus
 * and minus change the shown target within 16 to 32 and restart a one-second delay, so only the
 * last value of a burst of taps is sent. The power switch's selected flag, which is set from
 * reports, decides whether a tap sends on or off.
 */
package com.obvifen.smarthome_app.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.model.StateBody;

import java.math.BigInteger;

public class FloorWarmActivity extends BaseDaoDeviceActivity {

    @BindView(R.id.tv_floor_du)
    TextView tvFloorDu;
    @BindView(R.id.tv_setting_temp)
    TextView tvSettingTemp;
    @BindView(R.id.tv_indoor_tem)
    TextView tvIndoorTem;
    @BindView(R.id.iv_floor_minus)
    ImageView ivFloorMinus;
    @BindView(R.id.iv_floor_add)
    ImageView ivFloorAdd;
    @BindView(R.id.rl_floor_warm)
    RelativeLayout rlFloorWarm;
    @BindView(R.id.iv_floor_open)
    ImageView ivFloorOpen;

    /**
     * These SNs are matched against stateBody.sensorSn in onStateChanged, and the first two also
     * address the commands below.
     */
    private static final String switchSn = "0100060000";//开关
    private static final String setTempSn = "0102010012";//设置温度
    private static final String indoorTempSn = "0204020000";//室内温度

    private static final String switchCommand = "1003";//开关
    private static final String setTempCommand = "1112";//设置温度

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_floor_warm);
        applyStatusBarStyle(R.color.floor_cold_color, this);
        setBottomLineVisible(false);
        setTopCenterColor(R.color.white);
        setTopLeftImage(R.drawable.btn_return_white_circle);
        setTopRightImage(R.drawable.purifier_more);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Until reports arrive, the target shows "--" without its unit and the indoor line shows
        // "--"; readSettingTemp treats "--" as 16.
        tvFloorDu.setVisibility(View.INVISIBLE);
        tvSettingTemp.setText("--");
        showIndoorTemp("--");
        requestDeviceStates();
    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String value = stateBody.metaData;
        String sn = stateBody.sensorSn;

        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(sn))
            return;

        // Parse and substring failures below are swallowed, which leaves the screen unchanged for
        // a malformed report.
        try {

            switch (sn) {
                case switchSn:
                    // "1" or "01" means on and any other number means off; a non-number is dropped
                    // by the catch.
                    boolean opened = Integer.parseInt(value) == 1 ? true : false;
                    showPowerState(opened);
                    break;
                case setTempSn:
                    // The bytes are swapped before parsing: "C409" becomes "09C4" = 2500, shown as
                    // 25.
                    String input = value.substring(2, 4) + value.substring(0, 2);
                    int target = Integer.parseInt(input, 16) / 100;
                    tvFloorDu.setVisibility(View.VISIBLE);
                    tvSettingTemp.setText(String.valueOf(target));
                    updateTempButtons(target);
                    break;
                case indoorTempSn:
                    String inputHigh = value.substring(2, 4) + value.substring(0, 2);
                    // shortValue reads the 16 bits as signed, so readings below zero come out
                    // negative: "38FF" becomes "FF38", which is -200 and shows as -2. The int cast
                    // truncates toward zero.
                    double temp = new BigInteger(inputHigh, 16).shortValue();
                    showIndoorTemp(String.valueOf((int) (temp / 100)));
                    break;
            }

        } catch (NumberFormatException e) {
            //skip
        } catch (StringIndexOutOfBoundsException e) {
            //skip too
        }
    }

    /**
     * 按开关状态切换状态栏颜色和选中状态
     *
     * @param open
     */
    private void showPowerState(boolean open) {
        // The status bar color and both selected flags follow power. The switch's selected flag is
        // read later to choose the toggle command.
        int color = open ? R.color.floor_warm_color : R.color.floor_cold_color;
        applyStatusBarStyle(color, this);
        rlFloorWarm.setSelected(open);
        ivFloorOpen.setSelected(open);
    }

    /**
     * 根据当前温度设置加减按钮是否可点
     *
     * @param target
     */
    private void updateTempButtons(int target) {
        // The 16 to 32 limits match the clamp in adjustTemp and readSettingTemp.
        ivFloorMinus.setEnabled(target > 16);
        ivFloorAdd.setEnabled(target < 32);
    }

    /**
     * 设置室内温度显示
     *
     * @param temp
     */
    private void showIndoorTemp(String temp) {
        CharSequence content = getString(R.string.floor_indoor_temp, temp);
        SpannableString spanContent = new SpannableString(content);
        // The resource string marks the icon position with '#', and an ImageSpan draws the icon
        // over that character.
        int iconPosition = content.toString().indexOf("#");

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_floor_warm);
        // The drawable needs bounds before an ImageSpan can draw it, so it is given its intrinsic
        // size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        spanContent.setSpan(span, iconPosition, iconPosition + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvIndoorTem.setText(spanContent);
    }

    @OnClick({R.id.base_top_left, R.id.base_top_right_img, R.id.iv_floor_open, R.id.iv_floor_add, R.id.iv_floor_minus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
            case R.id.iv_floor_open:
                showLoading(switchSn);
                // Sends the opposite of the shown state: selected sends "00", otherwise "01". The
                // switch changes only when the device reports back through showPowerState.
                int value = view.isSelected() ? 0 : 1;
                extraParams.clear();
                extraParams.put("value", value == 0 ? "00" : "01");
                sendCommandWithArgs(switchSn, switchCommand, extraParams);
                break;
            case R.id.iv_floor_minus:
                adjustTemp(false);
                break;
            case R.id.iv_floor_add:
                adjustTemp(true);
                break;
        }
    }

    private final int MSG_SET_TEMP = 1010;
    /**
     * Debounce handler created on the activity's thread. When MSG_SET_TEMP fires, it sends
     * whatever target the label shows at that moment.
     */
    private Handler delayHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SET_TEMP) {
                showLoading(setTempSn);
                extraParams.clear();
                // "%04x" of the target times 100 gives four lowercase hex digits, for example 25
                // becomes 2500 and then "09c4".
                extraParams.put("value", String.format("%04x", readSettingTemp() * 100));
                sendCommandWithArgs(setTempSn, setTempCommand, extraParams);
            }
            return false;
        }
    });

    /**
     * 点击调节温度
     *
     * @param raise 是否升温
     */
    private void adjustTemp(boolean raise) {
        // readSettingTemp is already clamped, and the step is clamped again. At 32, plus stays 32;
        // at 16, minus stays 16; a "--" label becomes 17 on plus or 16 on minus.
        int temp = raise ? readSettingTemp() + 1 : readSettingTemp() - 1;
        int target = temp >= 16 ? temp : 16;
        target = target <= 32 ? target : 32;
        tvSettingTemp.setText(String.valueOf(target));
        updateTempButtons(target);
        // Any pending send is dropped and rescheduled 1000 ms out, so only the last tap in a burst
        // reaches the device.
        if (delayHandler.hasMessages(MSG_SET_TEMP))
            delayHandler.removeMessages(MSG_SET_TEMP);
        delayHandler.sendEmptyMessageDelayed(MSG_SET_TEMP, 1000);
    }

    /**
     * 读取当前设置温度,限制在16到32之间
     */
    private int readSettingTemp() {
        // An unparsable label such as "--" leaves 0, which the clamp raises to 16.
        int result = 0;
        try {
            result = Integer.parseInt(tvSettingTemp.getText().toString());
        } catch (NumberFormatException e) {
            //未设置时按下限处理
        }
        int temp = result >= 16 ? result : 16;
        return temp <= 32 ? temp : 32;
    }
}
