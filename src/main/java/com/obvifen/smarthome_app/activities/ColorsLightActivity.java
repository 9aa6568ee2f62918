/*
 * Drives a color light control screen: it loads the bottom scene items from a raw JSON resource,
 * asks the device for its state on create, and updates the views as reports arrive through
 * onStateChanged. User input from the color wheel, temperature wheel, brightness bar, power button
 * and scene list becomes device commands through sendCommandWithArgs, with payload format and ids
 * chosen by isZigbee. The fields isLightOn, isColorMode, currentSceneIndex and currentColor are
 * shared by the incoming and outgoing paths: setSceneOpen moves the highlight in the scene list,
 * and updateLightState repaints from these fields. extraParams is cleared and refilled before each
 * command.
 */
package com.obvifen.smarthome_app.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.ColorBottomRecycleAdapter;
import com.obvifen.smarthome_app.daobeans.SceneBottomBean;
import com.obvifen.smarthome_app.helpers.OnRecyclerItemClickListener;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.HttpHelper;
import app.util.AppUtils;
import com.obvifen.smarthome_app.widgets.ColorLightView;
import com.obvifen.smarthome_app.widgets.NewPickSeekBar;
import com.obvifen.smarthome_app.widgets.NewPickSeekBarView;
import com.obvifen.smarthome_app.widgets.RotatView;
import com.obvifen.smarthome_app.widgets.SunshineCircleView;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 彩灯灯控制界面，多协议
 * 1.zigbee协议:XY色域
 * 2.其他协议:RGB
 */
public class ColorsLightActivity extends BaseDaoDeviceActivity implements NewPickSeekBarView.OnBarValueChangeListener, RotatView.OnRotateListener {


    /**
     * Sensor numbers matched against incoming state reports and used as command targets; the power
     * and hue numbers are sent for both protocols.
     */
    private final static String POWER_SENSOR_SN = "0100060000";
    private final static String BRIGHTNESS_SENSOR_SN = "0100080000";
    private final static String COLOR_SENSOR_SN = "0100C10000";
    private final static String HUE_SENSOR_SN = "0103000007";
    private final static String XY_COLOR_SENSOR_SN = "0103000003";
    private final static String COLOR_MODE_SENSOR_SN = "0103000004";
    private final static String SCENE_SENSOR_SN = "0103000008";
    /**
     * Command ids used by the zigbee branch of each sender.
     */
    private final static String POWER_CMD_ID = "1003";
    private final static String BRIGHTNESS_CMD_ID = "1012";
    private final static String XY_COLOR_CMD_ID = "1014";
    private final static String HUE_DEGREE_CMD_ID = "1013";
    //--------------------------------------他网关----------------------------------------------
    private final static String BRIGHTNESS_SENSOR_SN2 = "0100080011";
    /**
     * COLOR_SENSOR_SN2 is only matched in state reports, while RGB color commands go to
     * COLOR_SENSOR_SN3.
     */
    private final static String COLOR_SENSOR_SN2 = "01000500C1";
    private final static String COLOR_SENSOR_SN3 = "01030000C1";
    /**
     * Command ids used when isZigbee is false.
     */
    private final static String POWER_CMD_ID2 = "1043";
    private final static String BRIGHTNESS_CMD_ID2 = "1024";
    private final static String RGB_CMD_ID2 = "1094";
    private final static String TEM_CMD_ID2 = "1025";

