/*
 * Three pieces of state tie the worker steps together. configJson and probeJson are built once and
 * reused on later scans. deviceAddress, set from the config start result, is what probeDevices
 * compares each probed LAN address against. Every smartHomeApi call runs on the worker thread, and
 * the paired result crosses back to the inherited handler, where scannedDevices and the bubbles
 * are changed. startScanning and stopScanning only queue worker messages.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.broadlink.smarthome.BLSmartHomeAPI;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3DeviceInfoBean;
import com.obvifen.smarthome_app.daobeans.rm3beans.Rm3ProbeResultBean;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the Broadlink flow on a worker HandlerThread. It starts config, probes every 5 seconds, and
 * pairs the first matching device. The paired info is then handed to handler.
 */
public class RM3ScanDeviceActivity extends BaseScanDeviceActivity {

    /**
     * The first three codes go to the worker handler; MSG_PAIR_RESULT goes to the inherited main
     * handler.
     */
    private static final int MSG_START_CONFIG = 6001;
    private static final int MSG_CANCEL_CONFIG = 6002;
    private static final int MSG_PROBE = 6003;
    private static final int MSG_PAIR_RESULT = 6666;

    private static final String CMD_CONFIG_START = "ConfigStart";
    private static final String CMD_CONFIG_CANCEL = "ConfigCancel";
    private static final String CMD_PROBE = "DeviceProbe";
    private static final String CMD_PAIR = "DevicePair";

