/*
 * Shows one device chosen for adding and routes the user to the matching setup flow. initData
 * reads the device from the intent and uses its protocol, product code and view id to decide which
 * buttons show and what they say. For one view id it also starts an EzvizTasks camera add with a
 * spinning status icon. The main button opens network setup, a Wi-Fi screen, or a lookup of
 * compatible main devices; the side button opens setup in non-WLAN mode or a scanner. Camera add
 * results arrive in onEvent, which opens AddDeviceActivity, shows an error, or restores the
 * buttons.
 */
package com.obvifen.smarthome_app.activities;

import static com.obvifen.smarthome_app.ApiUrls.DEVICE_LIST_URL;
import static com.obvifen.smarthome_app.ApiUrls.ROOT_PARENT_ID;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import app.events.ezviz.AddToEzvizEventListener;
import app.ezviz.EzvizTasks;
import okhttp3.Call;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.daobeans.SensorBean;
import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.qr.CaptureActivity;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealityDeviceActivity extends BaseActivity implements AddToEzvizEventListener {

    @BindView(R.id.add_circle_lan)
    RoundTextView addCircleLan;
    @BindView(R.id.add_circle_room)
    RoundTextView addCircleRoom;
    @BindView(R.id.tag)
    ImageView tag;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_vender_id)
    TextView tvVenderId;
    @BindView(R.id.vsub_ys_state)
    ViewStub vsubYsState;

    /**
     * Protocol of childDevice, compared with WIFI and WIFI_VIDEO to pick a route and with each
     * sensor's protocol to find main devices.
     */
    private String protocol;
    private DaoJsonDeviceBean childDevice;
    /**
     * Passed to EnterNetworkWayActivity only for WLAN devices: true from the main button, false
     * from the side button.
     */
    private boolean isWlan;
    /**
     * Tag sent with the add event and checked in onEvent, so events for other screens are ignored.
     */
    private final String activityName = RealityDeviceActivity.class.getName();
    //是否是共用的主设备
    private boolean isSameParent = false;
    //特殊设备是否共用wlan
    private boolean isWlanDevice = false;
    //产品id
    private String viewId = "";
    // 萤石云添加状态
    private View ysStateView = null;
    /**
     * statusImage and statusText exist only after the status stub is inflated, so their users
     * check statusImage or ysStateView first.
     */
    private ImageView statusImage;
    private TextView statusText;
    // 萤石摄像头属性动画
    private ObjectAnimator rotateAnimator = null;
    // 萤石摄像头序列号
    private String ysSerialNo = null;
    // 萤石摄像头验证码
    private String ysSerialCode = null;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_reality);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no device to show, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        // A QR-code launch gives the main button the next-step label instead of the add label.
        boolean isQrcode = bundle.getBoolean("qr_vCode_pCode", false);
        childDevice = (DaoJsonDeviceBean) bundle.getSerializable("childDevice");
        String btnText = getString(R.string.category_device_add);
        if (isQrcode) {
            btnText = getString(R.string.category_device_next);
        }
        if (null != childDevice) {
            protocol = childDevice.getProtocol();
            // A device whose parent id is ROOT_PARENT_ID is sent straight to network setup when
            // the main button is pressed.
            isSameParent = childDevice.getParentId().equals(ROOT_PARENT_ID);
            String productName = childDevice.getProductName();
            //设备型号
            String productModel = childDevice.getDescription();
            //产品id
            viewId = childDevice.getViewId();
            // The WIFI_VIDEO protocol or the GZ3200 product code marks a WLAN device: the side
            // button appears unless the view id is 1044, and the main button gets the WLAN label.
            if ("WIFI_VIDEO".equals(protocol) || childDevice.getProductCode().equals("GZ3200")) {
                isWlanDevice = true;
                if (!("1044".equals(viewId))) {
                    addCircleLan.setVisibility(View.VISIBLE);
                }
                btnText = getString(R.string.category_device_add_wlan);
            }

            // For view id 1052, the status stub is inflated, both buttons are hidden, and the add
            // request starts at once with the serial number and code from the intent; the outcome
            // arrives through onEvent.
            if ("1052".equals(viewId)) {
                // 萤石摄像机
                ysStateView = vsubYsState.inflate();
                statusImage = (ImageView) ysStateView.findViewById(R.id.iv_ys_state);
                statusText = (TextView) ysStateView.findViewById(R.id.tv_ys_state);
                addCircleRoom.setVisibility(View.INVISIBLE);
                addCircleLan.setVisibility(View.INVISIBLE);
                ysSerialNo = bundle.getString("ysCameraSerialNo", "");
                ysSerialCode = bundle.getString("ysCameraSerialCode", "");
                // 启动动画
                startRotateAnimation();
                // 请求数据
                EzvizTasks.addDevice(new AddToEzvizEvent(activityName,
                        childDevice, ysSerialNo, ysSerialCode), this);
            }
            addCircleRoom.setText(btnText);

            tvProductName.setText(productName);
            setTopCenterText(productName);
            tvVenderId.setText(productModel);

            // If a bundled drawable matches the picture's asset name, it is loaded locally; a
            // resource id of 0 means no match, so the URL is loaded instead.
            String imgUrl = childDevice.getActualPicture();
            int resId = CommonUtils.getResourceId(this,
                    CommonUtils.getAssetName(imgUrl).toLowerCase());
            if (resId != 0) {
                Glide.with(this).load(resId).into(tag);
            } else {
                Glide.with(this).load(imgUrl).into(tag);
            }
        } else {
            // A bundle without a childDevice also closes the screen.
            finish();
        }
    }

    @OnClick({R.id.add_circle_room, R.id.add_circle_lan, R.id.base_top_left})
    public void onHandleClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.add_circle_room:
                //直连设备
                if ("WIFI".equals(protocol) || "WIFI_VIDEO".equals(protocol) || isSameParent) {
                    isWlan = true;
                    openNetworkWay();
                } else if ("1050".equals(viewId)) {
                    //无主设备连接
                    intent = new Intent(this, ConnectWifiActivity.class);
                    intent.putExtra("childDevice", childDevice);
                    startActivity(intent);
                } else {
                    //子设备需要主设备
                    loadMainDevices();
                }
                break;
            case R.id.add_circle_lan:
                // View id 1059 opens the QR scanner instead of network setup.
                if ("1059".equals(viewId)) {
                    startActivity(new Intent(this, CaptureActivity.class));
                } else {
                    isWlan = false;
                    openNetworkWay();
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择配网方式页面
     */
    private void openNetworkWay() {
        Intent intent = new Intent();
        intent.setClass(RealityDeviceActivity.this, EnterNetworkWayActivity.class);
        intent.putExtra("childDevice", childDevice);
        // isWlan is sent only for WLAN devices, so other devices never carry that extra; the
        // camera serial number and code are forwarded only when both are non-empty.
        if (isWlanDevice) {
            intent.putExtra("isWlan", isWlan);
        }
        if (!TextUtils.isEmpty(ysSerialNo) && !TextUtils.isEmpty(ysSerialCode)) {
            intent.putExtra("ysCameraSerialNo", ysSerialNo);
            intent.putExtra("ysCameraSerialCode", ysSerialCode);
        }
        startActivity(intent);
    }

    /**
     * 加载主设备列表
     */
    private void loadMainDevices() {
        // The TypeToken gives the callback the full List<DeviceInfoBean> type, so the reply is
        // parsed as a list.
        Type listType = new TypeToken<List<DeviceInfoBean>>() {
        }.getType();
        HttpHelper.getInstance().get(DEVICE_LIST_URL, new HashMap<String, String>(),
                new JsonCallback<DeviceInfoBean>(this, DeviceInfoBean.class, listType) {
                    @Override
                    public void onSuccess(List<DeviceInfoBean> results) {
                        // A null result becomes an empty list, which sends chooseMainDevice to
                        // NoMainActivity.
                        if (null == results) {
                            results = new ArrayList<>();
                        }
                        chooseMainDevice(results);
                    }

                    @Override
                    public void onFailure(String responseBody, Call requestHandle, Throwable error) {
                        String errorMessage = TextUtils.isEmpty(responseBody) ?
                                getString(R.string.category_device_main_fail) : responseBody;
                        Toast.makeText(RealityDeviceActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * 查找是否有兼容的主设备,并选择
     *
     * @param deviceList 返回的主设备列表
     */
    private void chooseMainDevice(List<DeviceInfoBean> deviceList) {
        ArrayList<DeviceInfoBean> mainDevices = new ArrayList<>();
        // A device counts as a main device when any of its sensors has the child's protocol, and
        // the inner break adds it only once. Example: for child protocol P, a device with sensors
        // of protocols Q and P is added once.
        for (DeviceInfoBean device : deviceList) {
            List<SensorBean> sensorBeanList = device.getSensorList();
            if (CommonUtils.isNotEmpty(sensorBeanList)) {
                for (SensorBean sensorBean : sensorBeanList) {
                    String deviceProtocol = sensorBean.getProtocol();
                    if (!TextUtils.isEmpty(deviceProtocol) && deviceProtocol.equals(protocol)) {
                        mainDevices.add(device);
                        break;
                    }
                }
            }
        }
        int deviceCount = mainDevices.size();
        Intent intent = new Intent();
        intent.putExtra("childDevice", childDevice);
        // No match opens NoMainActivity, exactly one goes straight to network setup with that
        // device, and two or more open a selection list.
        if (deviceCount == 0) {
            //无主设备
            intent.setClass(this, NoMainActivity.class);
        } else if (deviceCount == 1) {
            //直连设备
            intent.setClass(this, EnterNetworkWayActivity.class);
            // The cast selects the Serializable overload of putExtra for the single device.
            intent.putExtra("mainDevice", (Serializable) mainDevices.get(0));
        } else {
            //主设备为多个
            intent.setClass(this, SelectMainDeviceActivity.class);
            intent.putExtra("mainDeviceList", mainDevices);
        }
        startActivity(intent);
    }

    @Override
    protected void onPreDestroy() {
        // Cancels the pending camera add task and stops the spinner as the screen goes away.
        super.onPreDestroy();
        EzvizTasks.cancelAddTask();
        stopRotateAnimation();
    }

    // ------------萤石摄像头添加回调------------------
    @Override
    public void onEvent(AddToEzvizEvent event) {
        // Events tagged with another activity's name are ignored.
        if (activityName.equals(event.getActivityName())) {
            int ezvizCode = event.getEzvizCode();
            switch (ezvizCode) {
                // 请求成功
                case EzvizTasks.RESULT_DEVICE_ADDED:
                    // 添加智能家居的数据
                    ScannedDevice device = new ScannedDevice();
                    // On success, the serial number and the product data go into a ScannedDevice,
                    // the verification code is stored as JSON in extendInfo, and AddDeviceActivity
                    // opens while this screen closes.
                    device.deviceSn = event.getSerialNo();
                    device.deviceName = childDevice.getProductName();
                    device.productId = childDevice.getProductId();
                    device.vendorId = childDevice.getVendorId();
                    Map<String, String> extendInfoMap = new HashMap<>();
                    extendInfoMap.put("fluortieCheckCode", event.getSerialCode());
                    device.extendInfo = new Gson().toJson(extendInfoMap);
                    /* 参数extendInfo Json格式为：
                     * {
                     *      "fluortieCheckCode":"XXXXXX" // 萤石云摄像头SerialCode
                     * }
                     */
                    Intent intent = new Intent(RealityDeviceActivity.this, AddDeviceActivity.class);
                    intent.putExtra("childDevice", device);
                    intent.putExtra("device", childDevice);
                    intent.putExtra("isMain", false);
                    startActivity(intent);
                    finish();
                    break;
                // 摄像头已存在
                case EzvizTasks.RESULT_FAILED_RETRY:
                    showEzvizError(R.string.ezviz_camera_added_other);
                    break;
                // An offline result hides the status view and brings the buttons back.
                case EzvizTasks.RESULT_FAILED_OFFLINE:
                    restoreAddState();
                    break;
                default://其他错误
                    showEzvizError(R.string.net_error);
                    break;
            }
        }
    }

    // 开始旋转动画
    private void startRotateAnimation() {
        if (statusImage != null) {
            // Each turn takes 1000 ms and repeats without end until stopRotateAnimation cancels
            // it.
            rotateAnimator = ObjectAnimator.ofFloat(statusImage,
                    "rotation", 0.0f, 360.0f).setDuration(1000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }

    }

    // 停止旋转动画
    private void stopRotateAnimation() {
        // Only a running animator is cancelled and cleared, so a second call does nothing.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    // 恢复按钮初始状态
    private void restoreAddState() {
        stopRotateAnimation();
        if (ysStateView != null) {
            ysStateView.setVisibility(View.GONE);
        }
        addCircleRoom.setVisibility(View.VISIBLE);
        // When the buttons are restored, the side button stays hidden for product code CS-C2.
        if (!"CS-C2".equals(childDevice.getProductCode())) {
            addCircleLan.setVisibility(View.VISIBLE);
        }
    }

    // 显示错误信息
    private void showEzvizError(int res) {
        // Does nothing if the status view was never inflated; otherwise it replaces the spinner
        // with the message in the error colour.
        if (ysStateView != null) {
            stopRotateAnimation();
            statusImage.setVisibility(View.GONE);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.value_f77654));
            statusText.setText(res);
        }
    }
}