    @BindView(R.id.sunshine_circle)
    SunshineCircleView sunshineCircleView;
    @BindView(R.id.left_arrow)
    ImageView leftArrow;
    @BindView(R.id.right_arrow)
    ImageView rightArrow;
    @BindView(R.id.recycler_bottom)
    CleverRecyclerView recyclerView;
    @BindView(R.id.sunshine_light)
    ColorLightView colorLightView;
    @BindView(R.id.layout_bar_brightness)
    RelativeLayout barLayout;
    @BindView(R.id.recycler_bottom_layout)
    RelativeLayout recyclerBottomLayout;
    @BindView(R.id.color_rotate)
    RotatView rotatViewColor;
    @BindView(R.id.color_rotate_tem)
    RotatView rotatViewTem;
    @BindView(R.id.color_bar_brightness)
    NewPickSeekBarView colorBarBrightness;
    @BindView(R.id.color_circle_point)
    ImageView imgPoint;
    /**
     * True when the color wheel is the active control and false for the temperature wheel; set by
     * scene items 0 and 1 and by scene sensor reports.
     */
    private boolean isColorMode = true;
    private List<SceneBottomBean> sceneBottoms;
    private ColorBottomRecycleAdapter bottomAdapter;
    private boolean isLightOn;
    private boolean isZigbee = false;
    /**
     * Scales the brightness ratio into the outer gap alpha, so full brightness gives 0.6.
     */
    private final float outGapFactor = 0.60f;
    /**
     * Last progress sent from the brightness bar, -1 before any send; a release with the same
     * progress is skipped.
     */
    private int lastBrightness = -1;
    /**
     * Bottom list page, kept within 0..4 by onPageChanged and read by the arrow buttons.
     */
    private int currentPage = 0;
    /**
     * Index of the highlighted preset scene, -1 when none; items 0 and 1 are the mode toggles and
     * are never stored here.
     */
    private int currentSceneIndex = -1;

    /**
     * Color int of the last preset or wheel color; 0 means none, which lets updateLightState fall
     * back to the wheel's own color.
     */
    private int currentColor = 0;
    /**
     * Last temperature wheel color sent, used to skip repeated temperature commands.
     */
    private int currentTemColor = 0;