    private BLSmartHomeAPI smartHomeApi;
    private DaoWifiBean wifiBean;
    private String deviceAddress;
    private HandlerThread handlerThread;
    private Handler workerHandler = null;
    /**
     * Returning true marks every message as handled, so the worker Handler's own handleMessage is
     * never called.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_CONFIG:
                    setConfigRunning(true);
                    break;
                case MSG_CANCEL_CONFIG:
                    setConfigRunning(false);
                    break;
                case MSG_PROBE:
                    // The next probe is queued before this one runs, so probing repeats about
                    // every 5 seconds until MSG_PROBE is removed, and it keeps repeating after a
                    // device has been paired.
                    getWorkerHandler().sendEmptyMessageDelayed(MSG_PROBE, 5000);
                    probeDevices();
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Creates the thread and handler on first use. After onScanDestroyed clears workerHandler, a
     * later call would start a new thread.
     */
    private Handler getWorkerHandler() {
        if (workerHandler == null) {
            handlerThread = new HandlerThread("RM3ScanDevice");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper(), handlerCallback);
        }
        return workerHandler;
    }

    private String configJson = null;
    private String probeJson = null;
    private long addDelay = 0;

    public RM3ScanDeviceActivity() {
        // deviceAddress is never null: it starts empty, and every branch of setConfigRunning(true)
        // assigns a string.
        deviceAddress = "";
    }

    @Override
    public void initScanner() {
        smartHomeApi = ((BaseApplication) getApplication()).getSmartHomeApi();
        wifiBean = (DaoWifiBean) getIntent().getExtras().getSerializable("wifiDao");
        remainingSeconds = 60;
        tvScanToast.setText(getString(R.string.scan_device_device));
    }

    @Override
    public void startScanning() {
        getWorkerHandler().sendEmptyMessage(MSG_START_CONFIG);
    }

    @Override
    public void stopScanning() {
        // Removing a queued cancel before sending a new one keeps at most one cancel pending.
        // Pending probes are removed afterwards, so the 5 second loop stops, but a probe already
        // running on the worker still finishes.
        if (getWorkerHandler().hasMessages(MSG_CANCEL_CONFIG)) {
            getWorkerHandler().removeMessages(MSG_CANCEL_CONFIG);
        }
        getWorkerHandler().sendEmptyMessage(MSG_CANCEL_CONFIG);
        if (getWorkerHandler().hasMessages(MSG_PROBE)) {
            getWorkerHandler().removeMessages(MSG_PROBE);
        }
    }

    @Override
    public boolean hasMoreDevices() {
        return false;
    }

    @Override
    public ScanFinishDialogBean buildFinishDialogBean() {
        scanAdapter.scanFinished = true;
        ScanFinishDialogBean scanFinishDialogBean = new ScanFinishDialogBean();
        scanFinishDialogBean.title = getString(R.string.scan_device_fail_device_wifi);
        scanFinishDialogBean.content = getString(R.string.scan_device_fail_descr_device_wifi);
        return scanFinishDialogBean;
    }

    @Override
    protected void handleExtraMessage(Message msg) {
        if (msg.what == MSG_PAIR_RESULT) {
            // msg.obj is the paired info set by pairDevice. A did that is already listed stops
            // here, so pairing the same device again on later probes adds nothing.
            Rm3DeviceInfoBean rm3DeviceInfoBean = (Rm3DeviceInfoBean) msg.obj;
            String did = rm3DeviceInfoBean.getDid();
            for (ScannedDevice d : scannedDevices) {
                if (d.deviceSn.equals(did)) {
                    return;
                }
            }
            ScannedDevice scannedDevice = new ScannedDevice();
            scannedDevice.deviceSn = did;
            Map<String, Object> map = new HashMap<>(1);
            map.put("devicePairedInfo", rm3DeviceInfoBean);
            // extendInfo wraps the whole paired info under "devicePairedInfo", serialized by Gson.
            scannedDevice.extendInfo = new Gson().toJson(map);
            scannedDevice.deviceName = parentDevice.getProductName();
            scannedDevice.productId = parentDevice.getProductId();
            scannedDevice.vendorId = parentDevice.getVendorId();
            scannedDevices.add(scannedDevice);
            long now = SystemClock.uptimeMillis();
            if (addDelay < now)
                addDelay = now;
            // Each bubble is posted at the later of now and addDelay, so bubbles appear at least
            // 800 ms apart.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    addBubble();
                    scanAdapter.notifyDataSetChanged();
                }
            }, addDelay);
            addDelay += 800;
        }

    }

    @Override
    public void onScanDestroyed() {
        // Queued messages, including a pending probe or cancel, are removed before the thread is
        // told to quit, so quitSafely has nothing left to run. A smartHomeApi call that is already
        // running still finishes on the worker thread.
        if(workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }

        if(handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }


    private void setConfigRunning(boolean on) {
        if (on) {
            // MSG_PROBE is queued before the config start call, but both use the worker thread, so
            // the first probe runs only after that call returns.
            getWorkerHandler().sendEmptyMessage(MSG_PROBE);
            // Built on the first start from the SSID and password with timeout 60 and cfgversion
            // 2, then reused.
            if (configJson == null) {
                Map<String, Object> map = new HashMap<>(4);
                map.put("ssid", wifiBean.getSsid());
                map.put("password", wifiBean.getPassword());
                map.put("timeout", 60);
                map.put("cfgversion", 2);
                configJson = new Gson().toJson(map);
            }
            String result = smartHomeApi.a(CMD_CONFIG_START, configJson);
            // Only a result whose "status" is 0 gives an address, and a "devaddr" value X becomes
            // "X@80". An empty result, a missing or different status, or JSON that does not parse
            // all leave deviceAddress empty.
            if (TextUtils.isEmpty(result)) {
                deviceAddress = "";
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status", -1);
                    if (status == 0) {
                        deviceAddress = jsonObject.optString("devaddr", "") + "@80";
                    } else {
                        deviceAddress = "";
                    }
                } catch (JSONException e) {
                    deviceAddress = "";
                }
            }
        } else {
            smartHomeApi.a(CMD_CONFIG_CANCEL, null);
        }
    }

    private void probeDevices() {
        // Holds scantime 5000 and version 1, and is built only once.
        if (probeJson == null) {
            Map<String, Object> map = new HashMap<>(2);
            map.put("scantime", 5000);
            map.put("version", 1);
            probeJson = new Gson().toJson(map);
        }
        String result = smartHomeApi.c(CMD_PROBE, probeJson);
        if (!TextUtils.isEmpty(result)) {
            try {
                Rm3ProbeResultBean rm3ProbeResultBean = new Gson().fromJson(result, Rm3ProbeResultBean.class);
                List<Rm3DeviceInfoBean> list = rm3ProbeResultBean.getList();
                // The list is examined only when the status is 0 and the list is not empty. The
                // first device whose isNewconfig is true, or whose LAN address equals
                // deviceAddress ignoring case, is paired, and the rest of the list is skipped.
                // Malformed JSON is ignored until the next probe.
                if (rm3ProbeResultBean.getStatus() == 0 && CommonUtils.isNotEmpty(list)) {
                    for (Rm3DeviceInfoBean rm3DeviceInfoBean : list) {
                        if (rm3DeviceInfoBean.isNewconfig() || rm3DeviceInfoBean.getLanaddr().equalsIgnoreCase(deviceAddress)) {
                            pairDevice(rm3DeviceInfoBean);
                            return;
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }

    /**
     * Sends the probed info back under "deviceInfo" with scantime 3000 and version 1. Only a
     * status of 0 with non-null paired info is forwarded; any other outcome waits for the next
     * probe, which can find and pair the device again.
     */
    private void pairDevice(Rm3DeviceInfoBean rm3DeviceInfoBean) {
        Map<String, Object> map = new HashMap<>(3);
        map.put("deviceInfo", rm3DeviceInfoBean);
        map.put("scantime", 3000);
        map.put("version", 1);
        String json = new Gson().toJson(map);
        String result = smartHomeApi.d(CMD_PAIR, json);
        if (!TextUtils.isEmpty(result)) {
            try {
                Rm3ProbeResultBean rm3ProbeResultBean = new Gson().fromJson(result, Rm3ProbeResultBean.class);
                Rm3DeviceInfoBean rm3PairedDeviceInfoBean = rm3ProbeResultBean.getDevicePairedInfo();
                if (rm3ProbeResultBean.getStatus() == 0 && rm3PairedDeviceInfoBean != null) {
                    // The result goes through handler, where handleExtraMessage adds it under
                    // MSG_PAIR_RESULT.
                    Message msg = handler.obtainMessage(MSG_PAIR_RESULT);
                    msg.obj = rm3PairedDeviceInfoBean;
                    handler.sendMessage(msg);
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }
}
