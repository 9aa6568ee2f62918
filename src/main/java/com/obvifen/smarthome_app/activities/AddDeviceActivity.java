/*
 * Lets the user name a scanned device, pick a room and register the device with the server. The
 * launching intent's extras supply the device type, the scan result and whether the device is a
 * gateway. For a gateway, its sub-devices are fetched 200 ms after setup, and the ones picked in a
 * dialog are sent along with the bind request. bindDevice posts to one of three endpoints, writes
 * the returned device and its children to the local DAO, and posts EventBus events so other
 * screens refresh. A success dialog then decides whether to finish only this screen or also call
 * logoutExcept with MainActivity. One shared loading dialog covers each request and is closed in
 * onPreDestroy, together with any pending handler callbacks.
 */
package com.obvifen.smarthome_app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.CircleRoundRoomAdapter;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.GateWayDeviceBean;
import com.obvifen.smarthome_app.db.DaoRoomDeviceBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.events.DeviceStateGetEvent;
import com.obvifen.smarthome_app.events.ReAddDeviceEvent;
import com.obvifen.smarthome_app.events.ReLoadDeviceEvent;
import com.obvifen.smarthome_app.events.ScanSuccessEvent;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.InputLengthFilter;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.dialog.ButtonPanelDialog;
import com.obvifen.smarthome_app.widgets.dialog.GatewayDeviceDialog;
import com.obvifen.smarthome_app.widgets.dialog.LoadingDialog2;
import com.obvifen.smarthome_app.widgets.dialog.listener.DialogButtonListener;
import app.sync.CategorySync;
import com.bumptech.glide.Glide;
import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Values for dismissAction. Because a new int field starts at 0, the success dialog acts as
     * MODE_RETURN_MAIN unless a button chose otherwise.
     */
    private static final int MODE_RETURN_MAIN = 0;
    private static final int MODE_CONTINUE_ADD = 1;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.grid_room)
    GridView gridRoom;
    @BindView(R.id.tag)
    ImageView tag;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * 扫描设备返回结果
     */
    private ScannedDevice scannedDevice = null;
    /**
     * 子设备保存到网关
     * 网关SN
     */
    private String gatewaySn = null;
    /**
     * 是否主设备
     */
    private boolean isMainDevice;

    /**
     * 通用类型定义
     */
    private DaoJsonDeviceBean jsonDevice;

    /**
     * Local device table. A successful bind writes the parent device and any children here.
     */
    private DaoRoomDeviceBeanDao roomDeviceDao;

    /**
     * 当前设备在列表中的位置
     */
    private int selectedChildIndex = 0;
    /**
     * 当前正在添加的设备是扫码添加的设备中的第几个（从1开始）
     */
    private int scanCount = 0;
    /**
     * Runs the delayed gateway sub-device load. onPreDestroy clears it so the load cannot fire
     * after the screen is torn down.
     */
    private Handler handler = new Handler();
    /**
     * Set by a success-dialog button just before dismiss, and read by the dismiss listener.
     */
    private int dismissAction;

    boolean deviceAdded = false;
    /**
     * Stays null until the gateway dialog is dismissed, then holds the user's selection for
     * bindDevice.
     */
    private List<GateWayDeviceBean> gatewayDevices = null;

    @Override
    protected void onPreDestroy()
    {
        super.onPreDestroy();
        // Removes the pending 200 ms gateway load, if it has not run yet, and closes any loading
        // dialog still on screen.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
    }

    @Override
    protected void initViews()
    {
        setContentLayout(R.layout.activity_add_device);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopCenterText(getString(R.string.add_device_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to add, so the screen closes at once.
        if (bundle == null)
        {
            finish();
            return;
        }
        jsonDevice = (DaoJsonDeviceBean) bundle.getSerializable("device");
        // Defaults to 1 when absent, which gives the success dialog a single button.
        scanCount = bundle.getInt("scan_num", 1);
        gatewaySn = bundle.getString("mainDeviceSN");
        isMainDevice = bundle.getBoolean("isMain");
        scannedDevice = (ScannedDevice) bundle.getSerializable("childDevice");
        selectedChildIndex = bundle.getInt("selectedChildIndex");


        // The cursor stays hidden until the first touch. Returning false lets the EditText still
        // handle the touch normally.
        etName.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                etName.setCursorVisible(true);
                return false;
            }
        });
        roomDeviceDao = DatabaseManager.getInstance(this).getRoomDeviceBeanDao();

        InputFilter[] filters =
                {new InputLengthFilter(12, 24)};
        etName.setFilters(filters);
        etName.setCursorVisible(false);

        if (null != jsonDevice)
        {
            // A drawable whose name matches the image's asset name, lowercased, is preferred. A
            // resource id of 0 means none is bundled, so Glide loads the URL instead.
            String imageUrl = jsonDevice.getActualPicture();
            setDeviceName(jsonDevice.getProductName());

            int resourceId = CommonUtils.getResourceId(this,
                    CommonUtils.getAssetName(imageUrl).toLowerCase(Locale
                            .CHINA));
            if (0 != resourceId)
            {
                Glide.with(this).load(resourceId).into(tag);
            } else
            {
                Glide.with(this).load(imageUrl).into(tag);
            }
        } else
        {
            // Without a type in the extras, it is looked up by the scanned vendor and product ids.
            // Binding a non-gateway device later needs this lookup to have succeeded.
            loadDeviceInfo(scannedDevice.vendorId, scannedDevice.productId);
        }

        if (isMainDevice)
        {
            // The sub-device fetch is posted 200 ms later, not run inline during setup.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadGatewayDevices();
                }
            }, 200);
        }
        // A gateway shows its deviceId, which also serves as its MAC address in requests. A
        // sub-device shows its serial number.
        tvCode.setText(isMainDevice ? scannedDevice.deviceId : scannedDevice
                .deviceSn);

        // The room grid adapter is created here, and bindDevice reads the selected room from it.
        roomAdapter = new CircleRoundRoomAdapter(this);
        gridRoom.setAdapter(roomAdapter);
        gridRoom.setOnItemClickListener(this);
    }

    private void setDeviceName(String deviceName)
    {
        etName.setText(deviceName);
    }

    private void loadDeviceInfo(String vendorId, String productId)
    {
        DaoJsonDeviceBean foundDevice = CategorySync.findDevice(vendorId, productId);
        if (null != foundDevice)
        {
            jsonDevice = foundDevice;
            setDeviceName(foundDevice.getProductName());
            String imageUrl = foundDevice.getActualPicture();
            int resourceId = CommonUtils.getResourceId(this,
                    CommonUtils.getAssetName(imageUrl).toLowerCase(Locale
                            .CHINA));
            if (0 != resourceId)
            {
                Glide.with(this).load(resourceId).into(tag);
            } else
            {
                Glide.with(this).load(imageUrl).into(tag);
            }
        }
    }

    /**
     * 房间适配器
     */
    private CircleRoundRoomAdapter roomAdapter;

    @OnClick({R.id.bind_circle_device, R.id.base_top_left})
    public void onBindDevice(View view)
    {
        switch (view.getId())
        {
            case R.id.bind_circle_device:
                String deviceName = etName.getText().toString();
                // An empty name field falls back to the hint text.
                bindDevice(TextUtils.isEmpty(deviceName) ? etName.getHint().toString() : deviceName);
                break;
            case R.id.base_top_left:
                this.finish();
                break;
        }
    }

    private void bindDevice(String deviceName)
    {
        // With no room selected, the tap does nothing, and no loading dialog or request starts.
        final DaoRoomBean room = roomAdapter.getSelectedRoom();
        if (null == room)
        {
            return;
        }

        showLoading();

        String roomId = room.getContainerIdStr();

        String url;
        String vendorId;
        String productId;

        Map<String, String> params = new HashMap<>();

        // Gateway branch: every selected sub-device gets the chosen room id and is sent as one
        // JSON array. deviceList is an empty string when none was picked or the dialog was never
        // closed.
        if (isMainDevice)
        {
            vendorId = scannedDevice.vendorId;
            productId = scannedDevice.productId;
            params.put("macAddress", scannedDevice.deviceId);
            params.put("gatewayAlias", deviceName);
            String deviceList = "";
            if (CommonUtils.isNotEmpty(gatewayDevices))
            {
                for (GateWayDeviceBean bean : gatewayDevices)
                {
                    bean.setRoomId(roomId);
                }
                deviceList = new Gson().toJson(gatewayDevices);
            }
            params.put("deviceList", deviceList);
            url = ApiUrls.ADD_GATEWAY_URL;
        } else
        {
            // For a sub-device, vendorId and productId hold the codes from jsonDevice. The
            // separate vendorId and productId params take jsonDevice's id values instead.
            vendorId = jsonDevice.getVendorCode();
            productId = jsonDevice.getProductCode();
            params.put("deviceSn", scannedDevice.deviceSn);
            params.put("deviceName", deviceName);
            if (!TextUtils.isEmpty(scannedDevice.extendInfo))
            {
                params.put("extendInfo", scannedDevice.extendInfo);
            }
            // 子设备关联网关SN
            if (!jsonDevice.getProtocol().startsWith("WIFI"))
            {
                params.put("gatewaySn", gatewaySn);
            }
            if (!TextUtils.isEmpty(scannedDevice.macAddress))
            {
                params.put("macAddress", scannedDevice.macAddress);
            }
            params.put("vendorId", jsonDevice.getVendorId());
            params.put("productId", jsonDevice.getProductId());
            // 烟草特殊设备，上传到其服务器
            url = "VISUAL".equals(vendorId) && "TOBACCO-TV-01".equals(productId) ?
                    "https://tobacco.example/api/v1.0/device/add"
                    : ApiUrls.ADD_DEVICE_URL;
        }

        // These four params apply to both branches. The room id comes from the selected room, not
        // from the device.
        params.put("roomId", roomId);
        params.put("vendorCode", vendorId);
        params.put("productCode", productId);
        params.put("replacement", "true");

        HttpHelper.getInstance().post(url, params,
                new JsonCallback<DaoRoomDeviceBean>
                        (this, DaoRoomDeviceBean.class, null)
                {
                    @Override
                    public void onSuccess(List<DaoRoomDeviceBean> result)
                    {
                        // An empty reply counts as failure: loading is closed and nothing is
                        // stored.
                        if (!CommonUtils.isNotEmpty(result))
                        {
                            hideLoading();
                            Toast.makeText(AddDeviceActivity.this,
                                    R.string.add_device_failed,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Only the first element is used as the added device. The selected room's
                        // id and name overwrite whatever the server returned before saving.
                        DaoRoomDeviceBean parent = result.get(0);
                        String locationId = room.getContainerIdStr();
                        parent.setRoomId(locationId);
                        parent.setRoomName(room.getContainerName());
                        String containerCategory = parent
                                .getContainerCategory();
                        if (""
                                .equals(containerCategory))
                        {
                            parent.setDefenced(true);
                        }
                        // insertOrReplace overwrites any stored row with the same key, so adding a
                        // device again updates it instead of duplicating it.
                        roomDeviceDao.insertOrReplace(parent);

                        List<DaoRoomDeviceBean> children = parent
                                .getChildrenList();
                        final ReAddDeviceEvent event = new
                                ReAddDeviceEvent();
                        event.setRoomId(locationId);
                        String containerId = parent.getContainerIdStr();
                        // A device with children triggers a room-wide state request (no container
                        // id), then stores all children in one transaction. It then posts a re-add
                        // event with device id "-1".
                        if (CommonUtils.isNotEmpty(children))
                        {
                            for (DaoRoomDeviceBean device : children)
                            {
                                String category = device
                                        .getContainerCategory();
                                if (""
                                        .equals(category))
                                {
                                    device.setDefenced(true);
                                    event.setHasSecurity(true);
                                } else if (""
                                        .equals(category))
                                {
                                    event.setHasNormal(true);
                                }
                            }

                            DeviceStateGetEvent getStateEvent = new
                                    DeviceStateGetEvent();
                            getStateEvent.setContainerId(null);
                            getStateEvent.setRoomId(locationId);
                            EventBus.getDefault().post(getStateEvent);

                            roomDeviceDao.insertOrReplaceInTx(children);

                            event.setDeviceId("-1");
                            EventBus.getDefault().post(event);

                        } else
                        {
                            // A device without children posts a reload event marked as an add for
                            // its room. It then posts the re-add event and a state request for
                            // that container.
                            ReLoadDeviceEvent addEvent = new
                                    ReLoadDeviceEvent();
                            addEvent.setContainerCategory(containerCategory);
                            addEvent.setLocationId(room.getContainerIdStr());
                            addEvent.setAdd(true);
                            EventBus.getDefault().post(addEvent);

                            if (""
                                    .equals(containerCategory))
                            {
                                event.setHasSecurity(true);
                            } else if (""
                                    .equals(containerCategory))
                            {
                                event.setHasNormal(true);
                            }
                            event.setDeviceId(containerId);

                            if (TextUtils.equals("", parent.getContainerType()))
                            {
                                event.setDeviceId(null);
                            } else
                            {
                                event.setDeviceId(containerId);
                            }
                            EventBus.getDefault().post(event);

                            DeviceStateGetEvent deviceStateEvent = new
                                    DeviceStateGetEvent();
                            deviceStateEvent.setContainerId(containerId);
                            deviceStateEvent.setRoomId(locationId);
                            EventBus.getDefault().post(deviceStateEvent);
                        }

                        // Loading is closed before the success dialog opens, so the two never
                        // overlap.
                        hideLoading();
                        // 显示添加成功对话框
                        showAddSuccessDialog();
                    }

                    @Override
                    public void onFailure(String message, Call
                            handle, Throwable error)
                    {
                        hideLoading();
                        if (TextUtils.isEmpty(message))
                        {
                            message = getString(R.string.add_device_failed);
                        }
                        Toast.makeText(AddDeviceActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The dismiss listener first reports selectedChildIndex through ScanSuccessEvent, then acts on
     * dismissAction. With scanCount above 1 there is also a continue button that finishes only
     * this screen.
     */
    public void showAddSuccessDialog()
    {
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                ScanSuccessEvent scanSuccessEvent = new ScanSuccessEvent();
                scanSuccessEvent.position = selectedChildIndex;
                EventBus.getDefault().post(scanSuccessEvent);

                switch (dismissAction)
                {
                    case MODE_RETURN_MAIN:
                        finish();
                        BaseApplication.getInstance().logoutExcept(
                                false, MainActivity.class);
                        break;
                    case MODE_CONTINUE_ADD:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        String addSuccess = getString(R.string.add_device_add_success);

        String returnMain = getString(R.string.add_device_return_main);
        String continueStr = getString(R.string.add_device_add_continue);
        if (scanCount > 1)
        {
            dialog.title(addSuccess)
                    .isTitleShow(false)
                    .showIcon(true)
                    .setIconRes(R.drawable.add_suceess)
                    .btnText(new String[]{returnMain, continueStr}).show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener()
            {
                @Override
                public void onClick()
                {
                    // dismissAction must be set before dismiss(), because the dismiss listener
                    // reads it at once.
                    dismissAction = MODE_RETURN_MAIN;
                    dialog.dismiss();
                }
            }, new DialogButtonListener()
            {
                @Override
                public void onClick()
                {
                    dismissAction = MODE_CONTINUE_ADD;
                    dialog.dismiss();
                }
            }});
        } else
        {
            dialog.title(addSuccess)
                    .btnNum(1)
                    .isTitleShow(false)
                    .showIcon(true)
                    .setIconRes(R.drawable.add_suceess)
                    .btnText(new String[]{returnMain}).show();
            dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener()
            {
                @Override
                public void onClick()
                {
                    dismissAction = MODE_RETURN_MAIN;
                    dialog.dismiss();
                }
            }});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // Selection lives in the adapter, which bindDevice reads through getSelectedRoom.
        roomAdapter.setSelectedPosition(position);
    }

    /**
     * A single-button notice. Dismissing it for any reason posts a reload event for the
     * container's room and category, then finishes and calls logoutExcept with MainActivity.
     */
    public void showAlreadyAddedDialog(final DaoRoomDeviceBean containerBean)
    {
        final ButtonPanelDialog dialog = new ButtonPanelDialog(this);
        dialog.title(this
                .getString(R.string.dialog_tips))
                .btnNum(1)
                .btnText(new String[]{this
                        .getString(R.string.add_device_dialog_ok)})
                .content(this
                        .getString(R.string.add_device_added))
                .show();

        dialog.setButtonListeners(new DialogButtonListener[]{new DialogButtonListener()
        {
            @Override
            public void onClick()
            {
                deviceAdded = true;
                dialog.dismiss();
            }

        }});
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                ReLoadDeviceEvent enevt = new ReLoadDeviceEvent();
                enevt.setContainerCategory(containerBean
                        .getContainerCategory());
                enevt.setLocationId(containerBean.getRoomId());
                enevt.setAdd(true);
                EventBus.getDefault().post(enevt);
                finish();
                BaseApplication.getInstance()
                        .logoutExcept(false, MainActivity.class);
            }
        });
    }

    private void loadGatewayDevices()
    {
        showLoading();

        Map<String, String> params = new HashMap<>();
        // Sub-devices are looked up by the gateway's deviceId, sent as macAddress.
        params.put("macAddress", scannedDevice.deviceId);
        // The anonymous TypeToken subclass keeps the generic type List<GateWayDeviceBean>, which
        // the callback uses to parse the reply.
        Type resultType = new TypeToken<List<GateWayDeviceBean>>()
        {
        }.getType();
        HttpHelper.getInstance().get(ApiUrls.GATEWAY_DEVICES_URL, params,
                new JsonCallback<GateWayDeviceBean>(this, GateWayDeviceBean.class, resultType)
                {
                    @Override
                    public void onSuccess(List<GateWayDeviceBean> result)
                    {
                        // A non-empty list opens the picker, and showGatewayDialog closes the
                        // loading dialog. Otherwise loading is closed here, and gatewayDevices
                        // stays null.
                        if (CommonUtils.isNotEmpty(result))
                        {
                            showGatewayDialog(result);
                        } else
                        {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message, Call handle, Throwable error)
                    {
                        hideLoading();
                    }
                });
    }

    private void showGatewayDialog(List<GateWayDeviceBean> result)
    {
        hideLoading();
        final GatewayDeviceDialog dialog = new GatewayDeviceDialog(this);
        dialog.setDeviceBeans(result);
        // The selection is captured only on dismiss. A bind tapped while the dialog is still open
        // sends whatever gatewayDevices held before.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dlg)
            {
                gatewayDevices = dialog.getSelectedDevices();
            }
        });
        dialog.show();
    }

    private LoadingDialog2 loadingDialog = null;

    /**
     * The dialog is created once and reused, and cannot be cancelled by the user, so it stays
     * until hideLoading. Nothing is shown once the activity is finishing.
     */
    private void showLoading()
    {
        if (!isFinishing())
        {
            if (loadingDialog == null)
            {
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showCentered();
        }
    }

    /**
     * Safe to call repeatedly or before any dialog exists, which the several callback paths rely
     * on.
     */
    private void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }
}
