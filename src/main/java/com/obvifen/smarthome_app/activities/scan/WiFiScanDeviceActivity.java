/*
 * Configures a device through its own Wi‑Fi access point in two phases. In the first phase,
 * startScanning runs a WifiConnector on a background HandlerThread with the saved router
 * credentials. When the first timeout reaches hasMoreDevices with no device found, the 60 s
 * countdown is restarted. The later phase disconnects the phone from its network and joins the
 * access point whose SSID contains "ralmelor-ap". On that connection the receiver schedules
 * MSG_RETRY_CONNECT, which sends the ssid, password and account id over TCP every 2 s. A
 * background task parses the device's reply, and MSG_CONNECT_DONE then restores the saved network.
 * Matching child devices that arrive over EventBus are listed as they come.
 */
package com.obvifen.smarthome_app.activities.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ConnectListener;
import cn.ConnectResult;
import cn.NetworkInfoHelper;
import cn.WifiConnector;

import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.UserSession;
import com.obvifen.smarthome_app.daobeans.DaoWifiBean;
import com.obvifen.smarthome_app.db.DaoWifiBeanDao;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.model.ScanFinishDialogBean;
import com.obvifen.smarthome_app.model.ScannedDevice;
import com.obvifen.smarthome_app.model.YunBarScanDeviceModel;
import com.obvifen.smarthome_app.utils.WifiAdmin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 设备查找界面，自带WiFi管理
 */
public class WiFiScanDeviceActivity extends BaseScanDeviceActivity implements Callable {

    /**
     * Codes for messages handled in handleExtraMessage on the activity's handler.
     */
    private static final int MSG_RETRY_CONNECT = 3;
    private static final int MSG_CHECK_WIFI_STATUS = 4;
    private static final int MSG_CONNECT_DONE = 5;

    private WifiReceiver wifiReceiver;
    private Handler wifiHandler = null;
    private FutureTask socketTask;
    private WifiConnector wifiConnector = null;
    private WifiAdmin wifiHelper = null;
    private NetworkInfoHelper infoHelper;
    private DaoWifiBean wifiBean;
    private OutputStream socketOutput = null;
    private Socket deviceSocket;
    private ScannedDevice connectedDevice;
    /**
     * -1 until startScanning leaves a network. After that it holds that network's id for
     * stopScanning and MSG_CONNECT_DONE to re-enable.
     */
    private int previousNetworkId = -1;
    /**
     * False during the first phase. hasMoreDevices sets it once, and later startScanning calls
     * take the access-point branch.
     */
    private boolean scanStopped = false;
    /**
     * Counts retries of the access-point connect. The check allows values 0 through 5, so up to
     * six retries, 2 s apart.
     */
    private int checkCount = 0;
    /**
     * Raised only once deviceSocket exists, so sends made before the socket opens do not use up
     * the three allowed failures.
     */
    private int connectFailCount = 0;
    private boolean hiddenNetwork = false;
    /**
     * Set once by the receiver and never cleared, so the config sequence is scheduled only on the
     * first access-point connection.
     */
    private boolean connectRequested = false;


    /**
     * Computes a result, or throws an exception if unable to do so.
     *
     * @return computed result
     * @throws Exception if unable to compute a result
     */
    @Override
    public Object call() throws Exception {
        // Run by socketTask on its executor thread; the result is discarded because
        // readDeviceReply always returns null.
        return readDeviceReply();
    }


