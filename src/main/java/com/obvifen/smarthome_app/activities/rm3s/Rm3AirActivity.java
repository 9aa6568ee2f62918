/*
 * Remote control screen for an air conditioner attached to an rm3 hub; it either sends each change
 * to the hub through a cloud proxy or, when opened with fromSceneDevice, only gathers the chosen
 * state into scene commands. initViews reads the intent extras and enables the power, mode and
 * speed buttons that the device's acstate JSON lists. Outside scene mode it then restores the last
 * power, speed, mode and temperature from the local database. Click handlers change the shared
 * fields mode, temp and speedIndex and the power view's selected flag, refresh the icons, and call
 * sendControlCommand, which builds a directive and posts it. onDestroy writes those fields back to
 * the database, while in scene mode saveSceneResult turns them into a JSON command array returned
 * as the activity result.
 */
package com.obvifen.smarthome_app.activities.rm3s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3AirStateBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3RemoteItemBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.DaoRm3VibratorBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3AcstateBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3HttpResultBean;
import com.obvifen.smarthome_app.db.DaoRm3AirStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.Rm3AddDeleteEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.DirectiveBuilder;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.bases.BaseActivity;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制 rm3中枢的 空调设备
 */

public class Rm3AirActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.top_aciv_right)
    AppCompatImageView topAcivRight;
    @BindView(R.id.actv_rm3_air_power)
    AppCompatTextView actvRm3AirPower;
    @BindView(R.id.actv_rm3_temp)
    AppCompatTextView actvRm3Temp;
    @BindView(R.id.aciv_channel_plus)
    AppCompatImageView acivChannelPlus;
    @BindView(R.id.aciv_channel_minus)
    AppCompatImageView acivChannelMinus;
    @BindView(R.id.ll_tv_channel)
    LinearLayout llTvChannel;
    @BindView(R.id.actv_rm3_air_humi)
    AppCompatTextView actvRm3AirHumi;
    @BindView(R.id.actv_rm3_air_cold)
    AppCompatTextView actvRm3AirCold;
    @BindView(R.id.actv_rm3_air_wind)
    AppCompatTextView actvRm3AirWind;
    @BindView(R.id.actv_rm3_air_hot)
    AppCompatTextView actvRm3AirHot;
    @BindView(R.id.actv_rm3_air_auto)
    AppCompatTextView actvRm3AirAuto;
    @BindView(R.id.actv_rm3_air_speed)
    AppCompatTextView actvRm3AirSpeed;
    @BindView(R.id.aciv_rm3_icon_speed)
    AppCompatImageView acivRm3IconSpeed;

    /**
     * Passed through unchanged to Rm3ManagerActivity; it is not used on this screen.
     */
    private int index;
    private DaoRoomDeviceBean roomDevice;
    private DaoRm3RemoteItemBean childDevice;
    private String deviceId;
    /**
     * Default range bounds; applyAcState overwrites both with the device's limits, and
     * refreshTemperature clamps temp into them.
     */
    private int maxTemp = 30;
    private int minTemp = 16;
    private int temp = 25;
    /**
     * Position in windSpeeds of the current fan speed; the speed button advances it cyclically.
     */
    private int speedIndex = 0;
    /**
     * Lower-case mode name, because it is used to build icon resource names and is compared in
     * onViewClicked; it is upper-cased when sent.
     */
    private String mode = "auto";
    /**
     * Replaced by the speed list from the acstate JSON in applyAcState.
     */
    private List<String> windSpeeds = new ArrayList<>(4);
    @BindView(R.id.top_actv_title)
    AppCompatTextView topActvTitle;
    @BindView(R.id.top_actv_right)
    AppCompatTextView topActvRight;
    @BindView(R.id.aciv_rm3_air_mode)
    AppCompatImageView acivRm3AirMode;

    /**
     * When true, clicks only change local state: sendControlCommand does nothing and airStateDao
     * stays null, so onDestroy saves nothing.
     */
    private boolean fromSceneDevice;
    /**
     * Only set outside scene mode; being non-null is what makes onDestroy persist the state.
     */
    private DaoRm3AirStateBeanDao airStateDao = null;
    /**
     * Null means there is no saved row for this controller yet, which makes onDestroy insert
     * rather than update.
     */
    private DaoRm3AirStateBean airState = null;
    /**
     * Vibration preference for this controller, loaded lazily in sendControlCommand and cached
     * until cleared.
     */
    private DaoRm3VibratorBean vibratorState = null;
    private ItemSceneResultBean sceneResultBean = null;
    /**
     * Echoed back in the result so the caller knows which scene item was edited; -1 when no
     * position was passed.
     */
    private int scenePosition = -1;
    /**
     * Cache filled once by getDevicePairedJson and reused for every directive.
     */
    private JSONObject devicePairedInfo = null;
    private Vibrator vibrator = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rm3_air;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.value_EDEDEE;
    }

    @Override
    protected int getPaddedViewId() {
        return R.id.fl_topbar;
    }


    @Override
    protected void initViews(@Nullable Bundle bundle) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        roomDevice = (DaoRoomDeviceBean) intent.getSerializableExtra("device");
        childDevice = intent.getParcelableExtra("childDevice");
        index = intent.getIntExtra("index", -1);
        deviceId = intent.getStringExtra("deviceId");
        // childDevice must be present, because its name, acstate, controller id and paired info
        // are all read without null checks.
        topActvTitle.setText(childDevice.getName());

        fromSceneDevice = intent.getBooleanExtra("fromSceneDevice", false);
        if (fromSceneDevice) {
            sceneResultBean = (ItemSceneResultBean) intent.getSerializableExtra("sceneItemResultBean");
            scenePosition = intent.getIntExtra("sceneItemResultPosition", -1);
            topActvRight.setText(R.string.my_personal_save);
            topActvRight.setVisibility(View.VISIBLE);
            topActvRight.setTextColor(ContextCompat.getColor(this, R.color.green_blue));
            topActvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        saveSceneResult();
                    } catch (JSONException ignored) {
                    }
                }
            });
        } else {
            topAcivRight.setVisibility(View.VISIBLE);
        }
        // All control buttons start disabled and dimmed; applyAcState then re-enables only the
        // ones the device supports.
        setViewsEnabled(false, actvRm3AirSpeed, actvRm3AirPower, actvRm3AirAuto, actvRm3AirHumi, actvRm3AirCold, actvRm3AirWind, actvRm3AirHot);
        // applyAcState may set mode to the first listed mode, and restoreAirState below runs
        // afterwards, so saved values win over these defaults.
        applyAcState(childDevice.getAcstate());
        acivChannelMinus.setOnTouchListener(this);
        acivChannelPlus.setOnTouchListener(this);

        if (!fromSceneDevice) {
            airStateDao = DatabaseManager.getInstance().getRm3AirStateBeanDao();
            airState = airStateDao.load(childDevice.getControllerId());
            if (airState != null) {
                restoreAirState();
            } else {
                // With no saved state, and always in scene mode, the power is shown as on.
                updateSpeedIcon();
                actvRm3AirPower.setSelected(true);
                refreshTemperature(actvRm3AirPower.isSelected());
            }
        } else {
            updateSpeedIcon();
            actvRm3AirPower.setSelected(true);
            refreshTemperature(actvRm3AirPower.isSelected());
        }
    }

    /**
     * 恢复空调设备上次的状态,更新页面呈现样子
     */
    private void restoreAirState() {
        // Replaces the defaults with the values written by onDestroy, then redraws the icons and
        // the temperature text.
        actvRm3AirPower.setSelected(airState.getPoweable());
        speedIndex = airState.getSpeedIndex();
        mode = airState.getModeStr();
        temp = airState.getTempValue();
        updateSpeedIcon();
        updateModeIcon();
        refreshTemperature(actvRm3AirPower.isSelected());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteAddDeleteEvent(Rm3AddDeleteEvent event) {
        // Closes the screen only for a delete event, that is one that is not addable, that also
        // carries a valid click position.
        if (!event.isAddable() && event.getClickPosition() >= 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (airStateDao != null) {
            // Decided before a bean is created, so the same flag later chooses between insert and
            // update.
            boolean needInsert = airState == null;
            if (needInsert) {
                airState = new DaoRm3AirStateBean();
                airState.setControllerId(childDevice.getControllerId());
            }
            // The power button's selected flag is the stored on/off state.
            airState.setPoweable(actvRm3AirPower.isSelected());
            airState.setSpeedIndex(speedIndex);
            airState.setTempValue(temp);
            airState.setModeStr(mode);
            if (needInsert) {
                airStateDao.insert(airState);
            } else {
                airStateDao.update(airState);
            }
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (vibrator != null)
            vibrator.cancel();
    }

    /**
     * Parses the capability JSON; an empty string leaves all defaults and the disabled buttons as
     * they are.
     */
    private void applyAcState(String stateJson) {
        if (!TextUtils.isEmpty(stateJson)) {
            Rm3AcstateBean acstateBean = new Gson().fromJson(stateJson, Rm3AcstateBean.class);
            // Only touched while disabled, so this never turns off a button that is already
            // enabled.
            if (!actvRm3AirPower.isEnabled()) {
                setViewsEnabled(CommonUtils.isNotEmpty(acstateBean.getPowerState()), actvRm3AirPower);
            }
            maxTemp = acstateBean.getMax_temp();
            minTemp = acstateBean.getMin_temp();
            List<String> modes = acstateBean.getModel();
            if (modes != null) {
                int size = modes.size();
                for (int i = 0; i < size; i++) {
                    String modeStr = modes.get(i);
                    // The first listed mode becomes the current mode; for example ["COLD","HEAT"]
                    // gives mode "cold" and enables the cold and heat buttons.
                    if (i == 0) {
                        mode = modeStr.toLowerCase();//默认第一个模式
                        updateModeIcon();
                    }
                    enableModeButton(modeStr);
                }
            }
            // The speed button is enabled only when this list is non-empty, which keeps the modulo
            // in onViewClicked away from zero.
            windSpeeds = acstateBean.getWindspeed();
            if (!actvRm3AirSpeed.isEnabled()) {
                setViewsEnabled(CommonUtils.isNotEmpty(windSpeeds), actvRm3AirSpeed);
            }
        }
    }

    /**
     * Matching is case-sensitive upper case; names not listed here enable nothing.
     */
    private void enableModeButton(String mode) {
        switch (mode) {
            case "AUTO":
                if (!actvRm3AirAuto.isEnabled()) {
                    setViewsEnabled(true, actvRm3AirAuto);
                }
                break;
            case "COLD":
                if (!actvRm3AirCold.isEnabled()) {
                    setViewsEnabled(true, actvRm3AirCold);
                }
                break;
            case "DEHUMI":
                if (!actvRm3AirHumi.isEnabled()) {
                    setViewsEnabled(true, actvRm3AirHumi);
                }
                break;
            case "VENT":
                if (!actvRm3AirWind.isEnabled()) {
                    setViewsEnabled(true, actvRm3AirWind);
                }
                break;
            case "HEAT":
                if (!actvRm3AirHot.isEnabled()) {
                    setViewsEnabled(true, actvRm3AirHot);
                }
                break;
        }
    }

    /**
     * Disabled views are dimmed to 40% alpha and enabled ones are shown fully opaque.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @OnClick({R.id.top_aciv_back, R.id.top_aciv_right, R.id.actv_rm3_air_power, R.id.actv_rm3_air_cold,
            R.id.actv_rm3_air_hot, R.id.actv_rm3_air_wind, R.id.actv_rm3_air_humi, R.id.actv_rm3_air_auto,
            R.id.actv_rm3_air_speed, R.id.aciv_channel_plus, R.id.aciv_channel_minus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_aciv_back:
                finish();
                break;
            case R.id.top_aciv_right:
                // Cleared so the vibration setting, which may change on the manager screen, is
                // reloaded on the next command.
                vibratorState = null;
                Intent intent = new Intent(this, Rm3ManagerActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("containerId", childDevice.getControllerId());
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            case R.id.actv_rm3_air_power:
                // The toggle is applied locally before the request; onFailure only shows a toast,
                // so the button does not revert.
                boolean powerSelected = !view.isSelected();
                view.setSelected(powerSelected);
                refreshTemperature(powerSelected);
                sendControlCommand("DNA.PowerControl", "ChangePowerState", "powerState", powerSelected ? "ON" : "OFF");
                break;
            case R.id.actv_rm3_air_cold:
                // Every control except power needs the power on; otherwise a toast is shown and
                // nothing is sent.
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                // Tapping the mode that is already active sends nothing.
                if (!"cold".equals(mode)) {
                    mode = "cold";
                    updateModeIcon();
                    sendControlCommand("DNA.ThermostatControl", "SetMode", "mode", mode.toUpperCase());
                }
                break;
            case R.id.actv_rm3_air_hot:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                if (!"heat".equals(mode)) {
                    mode = "heat";
                    updateModeIcon();
                    sendControlCommand("DNA.ThermostatControl", "SetMode", "mode", mode.toUpperCase());
                }
                break;
            case R.id.actv_rm3_air_wind:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                if (!"vent".equals(mode)) {
                    mode = "vent";
                    updateModeIcon();
                    sendControlCommand("DNA.ThermostatControl", "SetMode", "mode", mode.toUpperCase());
                }
                break;
            case R.id.actv_rm3_air_humi:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                if (!"dehumi".equals(mode)) {
                    mode = "dehumi";
                    updateModeIcon();
                    sendControlCommand("DNA.ThermostatControl", "SetMode", "mode", "DEHUMI");
                }
                break;
            case R.id.actv_rm3_air_auto:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                if (!"auto".equals(mode)) {
                    mode = "auto";
                    updateModeIcon();
                    sendControlCommand("DNA.ThermostatControl", "SetMode", "mode", mode.toUpperCase());
                }
                break;
            case R.id.actv_rm3_air_speed:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                // Wraps around; for example with four speeds, index 3 goes to 0.
                speedIndex = (speedIndex + 1) % windSpeeds.size();
                updateSpeedIcon();
                sendControlCommand("DNA.WindSpeedControl", "SetWindSpeed", "windSpeed", windSpeeds.get(speedIndex));
                break;
            case R.id.aciv_channel_plus:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                // Checked before the step, so temp never leaves [minTemp, maxTemp]; at the limit
                // no command is sent.
                if (temp < maxTemp) {
                    temp++;
                    refreshTemperature(true);
                    sendControlCommand("DNA.ThermostatControl", "SetFixedTargetTemperature", "fixedTargetTemperature", temp);
                }
                break;
            case R.id.aciv_channel_minus:
                if (!actvRm3AirPower.isSelected()) {
                    showPowerFirstToast();
                    return;
                }
                if (temp > minTemp) {
                    temp--;
                    refreshTemperature(true);
                    sendControlCommand("DNA.ThermostatControl", "SetFixedTargetTemperature", "fixedTargetTemperature", temp);
                }
                break;
        }
    }

    /**
     * Builds the icon name from the current speed, for example "LOW" gives icon_rm3_air_speed_low.
     */
    private void updateSpeedIcon() {
        if (CommonUtils.isNotEmpty(windSpeeds)) {
            int resId = CommonUtils.getResourceId(this, "icon_rm3_air_speed_" + windSpeeds.get(speedIndex).toLowerCase());
            acivRm3IconSpeed.setImageResource(resId);
        }
    }

    /**
     * For example mode "cold" gives icon_rm3_air_mode_cold.
     */
    private void updateModeIcon() {
        if (!TextUtils.isEmpty(mode)) {
            int resId = CommonUtils.getResourceId(this, "icon_rm3_air_mode_" + mode);
            acivRm3AirMode.setImageResource(resId);
        }
    }

    /**
     * Clamps temp and disables the button that would move it further out of range; for example
     * with minTemp 16 and temp 16, minus is disabled. The text reads OFF while the power is off.
     */
    private void refreshTemperature(boolean powerOn) {
        if (temp <= minTemp) {
            temp = minTemp;
            acivChannelMinus.setEnabled(false);
        } else if (temp >= maxTemp) {
            temp = maxTemp;
            acivChannelPlus.setEnabled(false);
        } else {
            acivChannelPlus.setEnabled(true);
            acivChannelMinus.setEnabled(true);
        }
        String showTemp = powerOn ? getString(R.string.air_temp_c, String.valueOf(temp)) : "OFF";
        actvRm3Temp.setText(showTemp);
    }

    /**
     * Highlights the top or bottom half of the shared +/- background while pressed and restores it
     * on up or cancel.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Disabled buttons get no highlight.
        if (!view.isEnabled()) return super.onTouchEvent(event);
        int id = view.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int backgroundId = R.drawable.rm3_btn_oval_bottom;
                if (id == R.id.aciv_channel_plus) {
                    backgroundId = R.drawable.rm3_btn_oval_top;
                }
                llTvChannel.setBackgroundResource(backgroundId);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                llTvChannel.setBackgroundResource(R.drawable.rm3_btn_oval_normal);
                break;
        }
        // Returns false so the click still reaches onViewClicked.
        return false;
    }

    private void showPowerFirstToast() {
        Toast.makeText(this, R.string.open_power_first, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取 rm3 设备的唯一标识
     */
    public JSONObject getDevicePairedJson() throws JSONException {
        if (devicePairedInfo == null) {
            JSONObject devicePairedJson = new JSONObject(childDevice.getDevicePairedInfo());
            devicePairedInfo = new JSONObject();
            devicePairedInfo.put("devicePairedInfo", devicePairedJson);
            devicePairedInfo.put("endpointId", devicePairedJson.optString("did")); //空调设备的唯一标识
        }
        return devicePairedInfo;
    }

    /**
     * 创建病获取快捷遥控器震动实例
     */
    private Vibrator getVibrator() {
        if (vibrator == null) {
            synchronized (Rm3TvActivity.class) {
                if (vibrator == null) {
                    vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
        }
        return vibrator;
    }

    /**
     * 客户端直接发送控制命令给空调设备,改变空调设备的状态
     */
    private void sendControlCommand(String nameSpace, String operationName, String field, Object value) {
        if (!fromSceneDevice) {
            String jsonBody;
            try {
                jsonBody = buildControlCommand(nameSpace, operationName, field, value).toString();
            } catch (JSONException e) {
                return;
            }
            // With no stored preference for this controller, vibration defaults to on.
            if (vibratorState == null) {
                String controllerId = childDevice.getControllerId();
                vibratorState = DatabaseManager.getInstance().getRm3VibratorBeanDao().load(controllerId);
                if (vibratorState == null) {
                    vibratorState = new DaoRm3VibratorBean(controllerId, true);//空调是专用遥控器,默认初次就是可以震动
                }
            }
            if (vibratorState.getVibratorable()) {
                // Gives a 250 ms buzz before the request is posted.
                getVibrator().vibrate(250);
            }
            // The proxy receives the target path, a license flag and the directive as jsonBody.
            Map<String, String> params = new HashMap<>(4);
            params.put("urlSuffix", "/openproxy/v2/opencontrol");
            params.put("license", "true");
            params.put("jsonBody", jsonBody);
            HttpHelper.getInstance().post(ApiUrls.OPEN_PROXY_URL, params,
                    new JsonCallback<Rm3HttpResultBean>(this, Rm3HttpResultBean.class, null) {
                        @Override
                        public void onSuccess(List<Rm3HttpResultBean> resultBeans) {
                            // An empty result list, or a first result with a null context, is
                            // handled as a failure and shows a toast.
                            if (!CommonUtils.isNotEmpty(resultBeans) || resultBeans.get(0).getContext() == null) {
                                onFailure(null, null, null);
                            }
                        }

                        @Override
                        public void onFailure(String error, Call request, Throwable throwable) {
                            // A missing error text falls back to the generic network error string.
                            error = TextUtils.isEmpty(error) ? Rm3AirActivity.this.getString(R.string.net_error) : error;
                            Toast.makeText(Rm3AirActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 组合指令
     */
    private JSONObject buildControlCommand(String nameSpace, String operationName, String field, Object value) throws JSONException {
        JSONObject payload = new JSONObject();
        if (!TextUtils.isEmpty(field) && value != null) {
            payload.put(field, value);
        }
        return DirectiveBuilder.buildDirective(nameSpace, operationName,
                getDevicePairedJson(), payload);
    }

    /**
     * 描述指令的含义
     */
    private String describeCommand(String commandType, Object state) {
        int resid;
        switch (commandType) {
            case "powerState":
                resid = "ON".equals(state) ? R.string.rm3_air_on : R.string.rm3_air_off;
                break;
            case "mode":
                resid = modeNameRes((String) state);
                break;
            case "windSpeed":
                resid = speedNameRes((String) state);
                break;
            case "fixedTargetTemperature":
                return getString(R.string.air_temp_c, state);
            default:
                resid = R.string.security_none_data;
                break;
        }
        return getString(resid);
    }

    /**
     * Expects upper-case mode names as sent in commands; anything else maps to the none-data
     * string.
     */
    private int modeNameRes(String mode) {
        int resid;
        switch (mode) {
            case "AUTO":
                resid = R.string.rm3_air_mode_auto;
                break;
            case "COLD":
                resid = R.string.cryogen;
                break;
            case "DEHUMI":
                resid = R.string.dehumi;
                break;
            case "VENT":
                resid = R.string.ventilation;
                break;
            case "HEAT":
                resid = R.string.heating;
                break;
            default:
                resid = R.string.security_none_data;
        }
        return resid;
    }

    /**
     * Same mapping for speed names; unlisted speeds give the none-data string.
     */
    private int speedNameRes(String speed) {
        int resid;
        switch (speed) {
            case "AUTO":
                resid = R.string.rm3_air_speed_auto;
                break;
            case "LOW":
                resid = R.string.rm3_air_speed_low;
                break;
            case "MEDIUM":
                resid = R.string.rm3_air_speed_medium;
                break;
            case "HIGH":
                resid = R.string.rm3_air_speed_high;
                break;
            default:
                resid = R.string.security_none_data;
        }
        return resid;
    }

    /**
     * With power on, up to four commands are stored in this order: power ON, temperature, speed
     * (only when wind speeds are listed), mode.
     * With power off, only OFF is stored. Descriptions are joined with commas and shown as
     * "name:description".
     */
    private void saveSceneResult() throws JSONException {
        String des;
        JSONArray commands = new JSONArray();
        if (actvRm3AirPower.isSelected()) {
            commands.put(buildControlCommand("DNA.PowerControl", "ChangePowerState", "powerState", "ON"));
            des = describeCommand("powerState", "ON");

            commands.put(buildControlCommand("DNA.ThermostatControl", "SetFixedTargetTemperature", "fixedTargetTemperature", temp));
            des = des + "," + describeCommand("fixedTargetTemperature", temp);

            // For example, with power on, temp 25, windSpeeds [LOW, HIGH], speedIndex 1 and mode
            // "cold", the commands are ON, 25, HIGH, COLD.
            String currentSpeed = CommonUtils.isNotEmpty(windSpeeds) ? windSpeeds.get(speedIndex) : null;
            if (currentSpeed != null) {
                commands.put(buildControlCommand("DNA.WindSpeedControl", "SetWindSpeed", "windSpeed", currentSpeed));
                des = des + "," + describeCommand("windSpeed", currentSpeed);
            }

            String currentMode = mode.toUpperCase();
            commands.put(buildControlCommand("DNA.ThermostatControl", "SetMode", "mode", currentMode));
            des = des + "," + describeCommand("mode", currentMode);
        } else {
            commands.put(buildControlCommand("DNA.PowerControl", "ChangePowerState", "powerState", "OFF"));
            des = describeCommand("powerState", "OFF");
        }
        // A new scene item is filled from roomDevice; parseInt throws if viewId is not numeric.
        if (sceneResultBean == null) {
            sceneResultBean = new ItemSceneResultBean();
            sceneResultBean.setContainerId(roomDevice.getContainerId());
            sceneResultBean.setContainerName(roomDevice.getContainerName());
            sceneResultBean.setContainerAvatar(roomDevice.getContainerAvatar());
            sceneResultBean.setViewId(Integer.parseInt(roomDevice.getViewId()));
            sceneResultBean.setRoomName(roomDevice.getRoomName());
        }
        ItemSceneResultSensorBean resultSensor = sceneResultBean.getResultSensor();
        if (resultSensor == null) {
            resultSensor = new ItemSceneResultSensorBean();
            // If no matching sensor is found, the method returns without a result and the screen
            // stays open.
            DaoSensorBean sensor = DeviceDbHelper.getFirstSensor("0106000000", deviceId);
            if (sensor == null) return;
            resultSensor.setContainerId(roomDevice.getContainerId());
            resultSensor.setProtocol(sensor.getProtocol());
            // Both ids are parsed as longs and throw if they are not numeric.
            resultSensor.setCmdId(Long.parseLong(sensor.getCmdIdControl()));
            resultSensor.setSensorId(Long.parseLong(sensor.getSensorId()));
            resultSensor.setSensorSn(sensor.getSensorSn());
            resultSensor.setSensorName(sensor.getSensorName());
        }
        resultSensor.setControllerId(childDevice.getControllerId());
        // The text shown for the scene item, as the device name, a colon, then the descriptions.
        resultSensor.setSelected(childDevice.getName() + ":" + des);
        ItemSceneResultSensorCmdBean cmdBean = resultSensor.getCmdArgs();
        if (cmdBean == null) {
            cmdBean = new ItemSceneResultSensorCmdBean();
        }
        // The whole command array is stored as one JSON string.
        cmdBean.setValue(commands.toString());
        resultSensor.setCmdArgs(cmdBean);
        sceneResultBean.setResultSensor(resultSensor);

        Intent result = new Intent();
        result.putExtra("sceneItemResultBean", sceneResultBean);
        result.putExtra("sceneItemResultPosition", scenePosition);
        // The caller gets the edited bean and its position, and the screen closes.
        setResult(RESULT_OK, result);
        finish();
    }
}
