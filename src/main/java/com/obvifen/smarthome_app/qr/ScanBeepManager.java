/*
 * Plays a short tone and a vibration for each read. The ToneGenerator is created on first use and
 * kept until close releases it, and a beep after close simply creates a new one.
 */
package com.obvifen.smarthome_app.qr;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code is read.
 */
public class ScanBeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Activity activity;
    private ToneGenerator toneGenerator;

    public ScanBeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized with close, so a beep cannot use the generator while it is being released.
     */
    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        // The tone lasts 150 ms and the vibration 200 ms; when no vibrator service is returned,
        // only the beep plays.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
