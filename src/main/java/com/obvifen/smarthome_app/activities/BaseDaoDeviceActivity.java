/*
 * Base screen for a single smart-home device: it reads the device from the launch intent, talks to
 * the server about that device's sensors, and leaves the device-specific UI to subclasses. The
 * intent holds either a JSON test device (testable mode, in which most commands and menu actions
 * return early) or a room device with its container info. From that source it takes the name,
 * room, view id, SN and protocol, then calls initViews2 and onCreateContent. Sensor commands go
 * through sendCommandRequest, either directly or staggered via messageHandler. Fetched states are
 * saved to the database, broadcast as a DeviceStateEvent and passed to onStateChanged, except for
 * two firmware sensors whose versions can trigger an update dialog.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.activities.yingshis.CameraEzvizActivity;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoDeviceStateBean;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.db.DaoDeviceStateBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.ShareDeleteEvent;
import com.obvifen.smarthome_app.events.UpdateDeviceNameEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import app.util.ScreenUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog;
import com.obvifen.smarthome_app.widgets.dialog.UpdateDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import okhttp3.Call;
import popup.AnchorPopup;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDaoDeviceActivity extends BaseActivity {
    /**
     * The protocol string is mapped to these three codes in initData; any unrecognised string maps
     * to PROTOCOL_DEFAULT.
     */
    protected static final int PROTOCOL_DEFAULT = 0;
    protected static final int PROTOCOL_WIFI = 1;
    protected static final int PROTOCOL_24G_CR = 2;
    /**
     * Request code used when starting UpdateDeviceActivity from the firmware update dialog.
     */
    protected static final int REQUEST_UPDATE_DEVICE = 21;

    /**
     * Set only outside testable mode, together with containerInfo; both stay null when testable.
     */
    protected DaoRoomDeviceBean roomDevice;
    protected DaoContainerInfoBean containerInfo;
    /**
     * Set only in testable mode, where it supplies the name, view id, SN and protocol instead of
     * roomDevice and containerInfo.
     */
    private DaoJsonDeviceBean jsonDevice;
    private DaoDeviceStateBeanDao deviceStateDao;
    private AnchorPopup popupMenu;
    /**
     * When true, command sending, the more-menu and its actions all return without doing anything.
     */
    protected boolean testable;

    /**
     * Parsed from the room device's container id string; it keeps its default of 0 in testable
     * mode.
     */
    private long containerId;
    private String deviceSn;
    private String viewId;
    private String roomName;
    protected String deviceName;
    private String protocol;
    protected int protocolType; // 协议类型：0-其他,1-WIFI,2-24G_CR

    /**
     * Substrings looked for inside a state's sensorSn to pick out the two firmware-version
     * sensors; those states feed checkFirmwareUpdate instead of onStateChanged.
     */
    protected final String firmwareSensorTagA = "00190012";
    protected final String firmwareSensorTagB = "00190010";
    protected Map<String, String> extraParams = new HashMap<>();
    /**
     * Every HTTP call started here is added to this list so onDestroy can cancel it; nothing in
     * this class removes entries.
     */
    protected List<Call> pendingCalls = new ArrayList<>(3);
    /**
     * Hold the metaData of the two firmware sensors and stay null until a states response carries
     * them.
     */
    private String firmwareVersionA = null;
    private String firmwareVersionB = null;
    /**
     * Kept so that a second update dialog is not opened while this one is still showing.
     */
    private UpdateDialog firmwareUpdateDialog = null;

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity. It
     * handles two message codes and drops any message whose bundle has no sensorSn.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String sensorSn = bundle.getString("sensorSn");
                if (!TextUtils.isEmpty(sensorSn)) {
                    // Code posted by requestSensorsStaggered; the command is chosen from the
                    // protocol and the sensorSn.
                    if (msg.what == 0x1004) {
                        sendSensorCommandById(sensorSn);
                    } else if (msg.what == 0x1005) {
                        String cmdId = bundle.getString("cmdId");
                        String cmdArgs = bundle.getString("cmdArgs");
                        sendCommandRequest(sensorSn, cmdId, cmdArgs);
                    }
                }
            }
        }
    };

    @Override
    protected void initViews() {
        setTopLeftImage(R.drawable.socket_back);
        setTopRightImage(R.drawable.socket_more);
        // Subclass views are built after the top bar images are set.
        initViews2();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // extras must be non-null here, since getBoolean is called on it directly.
        testable = extras.getBoolean("isTestable", false);
        // Test devices get no more-menu, so the top-right button is hidden before the JSON device
        // is read.
        if (testable) {
            hideTopRight();
            jsonDevice = (DaoJsonDeviceBean) extras.getSerializable("jsonDevice");
            if (jsonDevice == null) {
                finish();
                return;
            }
        } else {
            roomDevice = (DaoRoomDeviceBean) extras.getSerializable("device");
            containerInfo = extras.getParcelable("deviceInfo");
            // Both objects are required. finish() followed by return means onCreateContent never
            // runs for an incomplete intent.
            if (roomDevice == null || containerInfo == null) {
                finish();
                return;
            }
            // Long.parseLong throws NumberFormatException if the id string is not a plain decimal
            // number.
            containerId = Long.parseLong(roomDevice.getContainerIdStr());
        }
        deviceStateDao = DatabaseManager.getInstance().getDeviceStateBeanDao();

        // Each field below takes its value from the test source or the real source, depending on
        // testable.
        deviceName = testable ? jsonDevice.getProductName() : roomDevice.getContainerName();
        roomName = testable ? "" : roomDevice.getRoomName();
        viewId = testable ? jsonDevice.getViewId() : roomDevice.getViewId();
        deviceSn = testable ? jsonDevice.getProductCode() : containerInfo.getDeviceSn();
        protocol = testable ? jsonDevice.getProtocol() : containerInfo.getProtocol();
        // protocol must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (protocol) {
            case "WIFI":
                protocolType = PROTOCOL_WIFI;
                break;
            case "24G_CR":
                protocolType = PROTOCOL_24G_CR;
                break;
            default:
                protocolType = PROTOCOL_DEFAULT;
                break;
        }

        setTopCenterText(deviceName);
        // Subclass content is created last so that every field assigned above is ready for it.
        onCreateContent(savedInstanceState);
    }

    protected abstract void onCreateContent(Bundle savedInstanceState);

    protected abstract void initViews2();

    /**
     * 依次延时请求数据
     *
     * @param interval   间隔(ms)
     * @param sensorSnes 数组
     */
    protected void requestSensorsStaggered(long interval, String... sensorSnes) {
        // Nothing is queued in testable mode, for a null array or for intervals under 10 ms.
        if (testable || interval < 10 || sensorSnes == null) {
            return;
        }
        int delay = 0;
        for (String sensorSn : sensorSnes) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("sensorSn", sensorSn);
            message.setData(bundle);
            message.what = 0x1004;
            // delay counts 0, 1, 2 and so on. With an interval of 500 and three SNs, the messages
            // fire at 0, 500 and 1000 ms. The int is widened to long before multiplying.
            messageHandler.sendMessageDelayed(message, delay++ * interval);
        }
    }

    protected void sendCommand(String sensorSn, String cmdId) {
        if (testable) {
            return;
        }
        sendCommandRequest(sensorSn, cmdId, null);
    }

    /**
     * 根据协议和sensorSn选择指令并发送
     *
     * @param sensorSn sensorSn
     */
    protected void sendSensorCommandById(String sensorSn) {
        if (testable) {
            return;
        }
        // cmdArgs stays null except in the cases that build a single "value" entry and serialize
        // it.
        String cmdId, cmdArgs = null;
        Map<String, String> params = new HashMap<>();
        // WIFI and 24G_CR use one command for every sensor, and WIFI_VIDEO sends nothing. Other
        // protocols choose by exact sensorSn match and fall back to "1004".
        switch (protocol) {
            case "WIFI":
                cmdId = "1041";
                break;
            case "24G_CR":
                cmdId = "1008";
                break;
            case "WIFI_VIDEO":
                return;
            default:
                switch (sensorSn) {
                    case "0103000007":
                    case "0B03000007":
                        cmdId = "1015";
                        break;
                    case "01FCFF0006":
                        cmdId = "1019";
                        break;
                    case "0103000008":
                        params.clear();
                        params.put("value", "0800");
                        cmdId = "1031";
                        // The map is serialized by HttpHelper.ApiClientHolder.toJson and sent as
                        // the cmdArgs parameter.
                        cmdArgs = HttpHelper.ApiClientHolder.toJson(params);
                        break;
                    case "0103000003":
                        params.clear();
                        params.put("value", "0300");
                        cmdId = "1031";
                        cmdArgs = HttpHelper.ApiClientHolder.toJson(params);
                        break;
                    case "0103000004":
                        params.clear();
                        params.put("value", "0400");
                        cmdId = "1031";
                        cmdArgs = HttpHelper.ApiClientHolder.toJson(params);
                        break;
                    case "0104C0000A":
                        params.clear();
                        params.put("value", "01");
                        cmdId = "1011";
                        cmdArgs = HttpHelper.ApiClientHolder.toJson(params);
                        break;
                    default:
                        cmdId = "1004";
                        break;
                }
                break;
        }
        sendCommandRequest(sensorSn, cmdId, cmdArgs);
    }

    /**
     * 带额外参数发送指令
     *
     * @param sensorSn sensorSn
     * @param cmdId    cmdId
     * @param params   params
     */
    protected void sendCommandWithArgs(String sensorSn, String cmdId, Map<String, String> params) {
        if (testable) {
            return;
        }
        // A null map sends the command with no cmdArgs.
        sendCommandRequest(sensorSn, cmdId, params != null ? HttpHelper.ApiClientHolder.toJson(params) : null);
    }

    /**
     * Synchronized on the activity because it can be reached both from the handler and directly
     * from subclasses.
     */
    private synchronized void sendCommandRequest(String sensorSn, String cmdId, String cmdArgs) {
        if (testable) {
            return;
        }
        final Map<String, String> params = new HashMap<>();
        // The sensor row is looked up by sensorSn and this container's id. If none is found,
        // nothing is sent and no loading dialog is closed.
        DaoSensorBean sensorBean = DeviceDbHelper.getFirstSensor(sensorSn, String.valueOf(containerId));
        if (sensorBean != null) {
            params.put("sensorId", sensorBean.getSensorId());
            params.put("cmdId", cmdId);
            // Empty or null cmdArgs are left out of the request entirely.
            if (!TextUtils.isEmpty(cmdArgs)) {
                params.put("cmdArgs", cmdArgs);
            }
            Call handle = HttpHelper.getInstance().post(ApiUrls.SEND_COMMAND, params,
                    new JsonCallback<String>(this, String.class,
                            null, false) {
                        @Override
                        public void onSuccess(List<String> data) {
                        }

                        @Override
                        public void onFailure(String errorMsg, Call handle, Throwable throwable) {
                            // On failure the loading indicator for this sensor is closed, so it
                            // does not stay up.
                            hideLoading(sensorSn);
                        }
                    });
            pendingCalls.add(handle);
        }
    }

    /**
     * Unlike the command methods, this one has no testable guard.
     */
    protected void requestDeviceStates() {
        final Map<String, String> params = new HashMap<>();
        params.put("containerId", String.valueOf(containerId));
        // The TypeToken carries the generic List<StateBody> type so the response parses into a
        // list.
        Type type = new TypeToken<List<StateBody>>() {
        }.getType();
        Call handle = HttpHelper.getInstance().get(ApiUrls.DEVICE_STATES, params,
                new JsonCallback<StateBody>(this, StateBody.class, type) {
                    @Override
                    public void onSuccess(List<StateBody> data) {
                        // A null or empty response stores nothing and posts no event.
                        if (CommonUtils.isNotEmpty(data)) {
                            List<DaoDeviceStateBean> stateBeans = new ArrayList<>(data.size());
                            for (StateBody state : data) {
                                DaoDeviceStateBean stateBean = new DaoDeviceStateBean();
                                stateBean.setShowOnRoom(state.showOnRoom);
                                stateBean.setSensorId(state.sensorId);
                                stateBean.setContainerId(state.containerId);
                                stateBean.setDeviceSn(state.deviceSn);
                                // A missing jsonData is saved as an empty string rather than null.
                                stateBean.setJsonDataValue(state.jsonData == null ? "" : state.jsonData.value);
                                stateBean.setMetaData(state.metaData);
                                stateBean.setTypeUnit(state.typeUnit);
                                stateBean.setSensorSn(state.sensorSn);
                                String stateProtocol = state.protocol;
                                // States without their own protocol inherit this activity's
                                // protocol.
                                if (stateProtocol == null) stateProtocol = protocol;
                                stateBean.setProtocol(stateProtocol);
                                stateBean.setSensorCategory(state.sensorCategory);
                                stateBeans.add(stateBean);
                                String sensorSn = state.sensorSn;
                                // Tag A is tested first, so a sensorSn containing both tags is
                                // treated as A. sensorSn must be non-null here.
                                if (sensorSn.contains(firmwareSensorTagA)) {
                                    firmwareVersionA = state.metaData;
                                    // Called after each version arrives; it acts only once both
                                    // versions are known.
                                    checkFirmwareUpdate();
                                } else if (sensorSn.contains(firmwareSensorTagB)) {
                                    firmwareVersionB = state.metaData;
                                    checkFirmwareUpdate();
                                } else {
                                    onStateChanged(state);
                                }
                            }
                            // All rows are written in one transaction after the loop. Only then is
                            // a DeviceStateEvent with this container and room id posted.
                            deviceStateDao.insertOrReplaceInTx(stateBeans);
                            DeviceStateEvent stateEvent = new DeviceStateEvent();
                            stateEvent.setContainerId(getContainerId());
                            stateEvent.setRoomId(roomDevice.getRoomId());
                            EventBus.getDefault().post(stateEvent);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, Call handle, Throwable throwable) {

                    }
                });
        pendingCalls.add(handle);
    }

    /**
     * Compares the two firmware versions and offers an update when B is behind A.
     */
    private void checkFirmwareUpdate() {
        if (!TextUtils.isEmpty(firmwareVersionA) && !TextUtils.isEmpty(firmwareVersionB)) {
            // B 的版本低于 A 时提示升级
            if (firmwareVersionB.compareTo(firmwareVersionA) < 0) {
                if (firmwareUpdateDialog != null && firmwareUpdateDialog.isShowing()) {
                    return;
                }
                final UpdateDialog updateDialog = new UpdateDialog(this);
                firmwareUpdateDialog = updateDialog;
                // The dialog can't be dismissed by an outside touch; it closes through its update
                // button or other dialog controls.
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.show();
                updateDialog.getDoUpdate().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        Intent updateIntent = new Intent(BaseDaoDeviceActivity.this, UpdateDeviceActivity.class);
                        // The update screen receives the container info, the device id string and
                        // version A.
                        updateIntent.putExtra("childDevice", containerInfo);
                        updateIntent.putExtra("deviceId", roomDevice.getContainerIdStr());
                        updateIntent.putExtra("dataString", firmwareVersionA);
                        startActivityForResult(updateIntent, REQUEST_UPDATE_DEVICE);
                    }
                });
            }
        }
    }

    protected abstract void onStateChanged(StateBody data);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued message, so staggered commands don't fire after
        // destroy.
        messageHandler.removeCallbacksAndMessages(null);
        // Calls already canceled are skipped; all others are canceled.
        for (Call handle : pendingCalls) {
            if (!handle.isCanceled()) {
                handle.cancel();
            }
        }
        // null is passed because no particular sensor applies when the activity is torn down.
        hideLoading(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody state) {
        if (state.deviceSn.equals(deviceSn)) {
            String sensorSn = state.sensorSn;
            // Firmware sensor states are ignored here, so pushed versions never reach
            // checkFirmwareUpdate.
            if (sensorSn.contains(firmwareSensorTagA) || sensorSn.contains(firmwareSensorTagB)) { // 版本
                return;
            }
            // The loading indicator for that sensor is closed before the subclass applies the
            // state.
            hideLoading(sensorSn);
            onStateChanged(state);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareDeteEvet(ShareDeleteEvent shareDeleteEvent) {
        String containerIdStr = shareDeleteEvent.getContainerId();
        if (this instanceof CameraEzvizActivity) {
            for (DaoRoomDeviceBean item : ((CameraEzvizActivity) this).getCameraDevices()) {
                if (item.getContainerIdStr().equals(containerIdStr)) {
                    finish();
                    if (shareDeleteEvent.isFromShare()) {
                        // The application context is used for the toast because the activity is
                        // already finishing.
                        Toast.makeText(BaseApplication.context, R.string.base_device_free_permission, Toast.LENGTH_SHORT).show();
                    }
                    // The loop stops at the first match, so finish and the toast happen once.
                    break;
                }
            }
        } else if (String.valueOf(containerId).equals(containerIdStr)) {
            finish();
            if (shareDeleteEvent.isFromShare()) {
                Toast.makeText(BaseApplication.context, R.string.base_device_free_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected long getContainerId() {
        return containerId;
    }

    protected boolean hasOwnerPermission() {
        // TextUtils.equals accepts null, so a missing permission type simply yields false.
        return TextUtils.equals(roomDevice.getPermissionType(), "所有");
    }

    protected boolean supportsFeature() {
        // Default is false; subclasses return true to show the feature entry in the menu.
        return false;
    }

    /**
     * 显示更多弹窗
     */
    protected void showMoreMenu() {
        if (testable) {
            return;
        }
        // The popup is anchored to the top-right image of the title bar.
        View anchor = getTopRightImage();
        showPopupMenu(anchor);
    }

    protected void showPopupMenu(View anchor) {
        if (testable) {
            return;
        }
        // The popup is built once. Owner and feature visibility are decided only at that first
        // build and are not re-checked on later calls.
        if (popupMenu == null) {
            popupMenu = new AnchorPopup(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_righttop_layout, null);
            LinearLayoutCompat poup_layout = (LinearLayoutCompat) contentView.findViewById(R.id.poup_layout);
            ImageView poup_bg = (ImageView) contentView.findViewById(R.id.poup_bg);
            TextView dialog_share = (TextView) contentView.findViewById(R.id.dialog_share);
            TextView dialog_info = (TextView) contentView.findViewById(R.id.dialog_info);
            TextView dialog_setting = (TextView) contentView.findViewById(R.id.dialog_setting);
            TextView dialog_feature = (TextView) contentView.findViewById(R.id.dialog_feature);

            boolean hasOwner = hasOwnerPermission();
            boolean hasFeature = supportsFeature();
            if (!hasOwner) {
                dialog_share.setVisibility(View.GONE);
            }
            if (!hasFeature) {
                dialog_feature.setVisibility(View.GONE);
            }

            // Height depends on how many optional rows show: both give 160dp, neither gives 84dp
            // and exactly one gives 122dp. Width is 150dp for English, otherwise 126dp.
            float heightDp = hasOwner && hasFeature ? 160 : !hasOwner && !hasFeature ? 84 : 122;
            float widthDp = CommonUtils.getLanguage(this).equals("en") ? 150 : 126;
            int bgWidth = ScreenUtils.dpToPx(widthDp);
            int bgHeight = ScreenUtils.dpToPx(heightDp);
            // 强制设置
            ViewGroup.LayoutParams bgParams = poup_bg.getLayoutParams();
            // The background image and the layout get the same pixel size so the bubble fits its
            // rows.
            bgParams.width = bgWidth;
            bgParams.height = bgHeight;
            poup_bg.setLayoutParams(bgParams);
            ViewGroup.LayoutParams llParams = poup_layout.getLayoutParams();
            llParams.width = bgWidth;
            llParams.height = bgHeight;
            poup_layout.setLayoutParams(llParams);

            popupMenu.setContentView(contentView)
                    .setStyle(1)
                    .setAnchorView(anchor)
                    .setBackgroundColor(getResources().getColor(android.R.color.transparent))
                    .setOutsideTouchable(true)
                    .setFocusable(true)
                    .setDimEnabled(false)
                    .setOffset(0, 10)
                    .setBubbleColor(getResources().getColor(R.color.dialog_bg_color));
            dialog_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDevice();

                }
            });
            dialog_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeviceDetails();

                }
            });
            dialog_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDevice();

                }
            });
            dialog_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFeature();
                }
            });
        }
        // The cached popup is shown on every call.
        popupMenu.show();
    }

    /**
     * Hook for the feature menu entry; it does nothing by default.
     */
    protected void onOpenFeature() {
    }

    /**
     * Makes showNoPermissionDialog act at most once per activity instance.
     */
    private boolean canShowNoRightDialog = true;

    /**
     * 共享设置
     */
    private void shareDevice() {
        if (testable) {
            return;
        }
        // A non-owner gets a toast instead of the share screen; the popup is dismissed in both
        // cases.
        if (hasOwnerPermission()) {
            Intent intent = new Intent(this, DeviceToShareActivity.class);
            intent.putExtra("device", roomDevice);
            intent.putExtra("objectInfo", containerInfo);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.base_device_cant_share), Toast.LENGTH_SHORT).show();
        }
        popupMenu.dismiss();
    }

    /**
     * 设备详情
     */

    private void openDeviceDetails() {
        if (testable) {
            return;
        }
        Intent intent = new Intent(this, DevicesDetailsActivity.class);
        intent.putExtra("objectInfo", containerInfo);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("locationName", roomName);
        intent.putExtra("fromDevices", true);
        intent.putExtra("containerId", roomDevice.getContainerIdStr());
        startActivity(intent);
        popupMenu.dismiss();
    }

    /**
     * 编辑设备
     */
    private void editDevice() {
        if (testable) {
            return;
        }
        Intent intent = new Intent(this, EditDeviceActivity.class);
        intent.putExtra("isFromDevice", true);
        intent.putExtra("device", roomDevice);
        intent.putExtra("deviceName", deviceName);
        // Request code 12295 is matched in onActivityResult, which finishes this screen when the
        // edit returns RESULT_OK.
        startActivityForResult(intent, 12295);
        popupMenu.dismiss();
    }


    private void openFeature() {
        if (testable) {
            return;
        }
        onOpenFeature();
        popupMenu.dismiss();

    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Results are ignored in testable mode and whenever the result is not RESULT_OK.
        if (!testable && result == RESULT_OK) {
            switch (request) {
                case 12295:
                    finish();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(ReLoadDeviceEvent event) {
        String locationName = event.getLocationName();
        if (!TextUtils.isEmpty(locationName)) {
            roomName = locationName;
            roomDevice.setRoomName(locationName);
            updateDevice(roomDevice);
            // Camera screens also keep their own device list up to date.
            if (this instanceof CameraEzvizActivity) {
                ((CameraEzvizActivity) this).addCameraDevice(roomDevice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReLoadDeviceName(UpdateDeviceNameEvent event) {

        // An empty name is ignored. Otherwise the container name is replaced and the title is
        // refreshed through updateDevice.
        String devicesName = event.getDevicesName();
        if (!TextUtils.isEmpty(devicesName)) {
            roomDevice.setContainerName(devicesName);
            updateDevice(roomDevice);
            if (this instanceof CameraEzvizActivity) {
                ((CameraEzvizActivity) this).addCameraDevice(roomDevice);
            }

        }
    }

    public void showNoPermissionDialog() {
        // Skipped if already done once or if the activity is finishing.
        if (canShowNoRightDialog && !isFinishing()) {
            canShowNoRightDialog = false;
            // The room device row is deleted by its container id as a Long key, and a reload of
            // all devices is announced.
            DatabaseManager.getInstance(this).getRoomDeviceBeanDao().deleteByKey(Long.valueOf(Long.parseLong(roomDevice.getContainerIdStr())));

            ReLoadDeviceEvent reLoadDeviceEvent = new ReLoadDeviceEvent();
            reLoadDeviceEvent.setAllable(true);
            EventBus.getDefault().post(reLoadDeviceEvent);

            final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
            dialog.title(getString(R.string.dialog_tips))
                    .content(getString(R.string.base_device_no_right))
                    .btnNum(1)
                    .btnText(new String[]{getString(R.string.base_device_ok)});
            dialog.show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }});
            // However the dialog closes, its dismissal finishes this activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BaseDaoDeviceActivity.this.finish();
                }
            });
        }
    }

    protected void updateDevice(DaoRoomDeviceBean roomDeviceBean) {
        // Replaces the cached device fields and reloads containerInfo from the database by its
        // container id string.
        roomDevice = roomDeviceBean;
        viewId = roomDeviceBean.getViewId();
        deviceName = roomDeviceBean.getContainerName();
        setTopCenterText(deviceName);
        roomName = roomDeviceBean.getRoomName();
        containerId = Long.parseLong(roomDeviceBean.getContainerIdStr());
        containerInfo = DatabaseManager.getInstance().getContainerInfoBeanDao().load(
                roomDeviceBean.getContainerIdStr());
    }

    protected String getViewId() {
        return viewId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    protected String getProtocol() {
        return protocol;
    }

    /**
     * 自定义Loading
     */
    private LoadingDialog loadingDialog = null;

    protected void showLoading(@NonNull String title) {
        // No loading dialog is shown for 24G_CR devices or on a finishing or destroyed activity.
        // The dialog is created lazily and reused.
        if (isFinishing() || isDestroyed() || protocolType == PROTOCOL_24G_CR) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showLoading(title);
    }

    protected void hideLoading(@Nullable String sensorSn) {
        // The sensorSn is passed through to the dialog; onDestroy passes null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissLoading(sensorSn);
        }
    }
}