    /**
     * Acts only on NETWORK_STATE_CHANGED broadcasts that report CONNECTED; other registered
     * actions pass through without effect.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiMgr.getConnectionInfo();

                    String ssid = connectionInfo.getSSID();
                    // getSSID reports the name wrapped in quotes, so a substring test is used
                    // rather than equality.
                    if (ssid.contains("ralmelor-ap") && !connectRequested){
                        //send config info to device
                        connectRequested = true;
                        //如果太快，设备可能没有初始化好，故等待几秒后才开始设置
                        handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, 2000);
                    }
                }
            }
        }
    }


    /**
     * Polls until the socket is connected or the thread is interrupted, then reads one block of up
     * to 64 bytes. The block is expected as three key=value pairs joined by "&", in the order
     * serial, vendor id, product id. Example: "a=S1&b=V&c=P" gives deviceSn S1, vendorId V and
     * productId P. A malformed reply throws inside the try and is printed, and the method returns
     * without a device.
     */
    public String readDeviceReply() throws Exception {
        try {
            while (true) {
                //find device if device address received
                if(Thread.currentThread().isInterrupted()){
                    break;
                }
                if (deviceSocket.isConnected()) {
                    byte[] content = new byte[64];
                    int size = deviceSocket.getInputStream().read(content);
                    String msg = new String(content, 0, size);
                    String[] segments = msg.split("&");

                    ScannedDevice device = new ScannedDevice();
                    device.deviceSn = segments[0].split("=")[1];
                    device.deviceName = parentDevice.getProductName();
                    device.vendorId = segments[1].split("=")[1];
                    device.productId = segments[2].split("=")[1];
                    connectedDevice = device;
                    // The delayed MSG_CONNECT_DONE switches the phone back to its saved network.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_DONE, 1500);

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initScanner() {
        wifiBean = (DaoWifiBean) getIntent().getExtras().getSerializable("wifiDao");
        hiddenNetwork = getIntent().getExtras().getBoolean("isHidden", false);

        //register wifi listener
        registerWifiReceiver();

        //提高倒计时
        remainingSeconds = 60;

        tvScanToast.setText(getString(R.string.scan_device_device));
    }

    @Override
    public void startScanning() {
        connectFailCount = 0;
        // The later phase, reached only after hasMoreDevices has set scanStopped.
        if (scanStopped) {
            if (wifiHelper == null) {
                wifiHelper = new WifiAdmin(this);
            }

            //若WiFi已经切换，则不再切换网络
            if (previousNetworkId == -1 || !wifiHelper.getSsid().contains("ralmelor-ap")) {
                //记录当前网络
                previousNetworkId = wifiHelper.disconnectCurrent();
                //connectResult 如果为空，进行超时判断，
                checkCount = 0;
                // A null or empty result starts polling with MSG_CHECK_WIFI_STATUS every 2 s.
                String connectResult = wifiHelper.connectRalmelorAp();
                if (TextUtils.isEmpty(connectResult)) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI_STATUS, 2000);
                }
            } else {
                //如果wifi已连接
                handler.sendEmptyMessage(MSG_RETRY_CONNECT);
            }
        } else {
            startWifiConnector();
        }
    }

    @Override
    public void stopScanning() {
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo connectionInfo = wifiMgr.getConnectionInfo();
        // previousNetworkId is set only in the branch that also creates wifiHelper, so wifiHelper
        // is non-null whenever this condition passes.
        if (previousNetworkId != -1 && connectionInfo.getNetworkId() != previousNetworkId) {
            //断开设备wifi并恢复网络
            wifiHelper.disconnectCurrent();
            wifiHelper.enableNetwork(previousNetworkId);
        }
    }


    /**
     * Each send runs on a new thread but holds the activity's lock, so concurrent sends create
     * only one socket and write in turn. The first send connects to the host and port from system
     * properties, using the defaults shown. It also starts readDeviceReply on a single-thread
     * executor; shutdown lets that task run but accepts no more. getBytes() encodes with the
     * platform default charset.
     */
    void sendConfigCommand(final String contents) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (WiFiScanDeviceActivity.this) {
                try {
                    //build socket if not built
                    if (deviceSocket == null) {
                        deviceSocket = new Socket(System.getProperty("smarthome.hotspot.host", "192.168.4.1"), Integer.getInteger("smarthome.hotspot.port", 1200));
                        socketOutput = deviceSocket.getOutputStream();

                        socketTask = new FutureTask(WiFiScanDeviceActivity.this);
                        ExecutorService service = Executors.newSingleThreadExecutor();
                        service.execute(socketTask);
                        service.shutdown();
                    }

                    socketOutput.write(contents.getBytes());
                    socketOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }
            }
        }).start();
    }


    private void startWifiConnector() {
        // The HandlerThread and NetworkInfoHelper are created once and reused by later calls.
        if (wifiHandler == null) {
            HandlerThread handlerThread = new HandlerThread("scanWifiHandler");
            handlerThread.start();
            wifiHandler = new Handler(handlerThread.getLooper());
            infoHelper = new NetworkInfoHelper(this);
        }

        wifiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Saves the network with its hidden flag and posts the bean on EventBus before the
                // connector starts; the connector receives the router info and these credentials.
                String credentials = "pwd=" + wifiBean.getPassword() + "&accountid=" + UserSession.getAccountId();

                String ipString = infoHelper.getRouterInfo();

                //更新数据库
                DaoWifiBeanDao wifiBeanDao = DatabaseManager.getInstance(WiFiScanDeviceActivity.this).getWifiBeanDao();
                wifiBean.setHidden(hiddenNetwork);
                wifiBeanDao.insertOrReplace(wifiBean);
                EventBus.getDefault().post(wifiBean);

                wifiConnector = new WifiConnector(wifiBean.getSsid(), ipString, credentials, hiddenNetwork, WiFiScanDeviceActivity.this);
                wifiConnector.setListener(new ConnectListener() {

                    @Override
                    public void onResult(ConnectResult result) {

                    }
                });

                wifiConnector.connect(1);
            }
        });
    }


    @Override
    public boolean hasMoreDevices() {
        // Returns true only on the first call and only when no device has been listed; every later
        // call returns false.
        boolean keepScanning = false;

        if (!scanStopped){
            scanStopped = true;
            if (wifiConnector != null) {
                wifiConnector.stopConnect();
            }

            //先隐藏加载动画
            llyScanning.setVisibility(View.GONE);
            if (scannedDevices.size() <= 0) {

                //显示倒计时
                remainingSeconds = 60;
                tvScanToast.setText(getString(R.string.enter_wifi_autoscan));

                //继续扫描
                handler.sendEmptyMessage(MSG_START_SCAN);
                keepScanning = true;
            }
        }
        return keepScanning;
    }


    @Override
    public ScanFinishDialogBean buildFinishDialogBean() {
        //停止设备扫描
        scanAdapter.scanFinished = true;

        // Unlike the gateway scanner, this always returns a dialog.
        ScanFinishDialogBean scanFinishDialog = new ScanFinishDialogBean();
        scanFinishDialog.title = getString(R.string.scan_device_fail_device_wifi);
        scanFinishDialog.content = getString(R.string.scan_device_fail_descr_device_wifi);
        return scanFinishDialog;
    }

    @Override
    protected void handleExtraMessage(Message msg) {
        switch (msg.what){
            case MSG_RETRY_CONNECT:
                // After three counted sends with no reply, it closes and forgets the socket,
                // cancels the reader, shows the finish screen and stops resending.
                if (connectFailCount >= 3){
                    try {
                        deviceSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    deviceSocket = null;
                    socketTask.cancel(true);
                    showScanFinish();
                    break;
                }
                // Resending continues every 2 s until a parsed reply sets connectedDevice.
                if (connectedDevice == null) {
                    //连续发送配置消息确保设备接收到#ssid=XXX&pwd=XXX&accountid=XXX
                    String msgStr = "ssid=" + wifiBean.getSsid() + "&pwd=" + wifiBean.getPassword() + "&accountid=" + UserSession.getAccountId();
                    sendConfigCommand(msgStr);
                    if (deviceSocket!=null){
                        connectFailCount ++;
                    }

                    handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, 2000);
                }
                break;
            case MSG_CHECK_WIFI_STATUS:
                if (checkCount <= 5) {
                    checkCount++;

                    // Also stops once the countdown has gone below zero.
                    if (remainingSeconds >= 0 && wifiHelper != null) {
                        String connectResult = wifiHelper.connectRalmelorAp();
                        if (TextUtils.isEmpty(connectResult)) {
                            handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI_STATUS, 2000);
                        }
                    }
                }
                break;
            case MSG_CONNECT_DONE:
                //恢复原网络
                wifiHelper.disconnectCurrent();
                wifiHelper.enableNetwork(previousNetworkId);
                break;
        }
    }

    @Override
    public void onScanDestroyed() {
        if (wifiConnector != null) {
            wifiConnector.stopConnect();
        }

        if (wifiHandler != null) {
            wifiHandler.getLooper().quit();
        }

        // cancel(true) interrupts the reader thread, and closing the socket below ends a read that
        // is still blocked.
        if (socketTask != null && !socketTask.isCancelled()) {
            socketTask.cancel(true);
        }

        if (deviceSocket != null && deviceSocket.isConnected()) {
            try {
                deviceSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Matches the registration in initScanner, so initScanner must have run before this call.
        unregisterReceiver(wifiReceiver);
    }

    /**
     * 接收子设备扫描结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildDeviceScaned(YunBarScanDeviceModel childDevice) {
        if (scanAdapter.scanFinished){
            return;
        }

        if (!isScanning){
            return;
        }

        if (childDevice.body.vendorId.equals(parentDevice.getVendorId())
                && childDevice.body.productId.equals(parentDevice.getProductId())) {
            //vendorId与productId都匹配
            if (connectedDevice == null || connectedDevice.deviceSn.equals(childDevice.body.deviceSn)) {
                childDevice.body.deviceName = parentDevice.getProductName();

                boolean isAlreadyExist = false;
                for (ScannedDevice each : scannedDevices) {
                    if (childDevice.body.deviceSn.equals(each.deviceSn)) {
                        isAlreadyExist = true;
                        break;
                    }
                }

                if (!isAlreadyExist) {
                    // The device joins the list at once; only the bubble and redraw wait.
                    // lastScanTime grows by 800 ms per new device, which spaces them out.
                    scannedDevices.add(childDevice.body);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addBubble();
                            scanAdapter.notifyDataSetChanged();
                        }
                    }, lastScanTime);
                    lastScanTime += 800;
                }
            }
        }
    }

    @Override
    protected boolean shouldTriggerRetry() {
        return true;
    }

    private void registerWifiReceiver() {
        wifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered, but the receiver ignores this action.
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

}
