/*
 * Shows the details of one device passed in through the intent extras and, for devices that report
 * network data, keeps that data current by polling. WIFI_VIDEO cameras are polled through the
 * native library every five seconds, and their answers arrive as WifiEvent and NetworkEvent, which
 * are combined only once both kinds have come in. Other devices are polled over HTTP with a sensor
 * command, and StateBody events carry back the signal strength and Wi-Fi details. Three missed
 * signal replies in a row mark the device as disconnected. Both loops keep repeating only while
 * the network panel is open, and onPreDestroy clears them.
 */
package com.obvifen.smarthome_app.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoJsonDeviceBean;
import com.obvifen.smarthome_app.daobeans.DaoSensorBean;
import com.obvifen.smarthome_app.events.cameras.NetworkEvent;
import com.obvifen.smarthome_app.events.cameras.WifiEvent;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.model.StateBody;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;

import app.sync.CategorySync;
import com.bumptech.glide.Glide;
import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

/**
 * Both Handler fields are created without an explicit Looper, so they use the looper of the thread
 * that builds the activity (the main thread). That thread is also where the EventBus MAIN
 * subscribers run, so all the shared flags below are touched from one thread.
 */
@SuppressLint("HandlerLeak")
public class DevicesDetailsActivity extends BaseActivity {
    // Message codes handled by signalHandler
    public static final int MSG_REQUEST_SIGNAL = 0;
    public static final int MSG_CHECK_SIGNAL = 1;
    public static final int MSG_REQUEST_NET_INFO = 2;
    private DaoContainerInfoBean containerInfo;
    private String containerId = "";
    /**
     * The sensor whose reports carry comma-separated Wi-Fi details. It must stay a final field
     * with a literal value, because onYunbaBack uses it as a switch case label.
     */
    private final String wifiSensorSn = "01000000FF";
    /**
     * The sensor whose reports carry the signal strength as integer text. Like wifiSensorSn, it is
     * also a switch case constant.
     */
    private final String signalSensorSn = "01C2000000";
    private String deviceSn = "";
    /**
     * Both ids are filled in by loadSensors. If no matching sensor exists, they stay empty and
     * requests are sent with an empty sensorId.
     */
    private String signalSensorId = "";
    private String wifiInfoSensorId = "";
    private final int WIFI_POLL_WHAT = 911;
    @BindView(R.id.img_device)
    ImageView imgDevice;
    @BindView(R.id.iv_pull)
    ImageView ivPull;
    @BindView(R.id.text_position_device)
    RoundTextView textPositionDevice;
    @BindView(R.id.text_code_device)
    TextView textCodeDevice;
    @BindView(R.id.text_type_device)
    TextView textTypeDevice;
    @BindView(R.id.text_serial_device)
    TextView textSerialDevice;
    @BindView(R.id.text_hardware_device)
    TextView textHardwareDevice;
    @BindView(R.id.tv_connect_status)
    TextView tvConnectStatus;
    @BindView(R.id.tv_singnal)
    TextView tvSingnal;
    @BindView(R.id.lly_singnal)
    LinearLayout llySingnal;
    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.lly_ssid)
    LinearLayout llySsid;
    @BindView(R.id.tv_net_mode)
    TextView tvNetMode;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.lly_ip)
    LinearLayout llyIp;
    @BindView(R.id.tv_subnet)
    TextView tvSubnet;
    @BindView(R.id.lly_subnet)
    LinearLayout llySubnet;
    @BindView(R.id.tv_ap)
    TextView tvAp;
    @BindView(R.id.lly_ap)
    LinearLayout llyAp;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.lly_net_information)
    LinearLayoutCompat llyNetInformation;
    @BindView(R.id.lly_net_information_des)
    LinearLayout llyNetInformationDes;
    @BindView(R.id.lly_net_mode)
    LinearLayout llyNetMode;
    private boolean isMainDevice;
    private String protocol;
    /**
     * Each poll message sends one native request and re-posts itself five seconds later, but only
     * while the network panel is visible. Once the panel closes the loop ends, and onClick starts
     * it again.
     */
    private Handler wifiPollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WIFI_POLL_WHAT) {
                requestSystemParams();
                // Visibility is checked after the request, so the first message posted from
                // initData still sends one request even while the panel is closed.
                if (llyNetInformation.getVisibility() == View.VISIBLE) {
                    wifiPollHandler.sendEmptyMessageDelayed(WIFI_POLL_WHAT, 5 * 1000);
                }
            }
        }
    };

    /**
     * The native call runs on the application's executor instead of the main thread. Its results
     * are not returned here; the activity updates only through its event subscribers.
     */
    private void requestSystemParams() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPGetSystemParams(deviceSn, 4);
            }
        };
        BaseApplication.getInstance().getExecutor().execute(task);
    }

    /**
     * Cleared whenever a signal request is sent, set by a signal reply in onYunbaBack, and read by
     * the check five seconds later.
     */
    private boolean signalReceived = false;

    /**
     * Scans the container's sensors for the two known serials; if a serial appears twice, the
     * later sensor's id wins. Only the signal sensor decides whether the network panel header is
     * shown and polling starts.
     */
    private void loadSensors(String containerId) {
        boolean hasSingnalSensor = false;
        List<DaoSensorBean> sensors = DeviceDbHelper.querySensorsByContainer(containerId);
        for (DaoSensorBean bean : sensors) {
            if (bean.getSensorSn().equals(signalSensorSn)) {
                signalSensorId = bean.getSensorId();
                hasSingnalSensor = true;
            }
            if (bean.getSensorSn().equals(wifiSensorSn)) {
                wifiInfoSensorId = bean.getSensorId();
            }
        }
        if (hasSingnalSensor) {
            llyNetInformationDes.setVisibility(View.VISIBLE);
            // Asks for Wi-Fi info and starts the signal loop.
            signalHandler.sendEmptyMessage(MSG_REQUEST_NET_INFO);
            tvNetMode.setText(R.string.device_info_wlan);
        } else {
            llyNetInformationDes.setVisibility(View.GONE);
        }
    }

    /**
     * It runs on the main thread, as do the EventBus replies, so signalReceived is reset before
     * any reply to the new request can be handled.
     */
    public Handler signalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cycle: NET_INFO posts REQUEST_SIGNAL after one second, REQUEST_SIGNAL posts
            // CHECK_SIGNAL after five seconds, and CHECK_SIGNAL posts REQUEST_SIGNAL after another
            // five seconds while the panel is open.
            switch (msg.what) {
                case MSG_REQUEST_SIGNAL:
                    // Dropping pending requests keeps a single request in flight even when the
                    // loop was started from more than one place.
                    removeMessages(MSG_REQUEST_SIGNAL);
                    requestSensorData(signalSensorId);
                    sendEmptyMessageDelayed(MSG_CHECK_SIGNAL, 5 * 1000);
                    signalReceived = false;
                    break;
                case MSG_CHECK_SIGNAL:
                    removeMessages(MSG_CHECK_SIGNAL);
                    if (!signalReceived) {
                        // Example: three checks pass without a reply, so the count reaches 3 and
                        // the device shows as disconnected. Further misses keep the count at or
                        // above 3, so every later check sets the disconnected state again.
                        missedSignalCount++;
                    }
                    // after three unanswered polls the device counts as disconnected
                    if (missedSignalCount >= 3) {
                        tvConnectStatus.setText(getString(R.string.device_info_undisconnect));
                        signalLost = true;
                        setNetDetailsVisible(false);
                    }
                    // When the panel is hidden the cycle stops here, and onClick restarts it by
                    // posting REQUEST_SIGNAL.
                    if (llyNetInformation.getVisibility() == View.VISIBLE) {
                        sendEmptyMessageDelayed(MSG_REQUEST_SIGNAL, 5 * 1000);
                    }
                    break;
                case MSG_REQUEST_NET_INFO:
                    requestSensorData(wifiInfoSensorId);
                    // NET_INFO is also sent by onYunbaBack after a lost signal comes back. This
                    // check stops that from starting a second signal cycle alongside a running
                    // one.
                    if (!hasMessages(MSG_REQUEST_SIGNAL) && !hasMessages(MSG_CHECK_SIGNAL)) {
                        sendEmptyMessageDelayed(MSG_REQUEST_SIGNAL, 1 * 1000);
                    }
                    break;
            }
        }
    };
    /**
     * Counts missed checks since the last signal reply. It is only ever reset to 0, and only by a
     * signal reply.
     */
    int missedSignalCount = 0;
    /**
     * Set when the missed count reaches 3. The first signal reply after that clears it and asks
     * for the Wi-Fi details again.
     */
    private boolean signalLost = false;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_devices_details);
        applyStatusBarStyle(R.color.value_EDEDEE, this);
        setTopLeftImage(R.drawable.btn_return_circle);
        setTopCenterText(getString(R.string.device_info_title));
    }

    /**
     * An intent without containerInfo, or with a vendor and product code unknown to CategorySync,
     * closes the activity before any view is filled.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        String locationName = "";
        Bundle bundle = getIntent().getExtras();
        boolean insideDeviceOpen = false;
        if (bundle != null) {
            containerInfo = bundle.getParcelable("objectInfo");
            locationName = bundle.getString("locationName");
            insideDeviceOpen = bundle.getBoolean("fromDevices", false);
            containerId = bundle.getString("containerId");
            isMainDevice = bundle.getBoolean("isMain", false);
        }

        if (containerInfo == null) {
            finish();
            return;
        }

        String vendorCode = containerInfo.getVendorCode();
        String productCode = containerInfo.getProductCode();
        DaoJsonDeviceBean product = CategorySync.findDevice(vendorCode, productCode);
        if (product == null) {
            //数据错误，取不到数据的时候不能装数据
            finish();
            return;
        }
        String deviceName = product.getProductName();
        String pictureUrl = product.getActualPicture();
        // Looks for a bundled drawable named after the picture's asset name in lower case. A resId
        // of 0 means there is none, so the picture URL is loaded instead.
        int resId = CommonUtils.getResourceId(this, CommonUtils.getAssetName(pictureUrl).toLowerCase());
        if (resId != 0) {
            Glide.with(this).load(resId).into(imgDevice);
        } else {
            Glide.with(this).load(pictureUrl).into(imgDevice);
        }
        textPositionDevice.setText(locationName);
        textCodeDevice.setText(product.getVendorName());
        textTypeDevice.setText(deviceName);
        protocol = containerInfo.getProtocol();
        deviceSn = containerInfo.getDeviceSn();
        textSerialDevice.setText(deviceSn);
        textHardwareDevice.setText(containerInfo.getSoftwareVersion());
        // The detail rows stay hidden until the first reply supplies real values.
        setNetDetailsVisible(false);
        // WIFI_VIDEO cameras other than view id "1052" use native polling. Among the remaining
        // main or WIFI_VIDEO devices, only product GZ3200 reads its sensors and the rest show no
        // network data. Non-main devices on other protocols always read their sensors.
        if (isMainDevice || "WIFI_VIDEO".equals(protocol)) {
            if ("WIFI_VIDEO".equals(protocol) && !"1052".equals(product.getViewId())) {
                wifiPollHandler.sendEmptyMessage(WIFI_POLL_WHAT);
                // For cameras, the panel header is shown only when the screen was opened with the
                // fromDevices flag.
                llyNetInformationDes.setVisibility(insideDeviceOpen ? View.VISIBLE : View.GONE);
                llySingnal.setVisibility(View.GONE);
            } else if ("GZ3200".equals(productCode)) {
                loadSensors(containerId);
            }
        } else {
            loadSensors(containerId);
        }
    }

    @OnClick({R.id.lly_net_information_des, R.id.base_top_left, R.id.lly_singnal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_net_information_des:
                // Toggles the panel and turns the arrow to match: 180 degrees while open, 0 while
                // closed.
                boolean isVisible = llyNetInformation.getVisibility() == View.VISIBLE;
                if (isVisible) {
                    ivPull.setRotation(0);
                    llyNetInformation.setVisibility(View.GONE);
                } else {
                    ivPull.setRotation(180);
                    llyNetInformation.setVisibility(View.VISIBLE);
                    // The scroll is posted with a short delay so it runs after the newly shown
                    // panel has been laid out.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 50);

                    // Restarts whichever polling loop belongs to the protocol, since the loops
                    // stop once the panel closes. The hasMessages checks keep a loop that is still
                    // pending from being doubled.
                    if ("WIFI_VIDEO".equals(protocol)) {
                        if (!wifiPollHandler.hasMessages(WIFI_POLL_WHAT)) {
                            wifiPollHandler.sendEmptyMessage(WIFI_POLL_WHAT);
                        }
                    } else {
                        boolean hasMsg = signalHandler.hasMessages(MSG_REQUEST_SIGNAL) || signalHandler.hasMessages(MSG_CHECK_SIGNAL);
                        if (!hasMsg) {
                            signalHandler.sendEmptyMessageDelayed(MSG_REQUEST_SIGNAL, 1 * 1000);
                        }
                    }
                }
                break;
            case R.id.base_top_left:
                finish();
                break;
        }
    }

    /**
     * The signal row is always hidden for WIFI_VIDEO devices, because their status comes from
     * camera events that carry no signal value.
     */
    private void setNetDetailsVisible(boolean visible) {
        llyNetMode.setVisibility(visible ? View.VISIBLE : View.GONE);
        llySingnal.setVisibility(visible ? View.VISIBLE : View.GONE);
        llySsid.setVisibility(visible ? View.VISIBLE : View.GONE);
        llyIp.setVisibility(visible ? View.VISIBLE : View.GONE);
        llySubnet.setVisibility(visible ? View.VISIBLE : View.GONE);
        llyAp.setVisibility(visible ? View.VISIBLE : View.GONE);
        if ("WIFI_VIDEO".equals(protocol)) {
            llySingnal.setVisibility(View.GONE);
        }
    }

    /**
     * Sends command 1041 to the given sensor. Both callbacks are empty, so the reply data is used
     * only when it comes back as a StateBody event.
     */
    private synchronized void requestSensorData(String sensorId) {
        Map<String, String> param = new HashMap<>();
        param.put("sensorId", sensorId);
        param.put("cmdId", "1041");
        HttpHelper.getInstance().post(ApiUrls.SENSOR_COMMAND, param, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> datas) {
            }

            @Override
            public void onFailure(String msg, Call handle, Throwable throwable) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYunbaBack(StateBody event) {
        if (event.deviceSn.equals(deviceSn)) {
            switch (event.sensorSn) {
                case wifiSensorSn:
                    tvConnectStatus.setText(getString(R.string.device_info_connected));
                    String metaData = event.metaData;
                    String[] wifiInfoValues = metaData.split(",");
                    tvSsid.setText(wifiInfoValues[0]);
                    tvAp.setText(wifiInfoValues[1]);
                    tvSubnet.setText(wifiInfoValues[2]);
                    tvIp.setText(wifiInfoValues[3]);
                    if (wifiInfoValues.length >= 5) {
                        String netMode = wifiInfoValues[4];
                        try {
                            int mode = Integer.parseInt(netMode);
                            tvNetMode.setText(mode == 10 ? R.string.device_info_wireless_connected : R.string.device_info_wire_connected);
                        } catch (NumberFormatException e) {
                        }
                    }
                    break;
                case signalSensorSn:
                    tvConnectStatus.setText(getString(R.string.device_info_connected));
                    signalReceived = true;
                    missedSignalCount = 0;
                    int signalDb = Integer.parseInt(event.metaData);
                    // signal in db: above -50 strong, above -70 weak, otherwise the connected label
                    int resId = signalDb <= -50 ? R.string.device_info_weak : R.string.device_info_strong;
                    resId = signalDb <= -70 ? R.string.device_info_connected : resId;
                    // The bounds belong to the weaker band: -50 gives weak and -70 gives the
                    // connected label, so a value of -60 shows as the weak label followed by
                    // "(-60db)".
                    tvSingnal.setText(getString(resId) + "(" + event.metaData + "db)");
                    // The first reply after a loss refreshes the Wi-Fi details too, since they may
                    // have changed while the device was unreachable.
                    if (signalLost) {
                        signalLost = false;
                        signalHandler.sendEmptyMessage(MSG_REQUEST_NET_INFO);
                    }
                    break;
            }
            //有任意一个值反了，需要更新界面
            setNetDetailsVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraWifiEvent(WifiEvent event) {
        wifiEventReceived = false;
        wifiEnabled = event.getEnable() == 1;
        event.getAuthType();
        String ssid = event.getSsid();
        if (wifiEnabled) {
            tvSsid.setText(ssid);
        }
        wifiEventReceived = true;
        refreshConnectionStatus();
    }

    /**
     * Nothing happens until both camera events have arrived at least once. Because the received
     * flags are never left false, each later event refreshes the status using the latest values
     * from the other event.
     */
    private void refreshConnectionStatus() {
        if (wifiEventReceived && netEventReceived) {
            String ipLink = getString(wifiEnabled ? R.string.device_info_wireless_connected : R.string.device_info_wire_connected);
            tvConnectStatus.setText(netConnected ? R.string.device_info_connected : R.string.device_info_undisconnect);
            tvNetMode.setText(netConnected ? ipLink : "");
            setNetDetailsVisible(netConnected);
        }
    }

    /**
     * The network event sets this from whether the IP address is non-empty, and
     * refreshConnectionStatus uses it to choose between the connected and disconnected display.
     */
    private boolean netConnected = false;
    private boolean wifiEnabled = false;
    private boolean wifiEventReceived = false;
    private boolean netEventReceived = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraNetWorkEvent(NetworkEvent event) {
        netEventReceived = false;
        String ipAddress = event.getIpAddr();
        String netMask = event.getNetMask();
        String gateway = event.getGateWay();
        netConnected = !TextUtils.isEmpty(ipAddress);
        tvAp.setText(netConnected ? gateway : "");
        tvSubnet.setText(netConnected ? netMask : "");
        tvIp.setText(netConnected ? ipAddress : "");
        tvSingnal.setText("");
        if (!netConnected) {
            tvSsid.setText("");
        }
        netEventReceived = true;
        refreshConnectionStatus();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        wifiPollHandler.removeCallbacksAndMessages(null);
        signalHandler.removeCallbacksAndMessages(null);
    }

}
