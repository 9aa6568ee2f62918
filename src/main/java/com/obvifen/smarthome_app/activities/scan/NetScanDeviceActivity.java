/*
 * Pairs child devices through a server command. initScanner looks up the sensor with serial
 * "0000360001" in the main device's sensor list, and sendPairingCommand posts that sensor's id
 * with an on or off command id to SENSOR_COMMAND. A scan start sends on; stopping and building the
 * finish dialog both send off. Devices then arrive as YunBarScanDeviceModel events, which are
 * filtered by vendor and product, checked against known serials and shown at least 800 ms apart.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DeviceInfoBean;
import com.obvifen.smarthome_app.daobeans.SensorBean;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.JsonCallback;

import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetScanDeviceActivity extends BaseScanDeviceActivity {
    private String sensorId;
    private long addDelay = 0;
    @Override
    public void initScanner() {
        deviceInfo = (DeviceInfoBean) getIntent().getExtras().getSerializable("mainDevice");
        // The activity finishes when there is no main device, the sensor list is empty or no
        // sensor matches; only the missing match also shows a toast.
        if (deviceInfo == null) {
            finish();
            return;
        }
        List<SensorBean> sensorBeanList = deviceInfo.getSensorList();
        if (CommonUtils.isNotEmpty(sensorBeanList)) {
            for (SensorBean s : sensorBeanList) {
                // The first sensor with this serial wins, and its id is sent with every pairing
                // command.
                if (s.getSensorSn().equals("0000360001")) {
                    sensorId = s.getSensorId();
                    break;
                }
            }
            if (TextUtils.isEmpty(sensorId)) {
                Toast.makeText(getApplicationContext(), "sensor id is null error", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            tvScanToast.setText(getString(R.string.scan_device_device));
        } else {
            finish();
        }
    }

    @Override
    public void startScanning() {
        sendPairingCommand(true);
    }

    @Override
    public void stopScanning() {
        sendPairingCommand(false);
    }

    @Override
    public boolean hasMoreDevices() {
        return false;
    }

    @Override
    public ScanFinishDialogBean buildFinishDialogBean() {
        scanAdapter.scanFinished = true;
        // Sends the off command here too, so reaching the failure dialog ends pairing even if
        // stopScanning is not called.
        sendPairingCommand(false);
        ScanFinishDialogBean scanFinishDialogBean = new ScanFinishDialogBean();
        scanFinishDialogBean.title = getString(R.string.scan_device_fail_device);
        scanFinishDialogBean.content = getString(R.string.scan_device_fail_descr_device);
        return scanFinishDialogBean;
    }

    @Override
    public void onScanDestroyed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildDeviceScaned(YunBarScanDeviceModel yunBarScanDeviceModel) {
        // Events that arrive after the finish dialog or after scanning stopped are ignored.
        if (scanAdapter.scanFinished || !isScanning) {
            return;
        }
        if (!yunBarScanDeviceModel.body.vendorId.equals(parentDevice.getVendorId()) || !yunBarScanDeviceModel.body.productId.equals(parentDevice.getProductId())) {
            return;
        }
        yunBarScanDeviceModel.body.deviceName = parentDevice.getProductName();
        for (ScannedDevice d : scannedDevices) {
            // TextUtils.equals treats two null serials as equal, so a second device without a
            // serial is dropped as a duplicate.
            if (TextUtils.equals(yunBarScanDeviceModel.body.deviceSn, d.deviceSn)) {
                return;
            }
        }
        scannedDevices.add(yunBarScanDeviceModel.body);
        long now = SystemClock.uptimeMillis();
        // Each bubble is posted at the later of now and addDelay, so bubbles appear at least 800
        // ms apart.
        if (addDelay < now)
            addDelay = now;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                addBubble();
                scanAdapter.notifyDataSetChanged();
            }
        }, addDelay);
        addDelay += 800;
    }

    @Override
    protected boolean shouldTriggerRetry() {
        return true;
    }

    /**
     * The command id depends on the parent protocol: "ZIGBEE" uses "1001" for on and "1002" for
     * off, and every other protocol uses "1005" and "1006". Both callbacks are empty, so a failed
     * request leaves no trace here.
     */
    private void sendPairingCommand(boolean on) {
        Map<String, String> map = new HashMap<>();
        map.put("sensorId", sensorId);
        if (parentDevice.getProtocol().equals("ZIGBEE"))
            map.put("cmdId", on ? "1001" : "1002");
        else
            map.put("cmdId", on ? "1005" : "1006");

        HttpHelper.getInstance().post(ApiUrls.SENSOR_COMMAND, map, new JsonCallback<String>(this, String.class, null, false) {
            @Override
            public void onSuccess(List<String> result) {

            }

            @Override
            public void onFailure(String err, Call requestHandle, Throwable throwable) {

            }
        });
    }
}
