/*
 * Service that, while it exists, registers itself as the callback context of NativeCaller and
 * relays each native callback to the listener that the camera screens placed in a static field.
 * Search results go onto the default EventBus as SearchResultEvent with only the MAC and device
 * id; status, video and audio each have their own listener, while date-time parameters,
 * record-file entries and playback frames all go to the single TextListener. Each relay copies its
 * field into a local before the null check, so a listener cleared between the check and the call
 * is never invoked through a null reference.
 */
package com.obvifen.smarthome_app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvifen.smarthome_app.events.cameras.SearchResultEvent;

import org.greenrobot.eventbus.EventBus;

import app.ezviz.listener.FrameListener;
import app.ezviz.listener.ShortDataListener;
import app.ezviz.listener.StatusListener;
import app.ezviz.listener.TextListener;
import vstc2.nativecaller.NativeCaller;

/**
 * Receives the P2P camera library's callbacks and hands them to the listeners the camera screens
 * set. Search results are posted as SearchResultEvent.
 */
public class BridgeService extends Service implements NativeCaller.Callback {

    /**
     * One slot per kind of data; each setter replaces the previous listener, and setting null
     * stops delivery.
     */
    private static StatusListener stateListener;
    private static ShortDataListener videoDataListener;
    private static FrameListener audioDataListener;
    private static TextListener recordFilesListener;

    public static void setStateListener(StatusListener listener) {
        stateListener = listener;
    }

    public static void setVideoDataListener(ShortDataListener listener) {
        videoDataListener = listener;
    }

    public static void setAudioDataListener(FrameListener listener) {
        audioDataListener = listener;
    }

    public static void setCallBackRecordFiles(TextListener listener) {
        recordFilesListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NativeCaller.PPPPSetCallbackContext(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so the native library stops calling back into a
        // destroyed service.
        NativeCaller.PPPPSetCallbackContext(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void searchResult(String mac, String name, String did, String ip, int port) {
        // Name, IP and port are dropped; subscribers get only mac and did.
        EventBus.getDefault().post(new SearchResultEvent(mac, did));
    }

    @Override
    public void statusNotify(String did, int status) {
        StatusListener listener = stateListener;
        if (listener != null) {
            listener.onStatus(status);
        }
    }

    @Override
    public void videoData(String did, byte[] yuv, int width, int height) {
        ShortDataListener listener = videoDataListener;
        if (listener != null) {
            // Width and height are passed through; the last two arguments are fixed at 0.
            listener.onShortData(yuv, width, height, 0, (short) 0);
        }
    }

    @Override
    public void audioData(String did, byte[] pcm, int len) {
        FrameListener listener = audioDataListener;
        if (listener != null) {
            listener.onFrame(pcm, len);
        }
    }

    @Override
    public void datetimeParams(String did, int timeZoneSeconds) {
        TextListener listener = recordFilesListener;
        if (listener != null) {
            // The time-zone seconds travel in the third argument; the others are 0 or null.
            listener.onText(did, 0, timeZoneSeconds, 0, null);
        }
    }

    @Override
    public void recordFile(String did, String fileName, int size, int notify) {
        TextListener listener = recordFilesListener;
        if (listener != null) {
            listener.onPair(did, fileName, size, 0, 0, 0, 0, notify);
        }
    }

    @Override
    public void playbackVideoData(String did, byte[] yuv, int len, int width, int height, int time, int frameSize) {
        TextListener listener = recordFilesListener;
        if (listener != null) {
            // The frame goes with a constant 1 as the second argument, and 0 fills the two slots
            // before frameSize.
            listener.onBlob(did, yuv, 1, len, width, height, time, 0, 0, frameSize);
        }
    }
}
