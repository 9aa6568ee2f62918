/*
 * Shows one device's name and room, and lets the user delete it, rename it, move it to another
 * room, share it or open its details. initData copies the launching Intent's extras into the
 * roomId, containerId, isMain and isFromDevice fields, and the click handler and network callbacks
 * then read and update those fields. Each server change goes through HttpHelper. Only its success
 * callback writes to the local device tables and posts a ReLoadDeviceEvent on EventBus so other
 * screens can refresh. The name shown in tvEdit is kept current by the UpdateDeviceNameEvent
 * subscriber, and later reads of tvEdit feed the delete dialog, the rename screen and the details
 * screen.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.UpdateDeviceNameEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.RoomWheelLoopView;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.WheelBottomDialog;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备设置页
 */

public class EditDeviceActivity extends BaseActivity {
    @BindView(R.id.lly_all)
    LinearLayoutCompat llyAll;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.lly_edit)
    LinearLayout llyEdit;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.lly_location)
    LinearLayout llyLocation;
    @BindView(R.id.lly_share)
    TextView llyShare;
    @BindView(R.id.lly_info)
    TextView llyInfo;

    /**
     * Read from the extras; it hides the info row, and later decides whether a room change reports
     * the new location name and whether a delete sets RESULT_OK before closing.
     */
    private boolean isFromDevice;
    /**
     * Filled only when opened with isFromDevice or isMyDevice; in the other two branches it stays
     * null.
     */
    private DaoRoomDeviceBean currentDevice;
    /**
     * Comes from the extras, but for a my-device launch initData replaces it from the container
     * type. It picks the delete dialog texts and decides whether deletion also removes child
     * devices.
     */
    private boolean isMain;
    /**
     * Room the device is in now. It looks up the shown location name, preselects the room wheel
     * and is the room reported after a delete, and it is replaced after a successful room change.
     */
    private String roomId;
    /**
     * Server id of the device kept as a string; it is parsed to long for every local table lookup.
     */
    private String containerId;
    private DaoRoomDeviceBeanDao roomDeviceDao;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_edit_device_layout);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.device_setting_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Without extras there is nothing to edit, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }

        isFromDevice = bundle.getBoolean("isFromDevice", false);
        boolean isMyDevice = bundle.getBoolean("isMyDevice", false);
        this.isMain = bundle.getBoolean("isMain", false);
        String deviceName;
        String permissionType;
        llyInfo.setVisibility(isFromDevice ? View.GONE : View.VISIBLE);
        Map<String, String> mapLocationNames = UserSession.getRoomNames(this);
        // Device-origin and my-device launches pass a serialized DaoRoomDeviceBean plus a separate
        // "deviceName" extra. The isMain branch and the final branch are identical: both read a
        // parcelable RoomContainerBean and take the name from it.
        if (isFromDevice || isMyDevice) {
            currentDevice = (DaoRoomDeviceBean) bundle.getSerializable("device");
            deviceName = bundle.getString("deviceName");
            if (currentDevice == null) {
                finish();
                return;
            }
            permissionType = currentDevice.getPermissionType();
            roomId = currentDevice.getRoomId();
            containerId = currentDevice.getContainerIdStr();
        } else if (isMain) {
            RoomContainerBean device = bundle.getParcelable("device");

            if (device == null) {
                finish();
                return;
            }
            permissionType = device.getPermissionType();
            deviceName = device.getContainerName();
            roomId = device.getRoomId();
            containerId = device.getContainerId();
        } else {
            RoomContainerBean device = bundle.getParcelable("device");

            if (device == null) {
                finish();
                return;
            }
            permissionType = device.getPermissionType();
            deviceName = device.getContainerName();
            roomId = device.getRoomId();
            containerId = device.getContainerId();
        }
        // The share row appears only when the permission type equals the fixed literal compared
        // here; a null type hides it.
        llyShare.setVisibility(TextUtils.equals(permissionType, "所有") ? View.VISIBLE : View.GONE);
        // If roomId is not a key in the session's room-name map, the lookup gives null and the
        // location text is left empty.
        String locationName = mapLocationNames.get(roomId);
        tvEdit.setText(deviceName);
        tvLocation.setText(locationName);
        roomDeviceDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();
        // For a my-device launch the isMain extra is overridden: it becomes true only when the
        // container type equals the fixed literal.
        if (isMyDevice) {
            isMain = currentDevice.getContainerType().equals("网关");
        }
    }


    @OnClick(value = {R.id.base_top_left, R.id.lly_edit, R.id.lly_share, R.id.lly_delete, R.id.lly_location,
            R.id.lly_info})
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_left:
                finish();
                break;
            case R.id.lly_delete:
                // One-element array so the anonymous listeners can record the choice. Deletion
                // waits for onDismiss, so it runs only after the dialog has closed and only if the
                // delete button set the flag; closing the dialog any other way leaves it false.
                final boolean[] isDelete = new boolean[1];
                final ButtonPanelDialog bpd = new ButtonPanelDialog(this);
                // Uses the on-screen name, so a rename received through UpdateDeviceNameEvent
                // shows up in the dialog title.
                String deleteName = tvEdit.getText().toString();
                String dialogTitle = isMain ? getString(R.string.device_setting_dialog_main) : getString(R.string
                        .device_setting_dialog_device, deleteName);
                String dialogContent = getResources().getString(isMain ? R.string.dialog_tips : R.string.device_setting_delete);
                bpd.title(dialogTitle).content(dialogContent).btnText(new String[]{
                        getString(R.string.device_setting_delete),
                        getString(R.string.device_setting_cancel)
                }).show();
                bpd.setButtonListeners(new DialogButtonListener[]{
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                isDelete[0] = true;
                                bpd.dismiss();
                            }
                        },
                        new DialogButtonListener() {
                            @Override
                            public void onClick() {
                                isDelete[0] = false;
                                bpd.dismiss();
                            }
                        }
                });
                bpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isDelete[0]) deleteDevice();
                    }
                });
                break;
            case R.id.lly_edit:
                Intent editDevice = new Intent(this, EditDeviceNameActivity.class);
                // EditDeviceNameActivity reads these two extras, "device" and "deviceId", in its
                // initData.
                editDevice.putExtra("device", tvEdit.getText().toString());
                editDevice.putExtra("deviceId", containerId);
                startActivity(editDevice);
                break;
            case R.id.lly_share:
                shareDevice();
                break;
            case R.id.lly_location:
                // The wheel is filled with the session's room list, and the current roomId is
                // preselected.
                final WheelBottomDialog dialog = new WheelBottomDialog(this, llyAll);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                final RoomWheelLoopView wheel = dialog.getRoomWheel();
                wheel.setItems(UserSession.getRoomList(this));
                wheel.refreshItems();
                wheel.setTextSize(14f);
                wheel.setHaveRoomPostion(roomId);
                dialog.setListener(new WheelBottomDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // A null selection does nothing. Otherwise changeRoom sends the request,
                        // and the screen only changes if the request succeeds.
                        DaoRoomBean room;
                        if ((room = (DaoRoomBean) wheel.getSelectedItem()) != null)
                            changeRoom(room);
                    }
                });
                break;
            case R.id.lly_info:
                // Details come from the local cache when it has an entry. Otherwise they are
                // fetched from the server, saved, and then opened.
                DaoContainerInfoBean containerInfo = DeviceDbHelper.getContainerInfo(containerId);
                if (containerInfo == null) {
                    loadContainerInfo();
                } else {
                    openDetails(containerInfo);
                }
                break;
        }
    }


    /**
     * Loads the device row by the parsed containerId from the local table and hands it to the
     * share screen.
     */
    private void shareDevice() {
        openShare(roomDeviceDao.load(Long.parseLong(containerId)));
    }

    private void openShare(DaoRoomDeviceBean currentDeviceBean) {
        Intent intent = new Intent(this, DeviceToShareActivity.class);
        intent.putExtra("device", currentDeviceBean);
        startActivity(intent);
    }

    /**
     * Sends containerId and the chosen room's id to the update endpoint. On success it updates the
     * shown location and the roomId field, rewrites the local device row if one exists, and posts
     * a ReLoadDeviceEvent with count refresh turned off. On failure a toast shows the server
     * message, or a default text when the message is empty.
     */
    private void changeRoom(final DaoRoomBean room) {
        Map<String, String> params = new HashMap<>();
        // This local shadows the roomId field; the success callback assigns the field through
        // EditDeviceActivity.this.
        final String roomId = room.getContainerIdStr();
        final String roomName = room.getContainerName();
        params.put("containerId", containerId);
        params.put("roomId", roomId);
        HttpHelper.getInstance().put(ApiUrls.UPDATE_CONTAINER, params, new JsonCallback<String>
                (this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                tvLocation.setText(roomName);
                EditDeviceActivity.this.roomId = roomId;
                ReLoadDeviceEvent event = new ReLoadDeviceEvent();
                event.setRefreshCount(false);
                DaoRoomDeviceBean daoRoomDeviceBean = roomDeviceDao.load(Long.parseLong(containerId));
                if (daoRoomDeviceBean != null) {
                    daoRoomDeviceBean.setRoomId(roomId);
                    daoRoomDeviceBean.setRoomName(roomName);
                    roomDeviceDao.update(daoRoomDeviceBean);
                    // The category is attached to the event only when the local row was found.
                    event.setContainerCategory(daoRoomDeviceBean.getContainerCategory());
                }

                // The change-room flag is set only for non-main devices, and the location name is
                // added only when the screen was opened from a device screen.
                if (!isMain) {
                    event.setChangeRoom(true);
                }
                if (isFromDevice) event.setLocationName(roomName);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable throwable) {
                String msg = TextUtils.isEmpty(errMsg) ? getString(R.string.device_setting_location_fail) : errMsg;
                Toast.makeText(EditDeviceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to delete the container. Nothing local changes until the success callback
     * runs, and a failure only shows a toast.
     */
    private void deleteDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        HttpHelper.getInstance().delete(ApiUrls.DELETE_CONTAINER, params, new JsonCallback<String>
                (this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {
                ReLoadDeviceEvent event = new ReLoadDeviceEvent();
                //删除数据库内 Cid 的对象
                DeviceDbHelper.deleteContainer(containerId);
                // For a main unit, every local device whose ParentId equals this container is
                // removed as well, and the event asks for a full reload. For any other device the
                // event names only the device's room.
                if (isMain) {
                    //主机
                    List<DaoRoomDeviceBean> devices = roomDeviceDao.queryBuilder().where(DaoRoomDeviceBeanDao.Properties.ParentId.eq
                            (Long.parseLong(containerId)))
                            .list();
                    if (CommonUtils.isNotEmpty(devices)) {
                        List<String> idList = new ArrayList<>();
                        for (DaoRoomDeviceBean device : devices) {
                            idList.add(device.getContainerIdStr());
                        }
                        DeviceDbHelper.deleteRoomDevices(idList);
                    }
                    event.setAllable(true);
                } else {
                    event.setAllable(false);
                    event.setLocationId(roomId);
                }

                // The result is set before finish() so the launching screen sees RESULT_OK, but
                // only when the screen was opened from a device.
                if (isFromDevice) setResult(RESULT_OK, null);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable throwable) {
                String msg = TextUtils.isEmpty(errMsg) ? getString(R.string.device_setting_delete_fail) : errMsg;
                Toast.makeText(EditDeviceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread when the rename screen posts a new name, so later dialog titles and
     * details extras use that name too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReLoadDeviceName(UpdateDeviceNameEvent event) {
        tvEdit.setText(event.getDevicesName());
    }

    /**
     * Fetches container info from the server. An empty result shows a failure toast. Otherwise the
     * first bean and its first device are saved to the local cache, and the saved record opens the
     * details screen.
     */
    private void loadContainerInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("containerId", containerId);
        HttpHelper.getInstance().get(ApiUrls.CONTAINER_INFO, params, new JsonCallback<RoomContainerBean>(this,
                RoomContainerBean.class, null) {
            @Override
            public void onSuccess(List<RoomContainerBean> result) {
                if (result.isEmpty()) {
                    Toast.makeText(EditDeviceActivity.this, getString(R.string
                            .device_setting_info_fail), Toast
                            .LENGTH_SHORT).show();
                } else {
                    //保存到本地数据库
                    RoomContainerBean bean = result.get(0);
                    DaoContainerInfoBean container;
                    container = DeviceDbHelper.saveContainer(bean, bean.getDeviceList().get(0));
                    openDetails(container);
                }
            }

            @Override
            public void onFailure(String errMsg, Call requestHandle, Throwable throwable) {
                String msg = TextUtils.isEmpty(errMsg) ? getString(R.string.device_setting_info_fail) : errMsg;
                Toast.makeText(EditDeviceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the shown name and location text rather than stored values, so renames and room moves
     * made on this screen are included.
     */
    private void openDetails(DaoContainerInfoBean info) {
        Intent intent = new Intent(this, DevicesDetailsActivity.class);
        intent.putExtra("objectInfo", info);
        intent.putExtra("deviceName", tvEdit.getText().toString());
        intent.putExtra("locationName", tvLocation.getText().toString());
        intent.putExtra("containerId", containerId);
        intent.putExtra("isMain", isMain);
        startActivity(intent);
    }
}