    @Override
    protected void initViews2() {
        setContentLayout(R.layout.activity_colors_light_layout);
        applyStatusBarStyle(R.color.socket_bg_color, this);
        setTopCenterColor(R.color.socket_top_text_color);
        setBottomLineVisible(false);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The protocol name must match exactly; any other value takes the non-zigbee payload
        // formats everywhere.
        isZigbee = getProtocol().equals("ZIGBEE");

        Type type = new TypeToken<List<SceneBottomBean>>() {
        }.getType();
        // Scene items come from a bundled JSON array; count is captured once for the bounds check
        // in the click listener.
        String json = AppUtils.readRawResource(this, R.raw.rgb_light_bottom);
        sceneBottoms = HttpHelper.gson.fromJson(json, type);
        final int count = sceneBottoms.size();
        rotatViewColor.setOnRotateListener(this);
        rotatViewTem.setOnRotateListener(this);
        colorBarBrightness.setOnBarValueChangeListener(this);
        bottomAdapter = new ColorBottomRecycleAdapter(this);
        recyclerView.setAdapter(bottomAdapter);
        recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setVisibleChildCount(4);
        recyclerView.setScrollAnimationDuration(180);
        recyclerView.setFlingFriction(0.4f);
        recyclerView.setSlidingThreshold(0.0f);
        // The adapter data is set in a posted runnable, so it runs later on the UI thread, after
        // onCreateContent returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                bottomAdapter.setBeans(sceneBottoms);
            }
        });
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View childView) {
                if (childView != null) {
                    int position = vh.getAdapterPosition();
                    // Rejects NO_POSITION (-1) and any position outside the loaded list.
                    if (position >= 0 && position < count) {
                        SceneBottomBean bean = sceneBottoms.get(position);
                        selectScene(bean, position);
                    }
                }
            }
        });
        recyclerView.setOnPageChangedListener(new CleverRecyclerView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int pageIndex) {
                leftArrow.setVisibility((pageIndex == 0) ? View.INVISIBLE : View.VISIBLE);
                // Pages 0 through 4 are reachable; the index is clamped so the arrow buttons never
                // step past page 4.
                rightArrow.setVisibility((pageIndex >= 4) ? View.INVISIBLE : View.VISIBLE);
                currentPage = pageIndex;
                if (currentPage > 4) currentPage = 4;
            }
        });
        // 24G_CR only queries the power sensor; others request all states.
        if (protocolType == PROTOCOL_24G_CR) {
            sendSensorCommandById(POWER_SENSOR_SN);
        } else {
            requestDeviceStates();
        }

    }

    @Override
    protected void onStateChanged(StateBody stateBody) {
        String sn = stateBody.sensorSn;
        String metaData = stateBody.metaData;
        // Reports with no metadata are dropped before the switch, so every handler below sees a
        // non-empty string.
        if (TextUtils.isEmpty(metaData)) return;
        switch (sn) {
            case POWER_SENSOR_SN:
                try {
                    // Only 1 means on and any other number turns the light off; non-numeric data
                    // leaves the state unchanged.
                    int value = Integer.valueOf(metaData);
                    isLightOn = value == 1;
                    if (isLightOn) {
                        showLightOn();
                    } else {
                        showLightOff();
                    }
                } catch (NumberFormatException e) {
                    // malformed power state is ignored
                }
                break;
            case COLOR_SENSOR_SN:
            case COLOR_SENSOR_SN2:
                // Both color sensors drive the preset highlight from the last two characters of
                // their data.
                handleColorCode(metaData);
                break;
            case BRIGHTNESS_SENSOR_SN:
            case BRIGHTNESS_SENSOR_SN2:
                updateBrightness(metaData);
                break;
            case HUE_SENSOR_SN:
                updateTemperature(metaData);
                break;
            case SCENE_SENSOR_SN:
                // "02" selects temperature mode and any other value color mode; scene items 0 and
                // 1 mark the mode, and the inactive wheel is scaled to zero.
                isColorMode = !metaData.equals("02");
                if (isColorMode) {
                    setSceneOpen(true, 0);
                    setSceneOpen(false, 1);
                    rotatViewColor.setScaleX(1.0f);
                    rotatViewColor.setScaleY(1.0f);
                    // The wheel is shown only if an earlier power report already set the light on.
                    rotatViewColor.setVisibility(isLightOn ? View.VISIBLE : View.INVISIBLE);
                    rotatViewTem.setScaleX(0.0f);
                    rotatViewTem.setScaleY(0.0f);
                } else {
                    setSceneOpen(true, 1);
                    setSceneOpen(false, 0);
                    rotatViewTem.setScaleX(1.0f);
                    rotatViewTem.setScaleY(1.0f);
                    rotatViewTem.setVisibility(isLightOn ? View.VISIBLE : View.INVISIBLE);
                    rotatViewColor.setScaleX(0.0f);
                    rotatViewColor.setScaleY(0.0f);
                }
                break;
            case COLOR_MODE_SENSOR_SN:
                // Color mode reports are accepted but change nothing.
                break;
        }
    }

    //the last two digits of the code select the scene
    private void handleColorCode(String code) {
        String color;
        try {
            // A one-character code throws and is ignored; a code ending in "22" keeps "22" and
            // highlights scene 3.
            color = code.substring(code.length() - 2, code.length());
        } catch (StringIndexOutOfBoundsException e) {
            return;
        }
        // Saved so the old highlight can be cleared after currentSceneIndex changes.
        int previousIndex = currentSceneIndex;
        switch (color) {
            case "08":
            case "22":
                // Codes for scenes 2 and 3 only move the highlight and return early, leaving
                // brightness and color untouched.
                setSceneOpen(false, previousIndex);
                currentSceneIndex = 3;
                setSceneOpen(true, 3);
                return;
            case "07":
            case "21":
                setSceneOpen(false, previousIndex);
                currentSceneIndex = 2;
                setSceneOpen(true, 2);
                return;
            case "01":
                // Codes 01 and 03 map to scenes 5 and 6 in opposite order depending on protocol,
                // matching the per-protocol mapping in selectScene.
                if (isZigbee) {
                    currentSceneIndex = 5;
                    // On zigbee "19" is 25 out of 254, so the bar shows 9.
                    updateBrightness("19");
                    currentColor = -406709;
                } else {
                    currentSceneIndex = 6;
                    updateBrightness("FE");
                    currentColor =  -1;
                }
                break;
            case "03":
                if (isZigbee) {
                    currentSceneIndex = 6;
                    updateBrightness("FE");
                    currentColor =  -1;
                } else {
                    currentSceneIndex = 5;
                    updateBrightness("19");
                    currentColor = -406709;
                }
                break;
            case "05":
            case "04":
                currentSceneIndex = 4;
                updateBrightness("B2");
                currentColor =  -65805;
                break;
            case "06":
                currentSceneIndex = 7;
                updateBrightness("FE");
                currentColor = -5946169;
                break;
            // Unknown codes change nothing, not even the highlight.
            default:
                return;
        }
        setSceneOpen(false, previousIndex);
        setSceneOpen(true, currentSceneIndex);
        // The preset color is stored either way, but the views are repainted only while the light
        // is on.
        if (isLightOn) {
            sunshineCircleView.setCircleColor(currentColor);
            colorLightView.setColorLightColor(currentColor);
        }
    }

    @OnClick({R.id.left_arrow, R.id.right_arrow, R.id.sunshine_light, R.id.base_top_left, R.id.base_top_right_img})
    public void onClick(View view) {
        String value = "";
        switch (view.getId()) {
            case R.id.left_arrow:
                // The arrows do nothing at page 0 or page 4; the page number is passed as the
                // scroll position.
                if (currentPage > 0) {
                    recyclerView.smoothScrollToPosition(currentPage - 1);
                }
                break;
            case R.id.right_arrow:
                if (currentPage < 4) {
                    recyclerView.smoothScrollToPosition(currentPage + 1);
                }
                break;
            case R.id.sunshine_light:
                if (!isLightOn) {
                    // Zigbee takes a one-byte on/off value and other protocols a fixed eight-byte
                    // payload; the UI changes before the command is sent, without waiting for a
                    // state report.
                    value = isZigbee ? "01" : "0100000001000000";
                    showLightOn();
                } else {
                    value = isZigbee ? "00" : "0100000002000000";
                    showLightOff();
                    //去掉选中状态
                    setSceneOpen(false, currentSceneIndex);
                    // Turning the light off also clears any preset highlight.
                    currentSceneIndex = -1;
                }
                extraParams.clear();
                extraParams.put("value", value);
                // The same sensor number is the target for both protocols; only the command id
                // differs.
                sendCommandWithArgs(POWER_SENSOR_SN, isZigbee ? POWER_CMD_ID : POWER_CMD_ID2, extraParams);
                break;
            case R.id.base_top_left:
                finish();
                break;
            case R.id.base_top_right_img:
                showMoreMenu();
                break;
        }
    }

    /**
     * Handles a tap on a bottom item: items 0 and 1 switch between the color and temperature
     * wheels, and higher indexes send a preset and preview its brightness and color. Tapping an
     * item that is already open does nothing.
     */
    public void selectScene(SceneBottomBean bean, int clickIndex) {
        if (bean == null || bean.isIsOpen()) return;
        setSceneOpen(true, clickIndex);
        if (clickIndex == 0) {
            setSceneOpen(false, 1);
            isColorMode = true;
            switchRotatView(rotatViewTem, rotatViewColor);
        } else if (clickIndex == 1) {
            setSceneOpen(false, 0);
            isColorMode = false;
            switchRotatView(rotatViewColor, rotatViewTem);
        } else {
            // Clears the previous preset highlight before recording the new one.
            setSceneOpen(false, currentSceneIndex);
            currentSceneIndex = clickIndex;
            String scope = bean.getScope();
            // An item without a scope is highlighted but sends nothing.
            if (TextUtils.isEmpty(scope)) return;
            String[] scopes = scope.split(",");
            String[] sensorIds = bean.getSensorSn().split(",");
            String[] cmdIds = bean.getCmdId().split(",");
            // scope, sensorSn and cmdId are comma lists with the zigbee entry first and the other
            // protocol's second; scope "A,B" sends "A" on zigbee and "01000000B000101" otherwise.
            String value = isZigbee ? scopes[0] : "01000000" + scopes[1] + "000101";
            extraParams.clear();
            extraParams.put("value", value);
            String sn = sensorIds[isZigbee ? 0 : 1];
            String cmd = cmdIds[isZigbee ? 0 : 1];
            this.sendCommandWithArgs(sn, cmd, extraParams);
            //update brightness and preview color of the selected scene
            switch (clickIndex) {
                case 4:
                    updateBrightness("B2");
                    currentColor =  -65805;
                    break;
                case 5:
                    if (isZigbee) {
                        updateBrightness("19");
                        currentColor = -406709;
                    } else {
                        updateBrightness("FE");
                        currentColor =  -1;
                    }
                    break;
                case 6:
                    if (isZigbee) {
                        updateBrightness("FE");
                        currentColor =  -1;
                    } else {
                        updateBrightness("19");
                        currentColor = -406709;
                    }
                    break;
                case 7:
                    updateBrightness("FE");
                    currentColor = -5946169;
                    break;
                // Items 2 and 3, and any index above 7, send the command but skip the preview.
                default:
                    return;
            }
            sunshineCircleView.setCircleColor(currentColor);
            colorLightView.setColorLightColor(currentColor);
        }
    }

    private void switchRotatView(RotatView hiding, RotatView showing) {
        // Shrinks the outgoing wheel over 300 ms, then hides it and grows the incoming one over
        // 200 ms; if the incoming wheel is already at scale 1 it simply appears.
        hiding.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                hiding.setVisibility(View.GONE);
                showing.setVisibility(View.VISIBLE);
                showing.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }).start();
    }

    private void setSceneOpen(boolean open, int position) {
        // Out-of-range positions, including -1 for no scene, are ignored; the adapter is updated
        // only when the open flag actually changes.
        if (position < 0 || position >= sceneBottoms.size()) return;
        SceneBottomBean bean = sceneBottoms.get(position);
        if (bean.isIsOpen() != open) {
            bean.setIsOpen(open);
            bottomAdapter.replaceBean(position, bean);
        }
    }

    private void showLightOn() {
        // The brightness ratio comes from the bar's current value, so 50 gives 0.5 and an outer
        // gap alpha of 0.3.
        updateLightState(true, colorBarBrightness.getBarViewValue() / 100f);
        isLightOn = true;
    }

    private void showLightOff() {
        updateLightState(false, 0f);
        isLightOn = false;
    }

    private void updateLightState(boolean open, float ratio) {

        int visibility = open ? View.VISIBLE : View.INVISIBLE;
        int displayColor;
         if (open) {
             // Off uses a fixed resource color; on uses the color of the active wheel.
             displayColor = isColorMode ? rotatViewColor.getmColor() : rotatViewTem.getmColor();
         } else {
            displayColor = getResources().getColor(R.color.light_close_light);
        }
        // In color mode, a stored preset or wheel color takes priority over the wheel's own color.
        if (open && isColorMode && currentColor != 0) {
            displayColor = currentColor;
        }
        // Only the active mode's wheel can be visible; the other one is hidden whether on or off.
        rotatViewColor.setVisibility(isColorMode ? visibility : View.INVISIBLE);
        rotatViewTem.setVisibility(isColorMode ? View.INVISIBLE : visibility);
        imgPoint.setVisibility(visibility);
        recyclerBottomLayout.setVisibility(visibility);
        barLayout.setVisibility(visibility);
        // Off passes a ratio of 0, so the gap and the shadow fade out.
        sunshineCircleView.setOutGapAlpha(ratio * outGapFactor);
        sunshineCircleView.setCircleColor(displayColor);
        colorLightView.setColorLightColor(displayColor);
        colorLightView.setShadowAlpha(ratio);
    }

    //zigbee: send color as xy
    private void sendRgbAsXy(double r, double g, double b) {
        // 将 RGB 颜色值转换为 [0, 1] 范围
        double normalizedR = r / 255.0;
        double normalizedG = g / 255.0;
        double normalizedB = b / 255.0;
        // 将 RGB 颜色值转换为 xyz 颜色空间
        double newR = (normalizedR > 0.04045) ? Math.pow((normalizedR + 0.055) / 1.055, 2.4) : normalizedR / 12.92;
        double newG = (normalizedG > 0.04045) ? Math.pow((normalizedG + 0.055) / 1.055, 2.4) : normalizedG / 12.92;
        double newB = (normalizedB > 0.04045) ? Math.pow((normalizedB + 0.055) / 1.055, 2.4) : normalizedB / 12.92;

        newR *= 100;
        newG *= 100;
        newB *= 100;

        // Linear RGB to CIE XYZ with the standard sRGB (D65) matrix.
        double X = 0.4124 * newR + 0.3576 * newG + 0.1805 * newB;
        double Y = 0.2126 * newR + 0.7152 * newG + 0.0722 * newB;
        double Z = 0.0193 * newR + 0.1192 * newG + 0.9505 * newB;

        // 计算色度坐标
        double x = X / (X + Y + Z);
        double y = Y / (X + Y + Z);
        // Scaled by 65000 and written as four hex digits; the white example gives 20326 as 4F66
        // and 21385 as 5389.
        int xInt = (int) (x * 65000);
        int yInt = (int) (y * 65000);

        String Xh = String.format("%04X", xInt);
        String Yh = String.format("%04X", yInt);
        String x1 = Xh.substring(0, 2);
        String x2 = Xh.substring(2, 4);
        String y1 = Yh.substring(0, 2);
        String y2 = Yh.substring(2, 4);
        extraParams.clear();
        // The halves are rejoined in their original order, so each value equals the four-digit
        // string; "time" is sent as a fixed 0001.
        extraParams.put("xColor", x1+x2);
        extraParams.put("yColor", y1+y2);
        extraParams.put("time", "0001");
        sendCommandWithArgs(XY_COLOR_SENSOR_SN, XY_COLOR_CMD_ID, extraParams);
    }

    private int dealColor(String dest,String color) {
        String xe = dest.substring(0, 2);
        String xe2 = dest.substring(2, 4);
        String ye = color.substring(0, 2);
        String ye2 = color.substring(2,4);
        String xe4 = xe2+xe;
        String ye4 =  ye2+ye;
        int i4 = Integer.valueOf(xe4, 10);
        int i5 = Integer.valueOf(ye4, 10);
        return 0;
    }

    @Override
    public void onRotate(RotatView rotatView, int color, int spinColor, float degree) {
        // The preview follows every rotation callback; a command goes out only when the color
        // argument is 2 and the color differs from the last one sent.
        sunshineCircleView.setCircleColor(spinColor);
        colorLightView.setColorLightColor(spinColor);
        //send color
        if (rotatView == rotatViewColor) {
            if (color == 2 && spinColor != currentColor) {
                sendRgbColor(spinColor);
                // A manual color clears any preset highlight.
                setSceneOpen(false, currentSceneIndex);
                currentSceneIndex = -1;
                currentColor = spinColor;
            }
        } else if (color == 2 && spinColor != currentTemColor) {//色温模式
            // For the temperature wheel the rotation degree, not the color, is sent.
            sendHueDegree(degree);
            setSceneOpen(false, currentSceneIndex);
            currentSceneIndex = -1;
            currentTemColor = spinColor;
        }

    }

    private void updateTemperature(String statusString) {
        try {
            float degree;
            // Inverse of sendHueDegree: other protocols report a hex percent, so "32" is 50 and
            // gives 0.5; zigbee reports a little-endian value, so "9411" becomes 0x1194 = 4500 and
            // (6000-4500)/3000 gives 0.5.
            if (!isZigbee) {
                degree = (100 - Integer.valueOf(statusString, 16)) / 100.0f;
            } else {
                String lowByte = statusString.substring(0, 2);
                String highByte = statusString.substring(2, 4);
                String swappedHex = highByte + lowByte;
                int colorTemp = Integer.valueOf(swappedHex, 16);
                degree = (6000 - colorTemp) / 3000.0f;
            }
            // A value of 0.5 sets the wheel to 90 degrees.
            rotatViewTem.setDegree(degree * 180);
        } catch (NumberFormatException e) {
            // malformed temperature is ignored
        }
    }

    private void updateBrightness(String status) {
        try {
            // Zigbee levels run 0 to 254, so "FE" gives 1.0 and 100 on the bar; other protocols
            // treat the hex value as a percent.
            float ratio = Integer.valueOf(status, 16) / (isZigbee ? 254f : 100f);
            int progressValue = (int) (ratio * 100);
            colorBarBrightness.setValue(progressValue).refresh();
            // The bar always moves, but the glow and shadow are updated only while the light is
            // on.
            if (isLightOn) {
                sunshineCircleView.setOutGapAlpha(ratio * outGapFactor);
                colorLightView.setShadowAlpha(ratio);
            }
        } catch (NumberFormatException e) {
            // malformed brightness is ignored
        }
    }

    private void sendRgbColor(int spinColor) {
        if (isZigbee) {
            int r = Color.red(spinColor);
            int g = Color.green(spinColor);
            int b = Color.blue(spinColor);
            sendRgbAsXy(r, g, b);
        } else {
            int r = Color.red(spinColor);
            int g = Color.green(spinColor);
            int b = Color.blue(spinColor);
            // Channels are appended blue, green, red, so pure red (255,0,0) sends
            // "01000000880000ff".
            String rn = String.format("%02x", r);
            String gn = String.format("%02x", g);
            String bn = String.format("%02x", b);
            extraParams.clear();
            extraParams.put("value", "0100000088" + bn + gn + rn);
            sendCommandWithArgs(COLOR_SENSOR_SN3, RGB_CMD_ID2, extraParams);
        }
    }

    //设置色温
    private void sendHueDegree(float degree) {
        // Folds the wheel angle into 0..180: both -90 and 270 become 90.
        degree = Math.abs(degree);
        if (degree >= 180) {
            degree = 360 - degree;//0-180
        }
        float ratio = degree / 180;//turn the range into float 0-1
        int coldTemp = 6000;//cold
        int warmTemp = 3000;//warm
        String value;
        String cmdId;
        // Linear map from 6000 at 0 degrees to 3000 at 180 degrees; 90 gives 4500.
        float colorTemp = coldTemp - ratio * (coldTemp - warmTemp);
        extraParams.clear();
        if (isZigbee) {
            // Zigbee sends the value as four hex digits in written order, so 4500 becomes "1194".
            value = String.format("%04x", (int) colorTemp);
            extraParams.put("time", "0001");
            cmdId = HUE_DEGREE_CMD_ID;
        } else {
            int percent = (int) (ratio * 100);
            // Other protocols send the inverted percent, so 90 degrees gives 50 and
            // "0100000032000000".
            value = "01000000" + String.format("%02x", 100 - percent) + "000000";
            cmdId = TEM_CMD_ID2;
        }
        extraParams.put("value", value);
        sendCommandWithArgs(HUE_SENSOR_SN, cmdId, extraParams);
    }

    @Override
    public void onBarValueChanged(NewPickSeekBarView view, NewPickSeekBar.TouchPhase state, int position, int progress, int color) {
        // The glow and shadow follow the bar in every touch phase; a command is sent only on
        // release with a new value.
        float ratio = progress / 100f;
        sunshineCircleView.setOutGapAlpha(ratio * outGapFactor);
        colorLightView.setShadowAlpha(ratio);
        if (state == NewPickSeekBar.TouchPhase.isUp) {
            if (progress == lastBrightness) return;
            setSceneOpen(false, currentSceneIndex);
            currentSceneIndex = -1;
            String value;
            String sn;
            String cmd;
            extraParams.clear();
            if (isZigbee) {
               // The percent is scaled to 0..254 with a floor of 5: 50 becomes 127, sent as "7f",
               // and 1 becomes 5.
               int hex = (int) (ratio * 254);
                if (hex < 5) hex = 5;
                value = String.format("%02x", hex);
                extraParams.put("time", "0001");
                cmd = BRIGHTNESS_CMD_ID;
                sn = BRIGHTNESS_SENSOR_SN;
            } else {
                // Other protocols send the percent itself, floored at 5, so 50 gives
                // "0100000032000000".
                if (progress < 5) progress = 5;
                value = "01000000" + String.format("%02x", progress) + "000000";
                cmd = BRIGHTNESS_CMD_ID2;
                sn = BRIGHTNESS_SENSOR_SN2;
            }
            extraParams.put("value", value);
            sendCommandWithArgs(sn, cmd, extraParams);
            // Stores the clamped progress for non-zigbee and the raw progress for zigbee.
            lastBrightness = progress;
        }
    }
}
