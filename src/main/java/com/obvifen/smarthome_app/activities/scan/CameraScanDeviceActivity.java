/*
 * Finds cameras in one of three ways, chosen from the launching intent and the parent device's
 * view id. Wired cameras only run the native LAN search, and its replies arrive as
 * SearchResultEvent. Other wireless cameras switch between smart config and LAN search every 5
 * seconds through handler codes 4119 and 4129, and view id "1044" also sends a voice config
 * packet. View id "1052" instead hands the serial number and code to EzvizTasks and handles each
 * AddToEzvizEvent in onEvent. Every new device goes into scannedDevices and appears as a bubble at
 * least 800 ms after the previous one, using the shared addDelay timestamp.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvifen.smarthome_app.BaseApplication;
import com.obvifen.smarthome_app.BridgeService;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.events.cameras.SearchResultEvent;
import com.obvifen.smarthome_app.events.cameras.yingshi.AddToEzvizEvent;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;

import app.ezviz.EzvizTasks;
import app.events.ezviz.AddToEzvizEventListener;

import voiceconfig.VoiceConfigEncoder;
import voiceconfig.VoiceConfigSender;

import java.util.HashMap;
import java.util.Map;

import mediatek.android.IoTManager.IoTManagerNative;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class CameraScanDeviceActivity extends BaseScanDeviceActivity implements AddToEzvizEventListener {
    /**
     * Commands for controlScan; repeating a command does nothing, because controlScan checks the
     * two flags below first.
     */
    private static final int CMD_START_SEARCH = 0;
    private static final int CMD_STOP_SEARCH = 1;
    private static final int CMD_START_SMART_CONFIG = 2;
    private static final int CMD_STOP_SMART_CONFIG = 3;
    private final String activityName = CameraScanDeviceActivity.class.getName();
    /**
     * Both flags start true, meaning stopped, so the first start of each kind reaches the native
     * layer and a stop before any start does nothing.
     */
    private boolean smartConnectStopped = true;
    private boolean searchStopped = true;
    private VoiceConfigSender voiceConfigSender = null;
    private DaoWifiBean wifiBean;
    private IoTManagerNative smartConnection;
    private String viewId, serialNo = null, serialCode = null;
    private byte authMode;
    private boolean isWlan;
    /**
     * Counts the AddToEzvizEvent results handled for this activity, duplicates included. An event
     * that arrives while the count is odd calls showScanFinish, so the first result leaves the
     * scan running and the second ends it.
     */
    private int eventCount = 0;
    /**
     * Uptime in milliseconds at which the next bubble will be posted; it moves forward by 800
     * after each added device.
     */
    private long addDelay = 0;

    @Override
    public void initScanner() {
        Bundle bundle = getIntent().getExtras();
        // A missing extra becomes an empty string, which startScanning and hasMoreDevices treat as
        // no serial, so no add request is sent.
        serialNo = getIntent().getExtras().getString("ysCameraSerialNo", "");
        serialCode = getIntent().getExtras().getString("ysCameraSerialCode", "");
        viewId = parentDevice.getViewId();
        wifiBean = (DaoWifiBean) getIntent().getExtras().getSerializable("wifiDao");
        remainingSeconds = 60;
        isWlan = bundle.getBoolean("isWlan", false);
        // Only wireless cameras other than view id "1052" get a smart connection and a voice
        // sender; both stay null otherwise, and the code that uses them checks for null.
        if (isWlan) {
            authMode = bundle.getByte("mAuthMode", (byte) 0);
            if (!"1052".equals(viewId)) {
                smartConnection = new IoTManagerNative();
                smartConnection.InitSmartConnection();
                voiceConfigSender = new VoiceConfigSender();
            }
        }
        tvScanToast.setText(getString(R.string.scan_device_device));
        // The LAN search results come back through the bridge service.
        startService(new Intent(this, BridgeService.class));
    }

    @Override
    public void startScanning() {
        // Resetting the count makes the first AddToEzvizEvent of this scan an even-count event, so
        // it does not end the scan.
        eventCount = 0;
        if (isWlan) {//无线摄像头
            if ("1052".equals(viewId)) {//wlan 萤石摄像头扫描直接添加
                if (!TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(serialCode))
                    EzvizTasks.addDevice(new AddToEzvizEvent(activityName, parentDevice, serialNo, serialCode), this);
            } else {
                // Starts the switching loop: 4119 turns on smart config, and handleExtraMessage
                // then changes mode every 5 seconds until the codes are removed or isScanning is
                // false.
                handler.sendEmptyMessage(4119);
                if ("1044".equals(viewId)) {
                    handler.sendEmptyMessage(4133);
                }
            }
        } else
            controlScan(CMD_START_SEARCH);//有线摄像头 无配置，直接扫描
    }

    @Override
    public void stopScanning() {
        // Removing both pending codes first ends the loop, so no queued message restarts smart
        // config or search after they are stopped below.
        if (handler.hasMessages(4119))
            handler.removeMessages(4119);
        if (handler.hasMessages(4129))
            handler.removeMessages(4129);
        if ("1052".equals(viewId))
            EzvizTasks.cancelAddTask();
        else {
            controlScan(CMD_STOP_SMART_CONFIG);
            controlScan(CMD_STOP_SEARCH);
        }
        if (voiceConfigSender != null)
            voiceConfigSender.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResultEvent(SearchResultEvent event) {
        ScannedDevice scannedDevice = new ScannedDevice();
        // Turns "AA:BB:CC:DD:EE:FF" into "AA-BB-CC-DD-EE-FF". A MAC already in scannedDevices
        // returns at once, so repeated search replies add nothing.
        String mac = event.getStrMac().replaceAll(":", "-");
        for (ScannedDevice d : scannedDevices) {
            if (mac.equals(d.deviceId)) {
                return;
            }
        }
        scannedDevice.deviceId = mac;
        scannedDevice.macAddress = mac;
        scannedDevice.deviceSn = event.getStrDeviceID();
        scannedDevice.deviceName = parentDevice.getProductName();
        scannedDevice.productId = parentDevice.getProductId();
        scannedDevice.vendorId = parentDevice.getVendorId();
            /*添加新项*/
        scannedDevices.add(scannedDevice);
        // Staggers bubbles: with addDelay at 0 and results at uptime 1000 and 1100, the first is
        // posted for 1000 and the second for 1800, which leaves addDelay at 2600.
        long now = SystemClock.uptimeMillis();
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
    public boolean hasMoreDevices() {
        // Returns true only for view id "1052" with both serial values, and in that case sends the
        // add request again. If one event has already been counted, the reply arrives at an odd
        // count and onEvent calls showScanFinish.
        boolean retryEzviz = "1052".equals(viewId) && !TextUtils.isEmpty(serialNo) && !TextUtils.isEmpty(serialCode);
        if (retryEzviz)
            EzvizTasks.addDevice(new AddToEzvizEvent(activityName, parentDevice, serialNo, serialCode), this);
        return retryEzviz;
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
        switch (msg.what) {
            // Switches to smart config, stops the LAN search and schedules 4129 in 5 seconds; a
            // pending 4129 is removed first, so only one switch is ever queued.
            case 4119:
                if (isScanning) {
                    controlScan(CMD_START_SMART_CONFIG);
                    controlScan(CMD_STOP_SEARCH);
                    if (handler.hasMessages(4129)) {
                        handler.removeMessages(4129);
                    }
                    handler.sendEmptyMessageDelayed(4129, 5000L);
                }
                break;
            // The mirror step goes back to LAN search and queues 4119 for 5 seconds later. Both
            // branches do nothing once isScanning is false, which ends the loop.
            case 4129:
                if (isScanning) {
                    controlScan(CMD_STOP_SMART_CONFIG);
                    controlScan(CMD_START_SEARCH);
                    if (handler.hasMessages(4119)) {
                        handler.removeMessages(4119);
                    }
                    handler.sendEmptyMessageDelayed(4119, 5000L);
                }
                break;
            // Stops any voice transmission still running, then sends a new packet built from the
            // stored voice MAC value and password.
            case 4133:
                if (voiceConfigSender != null)
                    voiceConfigSender.stop();
                sendSmartConfigPacket(wifiBean.getVoiceMac(), wifiBean.getPassword());
                break;
        }
    }


    @Override
    public void onScanDestroyed() {
        // Once smartConnection is null, controlScan skips both smart config commands, because they
        // check for null.
        smartConnection = null;
        if (voiceConfigSender != null)
            voiceConfigSender.stop();
        if ("1052".equals(viewId))
            EzvizTasks.cancelAddTask();
    }

    /**
     * Each case checks and then flips its flag, so start and stop reach the native layer only on a
     * real change of state.
     */
    private void controlScan(int cmd) {
        switch (cmd) {
            case CMD_START_SEARCH:
                if (searchStopped) {
                    searchStopped = false;
                    NativeCaller.StartSearch();//开始搜寻设备
                }
                break;
            case CMD_STOP_SEARCH:
                if (!searchStopped) {
                    NativeCaller.StopSearch();
                    searchStopped = true;
                }
                break;
            case CMD_START_SMART_CONFIG:
                if (smartConnection != null && smartConnectStopped) {
                    smartConnectStopped = false;
                    // Passes the SSID, the trimmed password, the all-ones broadcast MAC string and
                    // the auth mode read from the intent.
                    smartConnection.StartSmartConnection(wifiBean.getSsid(), wifiBean.getPassword().trim(), "FF:FF:FF:FF:FF:FF", authMode);
                }
                break;
            case CMD_STOP_SMART_CONFIG:
                if (isWlan && !smartConnectStopped && smartConnection != null) {
                    smartConnection.StopSmartConnection();
                    smartConnectStopped = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a voice packet from the MAC hex string and the password. A null MAC, a value that
     * does not parse as hex, or a MAC of zero or more than six bytes returns without sending
     * anything.
     */
    private void sendSmartConfigPacket(String mac, String pwd) {
        if (voiceConfigSender != null) {
            byte mac_pass[] = null;
            byte macBytes[] = null;
            try {
                macBytes = hexStringToBytes(mac);
            } catch (Exception e) {
                return;
            }
            int mac_length = macBytes.length;
            if (mac_length > 6 || mac_length < 1)
                return;
            // Copies the first mac_length bytes, so mac_pass holds the same bytes as macBytes.
            switch (mac_length) {
                case 1:
                    mac_pass = new byte[]{macBytes[0]};
                    break;
                case 2:
                    mac_pass = new byte[]{macBytes[0], macBytes[1]};
                    break;
                case 3:
                    mac_pass = new byte[]{macBytes[0], macBytes[1], macBytes[2]};
                    break;
                case 4:
                    mac_pass = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3]};
                    break;
                case 5:
                    mac_pass = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4]};
                    break;
                case 6:
                    mac_pass = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]};
                    break;
            }
            // 19 values from 6500 upwards in steps of 200
            int[] frequencies = new int[19];
            frequencies[0] = 6500;
            // The loop fills the other 18 entries, so the last one is 6500 + 18 * 200 = 10100.
            for (int i = 0; i < 18; i++) {
                frequencies[i + 1] = frequencies[i] + 200;
            }
            voiceConfigSender.setFrequencies(frequencies);
            byte voicePacket[] = VoiceConfigEncoder.encode(mac_pass, pwd.trim());
            voiceConfigSender.send(voicePacket, 15, 1000);
        }
    }

    // Combines two hex digit characters into one byte.
    private static byte hexPairToByte(byte high, byte low) {
        // Example: 'A' and '1' give 0x0A << 4 = 0xA0, and 0xA0 ^ 0x01 = 0xA1. XOR acts as OR here
        // because the low nibble of shiftedHigh is always zero.
        byte nibble = Byte.decode("0x" + new String(new byte[]{high}));
        byte shiftedHigh = (byte) (nibble << 4);
        nibble = Byte.decode("0x" + new String(new byte[]{low}));
        return (byte) (shiftedHigh ^ nibble);
    }

    /**
     * Reads two characters for each output byte, so "A1B2" gives {0xA1, 0xB2}. With an odd length
     * the last character is ignored, and a non-hex character makes Byte.decode throw
     * NumberFormatException.
     */
    private static byte[] hexStringToBytes(String hexString) {
        byte[] bs = new byte[hexString.length() / 2];
        byte[] bytes = hexString.getBytes();
        for (int i = 0; i < hexString.length() / 2; i++) {
            bs[i] = hexPairToByte(bytes[i * 2], bytes[i * 2 + 1]);
        }
        return bs;
    }

    @Override
    public void onEvent(AddToEzvizEvent event) {
        // Only events that carry this class name are handled; it is the activityName passed into
        // each AddToEzvizEvent created here.
        if (activityName.equals(event.getActivityName())) {
            String sn = event.getSerialNo();
            switch (event.getEzvizCode()) {
                case EzvizTasks.RESULT_DEVICE_ADDED:
                    // A successful add ends the scan when the count is odd, but the device is
                    // still listed if it is new. A serial that is already listed is only counted.
                    if (eventCount % 2 == 1) {
                        showScanFinish();
                    }
                    for (ScannedDevice listed : scannedDevices) {
                        if (sn.equals(listed.deviceSn)) {
                            eventCount++;
                            return;
                        }
                    }
                    ScannedDevice scannedDevice = new ScannedDevice();
                    scannedDevice.deviceSn = sn;
                    Map<String, String> map = new HashMap<>();
                    map.put("fluortieCheckCode", event.getSerialCode());
                    // extendInfo holds the serial code as a one-entry JSON object, for example
                    // {"fluortieCheckCode":"ABC"}.
                    scannedDevice.extendInfo = new Gson().toJson(map);
                    scannedDevice.deviceName = parentDevice.getProductName();
                    scannedDevice.productId = parentDevice.getProductId();
                    scannedDevice.vendorId = parentDevice.getVendorId();
            /*添加新项*/
                    scannedDevices.add(scannedDevice);
                    long now = SystemClock.uptimeMillis();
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
                    break;
                case EzvizTasks.RESULT_FAILED_OFFLINE:
                case EzvizTasks.RESULT_FAILED_LIMIT:
                    // On an even count, an offline or limit failure restarts the SDK's Wi-Fi
                    // configuration for this serial with the stored SSID and trimmed password. On
                    // an odd count the scan ends instead.
                    if (eventCount % 2 == 1) {
                        showScanFinish();
                    } else {
                        BaseApplication.getEzOpenSdk().stopConfigWiFi();
                        BaseApplication.getEzOpenSdk().startConfigWifi(this, sn, wifiBean.getSsid(), wifiBean.getPassword().trim(), null);
                    }
                    break;
                default:
                    if (eventCount % 2 == 1) {
                        showScanFinish();
                    }
                    break;
            }
            // Counts each handled event once; the duplicate branch above counts and returns early
            // instead.
            eventCount++;
        }
    }
}
