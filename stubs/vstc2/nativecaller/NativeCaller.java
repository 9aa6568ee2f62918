// Stand-in for the vstc2 P2P camera library (vendor JNI, not served). It plays one P2P camera on
// the LAN: the LAN search finds it, a connection reports the PPPP status codes, a live stream
// sends generated YUV420P frames (a bright square at the PTZ position) and silent PCM audio, the
// SD card lists generated .h264 recordings that play back as frames, and a local recording
// writes the frames to a file. Callbacks run on the library's own thread, as JNI ones do.
package vstc2.nativecaller;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NativeCaller {
    /** The callbacks the library makes into the registered context (BridgeService). */
    public interface Callback {
        void searchResult(String mac, String name, String did, String ip, int port);

        void statusNotify(String did, int status);

        void videoData(String did, byte[] yuv, int width, int height);

        void audioData(String did, byte[] pcm, int len);

        void datetimeParams(String did, int timeZoneSeconds);

        void recordFile(String did, String fileName, int size, int notify);

        void playbackVideoData(String did, byte[] yuv, int len, int width, int height, int time, int frameSize);
    }

    /** The camera on the LAN (settings; tests may change them). */
    public static String cameraDid = "VSTC123456ABCDE";
    public static String cameraMac = "00:1A:2B:3C:4D:5E";
    public static String cameraIp = "192.168.1.130";
    public static boolean cameraOnline = true;

    public static final int WIDTH = 320, HEIGHT = 180, FRAME_MS = 100;
    public static final int RECORD_SIZE = 300000, PLAYBACK_FRAMES = 30;
    /** How long a P2P connection takes to come up. */
    public static final int CONNECT_MS = 1500;

    private static final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private static Callback callback;
    /** The P2P sessions by did, with their last status. */
    private static final java.util.Map<String, Integer> sessions = new java.util.concurrent.ConcurrentHashMap<>();
    private static ScheduledFuture<?> live, playback;
    private static boolean audioOn, playbackPaused;
    private static OutputStream localRecord;
    /** Camera state kept from the commands. */
    public static int pan, tilt, resolution = 1, flip, talkBytes;
    public static boolean talking;

    /** A context set while connections are up hears their status, as the library keeps each session's. */
    public static synchronized void PPPPSetCallbackContext(final Callback context) {
        callback = context;
        for (final java.util.Map.Entry<String, Integer> session : sessions.entrySet()) {
            if (context != null && session.getValue() != 0) {
                thread.execute(new Runnable() {
                    @Override
                    public void run() {
                        context.statusNotify(session.getKey(), session.getValue());
                    }
                });
            }
        }
    }

    public static int StartSearch() {
        thread.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null && cameraOnline) {
                    callback.searchResult(cameraMac, "IPCAM", cameraDid, cameraIp, 80);
                }
            }
        });
        return 0;
    }

    public static int StopSearch() {
        return 0;
    }

    /**
     * Connecting (0) at once, then, once the camera answered over P2P (CONNECT_MS later), online (2) or not online
     * (6); a context set later hears the session's status then.
     */
    public static int StartPPPP(final String did) {
        sessions.put(did, 0);
        thread.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.statusNotify(did, 0);
                }
            }
        });
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                int status = cameraDid.equals(did) && cameraOnline ? 2 : 6;
                synchronized (NativeCaller.class) {
                    if (sessions.replace(did, status) == null) {
                        return;
                    }
                }
                if (callback != null) {
                    callback.statusNotify(did, status);
                }
            }
        }, CONNECT_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized int StopPPPP(String did) {
        sessions.remove(did);
        StopPPPPLivestream(did);
        StopPlayBack(did);
        return 0;
    }

    public static synchronized int StartPPPPLivestream(final String did) {
        StopPPPPLivestream(did);
        live = thread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                byte[] frame = frame();
                writeLocal(frame);
                if (callback != null) {
                    callback.videoData(did, frame, WIDTH, HEIGHT);
                    if (audioOn) {
                        byte[] pcm = new byte[640];
                        callback.audioData(did, pcm, pcm.length);
                    }
                }
            }
        }, 0, FRAME_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized int StopPPPPLivestream(String did) {
        if (live != null) {
            live.cancel(false);
            live = null;
        }
        return 0;
    }

    /** 0/1 up start/stop, 2/3 down, 4/5 left, 6/7 right: a start moves one step. */
    public static synchronized int PPPPPTZControl(String did, int command) {
        switch (command) {
            case 0: tilt++; break;
            case 2: tilt--; break;
            case 4: pan--; break;
            case 6: pan++; break;
            default: break;
        }
        return 0;
    }

    /** param 0 is the resolution (0..2), 5 the flip/mirror bits. */
    public static synchronized int PPPPCameraControl(String did, int param, int value) {
        if (param == 0) {
            resolution = value;
        } else if (param == 5) {
            flip = value;
        }
        return 0;
    }

    public static synchronized int PPPPStartAudio(String did) {
        audioOn = true;
        return 0;
    }

    public static synchronized int PPPPStopAudio(String did) {
        audioOn = false;
        return 0;
    }

    public static synchronized int PPPPStartTalk(String did) {
        talking = true;
        return 0;
    }

    public static synchronized int PPPPStopTalk(String did) {
        talking = false;
        return 0;
    }

    public static synchronized int PPPPTalkAudioData(String did, byte[] data, int len) {
        if (talking) {
            talkBytes += len;
        }
        return 0;
    }

    /** type 3: date and time; the camera keeps the phone's zone (seconds west of GMT). */
    public static int PPPPGetSystemParams(final String did, int type) {
        if (type == 3) {
            thread.execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.datetimeParams(did, -TimeZone.getDefault().getRawOffset() / 1000);
                    }
                }
            });
        }
        return 0;
    }

    /** One recording every 6 hours over the last two days, named yyyyMMddHHmmss_0.h264; the last one notifies. */
    public static int PPPPGetSDCardRecordFileList(final String did) {
        thread.execute(new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                long now = System.currentTimeMillis();
                while (callback != null && c.getTimeInMillis() < now) {
                    String name = format.format(c.getTime()) + "_0.h264";
                    c.add(Calendar.HOUR_OF_DAY, 6);
                    callback.recordFile(did, name, RECORD_SIZE, c.getTimeInMillis() < now ? 0 : 1);
                }
            }
        });
        return 0;
    }

    /** Plays PLAYBACK_FRAMES frames; time is the recording's start (epoch seconds) plus the frames played. */
    public static synchronized int StartPlayBack(final String did, String fileName, int offset) {
        StopPlayBack(did);
        playbackPaused = false;
        final long start;
        try {
            start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(fileName.substring(0, 14)).getTime() / 1000;
        } catch (Exception e) {
            return -1;
        }
        playback = thread.scheduleAtFixedRate(new Runnable() {
            int played;

            @Override
            public void run() {
                if (playbackPaused) {
                    return;
                }
                if (played >= PLAYBACK_FRAMES) {
                    StopPlayBack(did);
                    return;
                }
                byte[] frame = frame();
                if (callback != null) {
                    callback.playbackVideoData(did, frame, frame.length, WIDTH, HEIGHT,
                            (int) (start + played * FRAME_MS / 1000), RECORD_SIZE / PLAYBACK_FRAMES);
                }
                played++;
            }
        }, 0, FRAME_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public static synchronized int PausePlayBack(String did, int pause) {
        playbackPaused = pause == 1;
        return 0;
    }

    public static synchronized int StopPlayBack(String did) {
        if (playback != null) {
            playback.cancel(false);
            playback = null;
        }
        return 0;
    }

    /** Writes the live frames to path while bRecord is 1. */
    public static synchronized int RecordLocal(String did, String path, int bRecord) {
        try {
            if (localRecord != null) {
                localRecord.close();
                localRecord = null;
            }
            if (bRecord == 1) {
                new java.io.File(path).getParentFile().mkdirs();
                localRecord = new FileOutputStream(path);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static synchronized void writeLocal(byte[] frame) {
        if (localRecord != null) {
            try {
                localRecord.write(frame);
            } catch (IOException e) {
                localRecord = null;
            }
        }
    }

    /** YUV420P: grey picture, a white square at the PTZ position, chroma by resolution. */
    private static synchronized byte[] frame() {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        int cx = WIDTH / 2 + pan * 10, cy = HEIGHT / 2 - tilt * 10;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean mark = Math.abs(x - cx) < 12 && Math.abs(y - cy) < 12;
                yuv[y * WIDTH + x] = (byte) (mark ? 235 : 60 + y / 2);
            }
        }
        java.util.Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) (100 + resolution * 30));
        return yuv;
    }
}
