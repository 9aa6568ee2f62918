// Stand-in for the EZVIZ Open SDK entry point (vendor AAR with native libraries, not served).
// It plays the EZVIZ cloud and the cameras: it keeps the added devices, their quality, PTZ
// position and storage, lists generated recordings and hands out players that show a generated
// picture.
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.util.LocalValidate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    /** Recordings on a device's card: one every RECORD_EVERY_HOURS hours, RECORD_MINUTES long. */
    public static final int RECORD_EVERY_HOURS = 3;
    public static final int RECORD_MINUTES = 30;

    private static EZOpenSDK instance;

    private String accessToken;
    private final Map<String, Camera> cameras = new HashMap<>();
    private final List<String> addedSerials = new ArrayList<>();
    /** Serials of new wireless cameras: offline (120023) until startConfigWifi puts them on a Wi-Fi. */
    public final List<String> notOnWifi = new ArrayList<>();

    /** A camera as the cloud and the device know it. */
    public static class Camera {
        public final EZDeviceInfo info;
        public int pan, tilt, zoom;
        public EZConstants.EZPTZCommand moving;
        public final List<EZStorageStatus> storages = new ArrayList<>();
        public String ssid;

        Camera(String serial) {
            info = new EZDeviceInfo(serial);
            storages.add(new EZStorageStatus(0, 0));
        }
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZAccessToken getEZAccessToken() {
        return new EZAccessToken(accessToken);
    }

    /** The camera behind a serial, created on first use. */
    public synchronized Camera getCamera(String serial) {
        Camera camera = cameras.get(serial);
        if (camera == null) {
            camera = new Camera(serial);
            cameras.put(serial, camera);
        }
        return camera;
    }

    public synchronized List<String> getAddedSerials() {
        return new ArrayList<>(addedSerials);
    }

    /** 120020: the device is already on this account. */
    public synchronized EZProbeDeviceInfo probeDeviceInfo(String serial) throws BaseException {
        new LocalValidate().localValidatSerialNo(serial);
        if (notOnWifi.contains(serial) && getCamera(serial).ssid == null) {
            throw new BaseException("device is offline", 120023);
        }
        if (addedSerials.contains(serial)) {
            throw new BaseException("device already added by yourself", 120020);
        }
        return new EZProbeDeviceInfo(serial);
    }

    public synchronized boolean addDevice(String serial, String verifyCode) throws BaseException {
        probeDeviceInfo(serial);
        if (verifyCode == null || verifyCode.isEmpty()) {
            throw new BaseException("verify code is empty", 120010);
        }
        addedSerials.add(serial);
        getCamera(serial);
        return true;
    }

    public EZDeviceInfo getDeviceInfo(String serial) throws BaseException {
        new LocalValidate().localValidatSerialNo(serial);
        return getCamera(serial).info;
    }

    public EZPlayer createPlayer(String serial, int cameraNo) {
        return new EZPlayer(getCamera(serial), cameraNo);
    }

    public boolean setVideoLevel(String serial, int cameraNo, int videoLevel) throws BaseException {
        for (EZCameraInfo cameraInfo : getDeviceInfo(serial).getCameraInfoList()) {
            if (cameraInfo.getCameraNo() == cameraNo) {
                cameraInfo.setVideoLevel(videoLevel);
                return true;
            }
        }
        throw new BaseException("camera does not exist", 120001);
    }

    /** A START moves the camera one step (zoom for ZoomIn/ZoomOut); STOP ends the move. */
    public synchronized boolean controlPTZ(String serial, int cameraNo, EZConstants.EZPTZCommand command,
                                           EZConstants.EZPTZAction action, int speed) throws BaseException {
        // Each START moves the stored position once, by speed as a step, and cameraNo is ignored;
        // the real camera keeps turning at that speed until a STOP arrives.
        Camera camera = getCamera(serial);
        if (action == EZConstants.EZPTZAction.EZPTZActionSTOP) {
            camera.moving = null;
            return true;
        }
        camera.moving = command;
        switch (command) {
            case EZPTZCommandUp: camera.tilt += speed; break;
            case EZPTZCommandDown: camera.tilt -= speed; break;
            case EZPTZCommandLeft: camera.pan -= speed; break;
            case EZPTZCommandRight: camera.pan += speed; break;
            case EZPTZCommandZoomIn: camera.zoom += speed; break;
            case EZPTZCommandZoomOut: camera.zoom -= speed; break;
        }
        return true;
    }

    /** The recordings on the card that overlap [start, end], cut to it and to now. */
    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String serial, int cameraNo, Calendar start,
                                                               Calendar end) throws BaseException {
        getDeviceInfo(serial);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        long now = System.currentTimeMillis();
        Calendar slot = (Calendar) start.clone();
        slot.set(Calendar.MINUTE, 0);
        slot.set(Calendar.SECOND, 0);
        slot.set(Calendar.MILLISECOND, 0);
        slot.set(Calendar.HOUR_OF_DAY, slot.get(Calendar.HOUR_OF_DAY) / RECORD_EVERY_HOURS * RECORD_EVERY_HOURS);
        while (slot.before(end) && slot.getTimeInMillis() < now) {
            Calendar stop = (Calendar) slot.clone();
            stop.add(Calendar.MINUTE, RECORD_MINUTES);
            if (stop.after(start)) {
                EZDeviceRecordFile file = new EZDeviceRecordFile();
                file.setStartTime(slot.before(start) ? (Calendar) start.clone() : (Calendar) slot.clone());
                Calendar last = stop.after(end) ? (Calendar) end.clone() : stop;
                if (last.getTimeInMillis() > now) {
                    last.setTimeInMillis(now);
                }
                file.setStopTime(last);
                files.add(file);
            }
            slot.add(Calendar.HOUR_OF_DAY, RECORD_EVERY_HOURS);
        }
        return files;
    }

    public List<EZStorageStatus> getStorageStatus(String serial) throws BaseException {
        getDeviceInfo(serial);
        return getCamera(serial).storages;
    }

    public boolean formatStorage(String serial, int index) throws BaseException {
        for (EZStorageStatus status : getStorageStatus(serial)) {
            if (status.getIndex() == index) {
                status.setStatus(0);
                return true;
            }
        }
        throw new BaseException("storage does not exist", 120001);
    }

    /** The camera in pairing mode joins the given Wi-Fi. */
    public synchronized void startConfigWifi(Context context, String serial, String ssid, String password, Object callback) {
        // Only stores the SSID, which stops probeDeviceInfo from answering 120023; the context,
        // password and callback are ignored, so the callback never hears of any progress, unlike
        // the real SDK, which reports the pairing steps through it.
        getCamera(serial).ssid = ssid;
    }

    /**
     * Empty here; in the real SDK this ends the Wi-Fi pairing that startConfigWifi began.
     */
    public void stopConfigWiFi() {
    }
}
