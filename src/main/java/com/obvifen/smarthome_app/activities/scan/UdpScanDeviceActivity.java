/*
 * Finds gateway devices over UDP, using a UdpDeviceScanner thread that initScanner starts.
 * startScanning takes that thread's handler and queues scan message 4099 on it; stopScanning and
 * buildFinishDialogBean stop the thread's scan and drop any queued copy. Each UdpScanedEvent can
 * queue another pass, up to three per activity. Each ScanMainDeviceEvent whose vendor and product
 * match parentDevice is checked for duplicates. New devices are then shown one by one, 800 ms
 * apart, on the main handler.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.os.Handler;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.events.ScanMainDeviceEvent;
import com.obvifen.smarthome_app.events.UdpScanedEvent;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.utils.UdpDeviceScanner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备查找界面，自带网关查找
 */
public class UdpScanDeviceActivity extends BaseScanDeviceActivity {

    /**
     * Fetched from the scanner thread in startScanning; until then it is null, and onUdpScan does
     * nothing.
     */
    private Handler scanHandler;
    /**
     * Delay before the next queued device appears, measured from its arrival. Example: three
     * devices arriving together are shown after 0, 800 and 1600 ms. Once the last queued one is
     * shown, the value returns to 0.
     */
    private long nextScanDelay = 0;
    /**
     * Ids posted for delayed display but not yet in scannedDevices. This lets a repeat event
     * during the delay be recognised as a duplicate.
     */
    private final Set<String> pendingDeviceIds = new HashSet<>();
    private UdpDeviceScanner gatewayScanThread;

    /**
     * Only onUdpScan changes this, and nothing resets it, so an activity requests at most three
     * extra passes.
     */
    private int retryCount = 0;


    @Override
    public void initScanner() {
        // The thread is started here, but its handler is read only in startScanning; the null
        // checks there cover a handler that is not available.
        gatewayScanThread = new UdpDeviceScanner();
        gatewayScanThread.start();

        tvScanToast.setText(getString(R.string.scan_device_gateway));
    }

    @Override
    public void startScanning() {
        if (gatewayScanThread != null) {
            scanHandler = gatewayScanThread.getHandler();
            if (scanHandler != null) {
                // Removing any queued copy first keeps at most one scan message pending.
                if (scanHandler.hasMessages(4099)) {
                    scanHandler.removeMessages(4099);
                }

                scanHandler.sendEmptyMessage(4099);
            }
        }
    }


    @Override
    public void stopScanning() {
        if (gatewayScanThread != null) {
            // Stops the current pass, then drops a queued message so that no new pass starts
            // afterwards.
            gatewayScanThread.stopScan();
            if (scanHandler != null) {
                if (scanHandler.hasMessages(4099)) {
                    scanHandler.removeMessages(4099);
                }
            }
        }
    }


    @Override
    public boolean hasMoreDevices() {
        return false;
    }

    @Override
    public ScanFinishDialogBean buildFinishDialogBean() {
        // Stays null unless both the scanner thread and its handler exist, so callers can receive
        // null.
        ScanFinishDialogBean scanFinishDialog = null;
        //停止设备扫描
        scanAdapter.scanFinished = true;
        //停止网关扫描
        if (null != gatewayScanThread) {
            gatewayScanThread.stopScan();
            if (null != scanHandler) {
                if (scanHandler.hasMessages(4099)) {
                    scanHandler.removeMessages(4099);
                }
                scanFinishDialog = new ScanFinishDialogBean();
                scanFinishDialog.title = getString(R.string.scan_device_fail_gateway);
                scanFinishDialog.content = getString(R.string.scan_device_fail_descr_gateway);
            }
        }
        return scanFinishDialog;
    }


    @Override
    public void onScanDestroyed() {
        // Dereferences gatewayScanThread without a null check, so initScanner must have run first.
        if (gatewayScanThread.isAlive()
                && !gatewayScanThread.isInterrupted()) {
            gatewayScanThread.interrupt();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUdpScan(UdpScanedEvent event) {
        // Only while scanning, with fewer than three retries used and a handler known; the counter
        // rises before the send.
        if (isScanning && retryCount < 3 && scanHandler != null) {
            if (scanHandler.hasMessages(4099)) {
                scanHandler.removeMessages(4099);
            }
            retryCount++;

            scanHandler.sendEmptyMessage(4099);
        }
    }

    /**
     * 扫描到主设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainDeviceScaned(ScanMainDeviceEvent event) {
        final ScannedDevice scannedDevice = event.mainDevice;
        String vendorId = scannedDevice.vendorId;
        String productId = scannedDevice.productId;
        final String deviceId = scannedDevice.deviceId;
        // Copies deviceId into deviceSn so the device carries the id in both fields.
        scannedDevice.deviceSn = scannedDevice.deviceId;

        if (isScanning){
            if (vendorId.equals(parentDevice.getVendorId()) && productId.equals(parentDevice.getProductId())) {
                // A device counts as seen if it is waiting in the pending set or already listed.
                boolean isScanedDevice = pendingDeviceIds.contains(deviceId);
                for (ScannedDevice each : scannedDevices) {
                    if (each.deviceId.equals(deviceId)) {
                        isScanedDevice = true;
                        break;
                    }
                }

                if (!isScanedDevice) {
                    pendingDeviceIds.add(deviceId);
                    // Runs on the activity's handler after the current delay. It removes the id
                    // from the pending set and resets the delay when nothing is left pending, then
                    // adds the bubble and the list entry.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pendingDeviceIds.remove(deviceId);
                            if (pendingDeviceIds.isEmpty()) {
                                nextScanDelay = 0;
                            }
                            addBubble();
                            scannedDevices.add(scannedDevice);
                            scanAdapter.notifyDataSetChanged();
                        }
                    }, nextScanDelay);
                    // Raised after posting, so the first device waits the current delay, which
                    // starts at 0.
                    nextScanDelay += 800;
                }
            }
        }
    }
}
