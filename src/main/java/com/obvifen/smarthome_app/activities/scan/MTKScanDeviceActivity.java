/*
 * Runs the ElianNative smart connection with the stored Wi-Fi SSID and password and the session
 * account id, and collects devices reported through YunBarScanDeviceModel events. An event is
 * dropped once the adapter is finished or scanning has stopped, or when its vendor or product id
 * differs from the parent device. An accepted device is named after the product, gets its MAC as
 * deviceId, is checked against known serials and is shown as a bubble at least 800 ms after the
 * previous one.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import com.obvifen.smarthome_app.utils.ElianNative;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTKScanDeviceActivity extends BaseScanDeviceActivity {
    private long addDelay = 0;

    private ElianNative elianNative;
    private DaoWifiBean wifiBean = null;

    @Override
    public void initScanner() {
        wifiBean = (DaoWifiBean) getIntent().getExtras().getSerializable("wifiDao");
        // Loads the native library before creating the ElianNative instance that startScanning and
        // stopScanning use.
        ElianNative.loadNativeLibrary();
        elianNative = new ElianNative();
        tvScanToast.setText(getString(R.string.scan_device_device));
    }

    @Override
    public void startScanning() {
        // The smart connection is set up again at every scan start, just before it starts with the
        // current credentials.
        elianNative.InitSmartConnection(null, 1, 1);
        elianNative.StartSmartConnection(wifiBean.getSsid(), wifiBean.getPassword(), UserSession.getAccountId());
    }

    @Override
    public void stopScanning() {
        if (elianNative != null)
            elianNative.StopSmartConnection();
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
        // deviceId always becomes the MAC, and an empty serial falls back to the MAC too, so for
        // such devices the duplicate check below compares MACs.
        yunBarScanDeviceModel.body.deviceId = yunBarScanDeviceModel.body.macAddress;
        if (TextUtils.isEmpty(yunBarScanDeviceModel.body.deviceSn)) {
            yunBarScanDeviceModel.body.deviceSn = yunBarScanDeviceModel.body.macAddress;
        }
        for (ScannedDevice d : scannedDevices) {
            if (yunBarScanDeviceModel.body.deviceSn.equals(d.deviceSn)) {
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

    @Override
    public void onScanDestroyed() {

    }
}
