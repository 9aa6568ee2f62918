/*
 * A background thread with its own Looper that runs a UDP discovery scan when its Handler gets
 * message 4099. It sends one broadcast probe, then posts a ScanMainDeviceEvent on the EventBus for
 * each reply carrying vendor, product and device codes. A UdpScanedEvent is posted when the scan
 * ends. stopScan, called from another thread or from the scan itself, ends the scan by closing the
 * shared socket.
 */
package com.obvifen.smarthome_app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvifen.smarthome_app.events.ScanMainDeviceEvent;
import com.obvifen.smarthome_app.events.UdpScanedEvent;
import com.obvifen.smarthome_app.model.ScannedDevice;

import app.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpDeviceScanner extends Thread {

    private volatile Handler handler;
    private DatagramSocket socket = null;
    private boolean scanning = false;

    /**
     * Null until run has prepared the Looper, so callers must start the thread and wait for a
     * non-null handler before sending 4099.
     */
    public synchronized Handler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4099: {
                        try {
                            scanning = true;
                            InetAddress broadcastAddr = InetAddress.getByName(System.getProperty("smarthome.udp.host", "255.255.255.255"));
                            // Binds local port 4999; a second concurrent scan would fail to bind.
                            // With a 5 s timeout, the loop ends 5 s after the last reply.
                            socket = new DatagramSocket(4999);
                            socket.setSoTimeout(5000);
                            byte[] sendMsg = "discoverySN".getBytes();
                            DatagramPacket outPacket = new DatagramPacket(sendMsg, sendMsg.length, broadcastAddr, Integer.getInteger("smarthome.udp.port", 5000));
                            socket.send(outPacket);
                            byte[] recvBuf = new byte[1024];
                            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
                            while (scanning) {
                                try {
                                    socket.receive(recvPacket);
                                    byte[] data = recvPacket.getData();
                                    String reply = new String(data, 0, recvPacket.getLength());
                                    // Replies are expected as key=value pairs joined by "&". The
                                    // first three pairs give the vendor, product and device ids.
                                    // Malformed pairs raise ArrayIndexOutOfBoundsException, which
                                    // is logged, and the loop keeps listening.
                                    if (reply.contains("VCODE") && reply.contains("PCODE") && reply.contains("&MAC")) {
                                        Logger.debug("UDP扫描结果==" + reply);
                                        ScanMainDeviceEvent event = new ScanMainDeviceEvent();
                                        event.mainDevice = new ScannedDevice();
                                        String[] info = reply.split("&");
                                        String[] vendor = info[0].split("=");
                                        String[] product = info[1].split("=");
                                        String[] device = info[2].split("=");
                                        event.mainDevice.vendorId = vendor[1];
                                        event.mainDevice.productId = product[1];
                                        event.mainDevice.deviceId = device[1];
                                        EventBus.getDefault().post(event);
                                    }
                                } catch (IOException ex) {
                                    Logger.error(ex);
                                    break;
                                } catch (ArrayIndexOutOfBoundsException ex) {
                                    Logger.error(ex);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        } finally {
                            // Runs on every exit path, so listeners always learn that the scan
                            // finished.
                            EventBus.getDefault().post(new UdpScanedEvent());
                            UdpDeviceScanner.this.stopScan();
                        }
                    }
                }
            }
        };
        Looper.loop();
    }

    public void stopScan() {
        // The scanning check keeps a second call, such as the one from the finally block, from
        // closing the socket twice.
        if (socket != null && scanning) {
            scanning = false;
            socket.close();
            socket.disconnect();
        }
    }
}
