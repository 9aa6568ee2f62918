// Stand-in for the EZVIZ Open SDK player (vendor AAR with native libraries, not served).
// It plays a generated picture of the camera (colour by quality, a mark at the PTZ position),
// reports to the handler with the SDK's message codes and writes local recordings.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    public static final int MSG_REALPLAY_VOICETALK_SUCCESS = 113;
    public static final int MSG_REALPLAY_VOICETALK_FAIL = 114;
    public static final int MSG_REALPLAY_VOICETALK_STOP = 115;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FINISH = 201;
    public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    /** Bytes a second of picture at each quality level. */
    private static final int[] BYTES_PER_SECOND = {32 * 1024, 64 * 1024, 128 * 1024, 256 * 1024};

    private final EZOpenSDK.Camera camera;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean playing;
    private long playStartedAt;
    private long flowBefore;
    private boolean soundOn;
    private boolean talking;
    private File recordFile;
    private EZDeviceRecordFile playbackFile;
    private Calendar playbackPosition;
    private long playbackResumedAt;
    private boolean paused;
    private boolean zoomed;

    EZPlayer(EZOpenSDK.Camera camera, int cameraNo) {
        this.camera = camera;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        surfaceHolder = holder;
        drawFrame();
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        // Any non-empty verify code is accepted, whereas the real player also fails on a wrong
        // one.
        if (camera.info.getIsEncrypt() == 1 && (verifyCode == null || verifyCode.isEmpty())) {
            send(MSG_REALPLAY_PLAY_FAIL, new ErrorInfo(400035, "verify code required"));
            return false;
        }
        playing = true;
        playStartedAt = System.currentTimeMillis();
        drawFrame();
        send(MSG_REALPLAY_PLAY_SUCCESS, null);
        return true;
    }

    public boolean stopRealPlay() {
        stopFlow();
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        playbackFile = file;
        playbackPosition = (Calendar) file.getStartTime().clone();
        playbackResumedAt = System.currentTimeMillis();
        paused = false;
        playing = true;
        playStartedAt = playbackResumedAt;
        drawFrame();
        send(MSG_REMOTEPLAYBACK_PLAY_SUCCESS, null);
        return true;
    }

    public boolean stopPlayback() {
        playbackFile = null;
        stopFlow();
        return true;
    }

    public boolean pausePlayback() {
        playbackPosition = getOSDTime();
        paused = true;
        return true;
    }

    public boolean resumePlayback() {
        playbackResumedAt = System.currentTimeMillis();
        paused = false;
        return true;
    }

    public boolean seekPlayback(Calendar time) {
        if (playbackFile == null) {
            send(MSG_REMOTEPLAYBACK_PLAY_FAIL, new ErrorInfo(380061, "no playback"));
            return false;
        }
        playbackPosition = (Calendar) time.clone();
        playbackResumedAt = System.currentTimeMillis();
        send(MSG_REMOTEPLAYBACK_PLAY_SUCCESS, null);
        return true;
    }

    /** The picture time of the playback: the recording's time that has run since start or seek. */
    public Calendar getOSDTime() {
        if (playbackPosition == null) {
            return null;
        }
        Calendar osd = (Calendar) playbackPosition.clone();
        if (!paused) {
            osd.setTimeInMillis(osd.getTimeInMillis() + System.currentTimeMillis() - playbackResumedAt);
        }
        if (osd.after(playbackFile.getStopTime())) {
            osd = (Calendar) playbackFile.getStopTime().clone();
        }
        return osd;
    }

    public boolean openSound() {
        // Only sets a flag and no sound is ever produced, unlike the real player, which plays the
        // stream's audio.
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    public boolean startVoiceTalk() {
        // Reports success at once without opening the microphone, unlike the real player.
        talking = true;
        send(MSG_REALPLAY_VOICETALK_SUCCESS, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        if (talking) {
            talking = false;
            send(MSG_REALPLAY_VOICETALK_STOP, null);
        }
        return true;
    }

    /** The recording file holds the generated pictures, one PNG after another. */
    public boolean startLocalRecordWithFile(String path) {
        // The real player records the stream as video; here one picture is written now and one
        // more at stopLocalRecord, so the file ends up holding two PNGs.
        if (!playing || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        recordFile = file;
        return writeFrame(false);
    }

    public boolean stopLocalRecord() {
        if (recordFile == null) {
            return false;
        }
        boolean written = writeFrame(true);
        recordFile = null;
        return written;
    }

    public Bitmap capturePicture() {
        return playing ? picture() : null;
    }

    /** Bytes received since play started, at the rate of the current quality. */
    public long getStreamFlow() {
        if (!playing) {
            return flowBefore;
        }
        int level = cameraInfo().getVideoLevel().getVideoLevel();
        return flowBefore + (System.currentTimeMillis() - playStartedAt) * BYTES_PER_SECOND[level] / 1000;
    }

    public boolean setDisplayRegion(boolean enable, CustomRect original, CustomRect current) throws BaseException {
        // The rectangles are ignored and enabling only doubles the mark's size, whereas the real
        // player shows the chosen region of the picture enlarged.
        zoomed = enable;
        drawFrame();
        return true;
    }

    public void release() {
        stopFlow();
        recordFile = null;
        handler = null;
        surfaceHolder = null;
    }

    private void stopFlow() {
        flowBefore = getStreamFlow();
        playing = false;
    }

    private EZCameraInfo cameraInfo() {
        for (EZCameraInfo info : camera.info.getCameraInfoList()) {
            if (info.getCameraNo() == cameraNo) {
                return info;
            }
        }
        return camera.info.getCameraInfoList().get(0);
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }

    /** 640x360: the colour tells the quality level, the white mark the pan/tilt position, its size the zoom. */
    private Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colours = {Color.rgb(90, 90, 90), Color.rgb(40, 90, 160), Color.rgb(40, 140, 80), Color.rgb(150, 60, 150)};
        canvas.drawColor(colours[cameraInfo().getVideoLevel().getVideoLevel()]);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        float radius = Math.max(4, 20 + camera.zoom * 4) * (zoomed ? 2 : 1);
        canvas.drawCircle(320 + camera.pan * 10, 180 - camera.tilt * 10, radius, paint);
        return bitmap;
    }

    private void drawFrame() {
        if (!playing || surfaceHolder == null) {
            return;
        }
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(picture(), null, surfaceHolder.getSurfaceFrame(), null);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    private boolean writeFrame(boolean append) {
        try (FileOutputStream out = new FileOutputStream(recordFile, append)) {
            return picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
