/*
 * setRunning(true) starts a worker thread that pulls blocks from the shared AudioPlayer queue and
 * writes them to a streaming AudioTrack; setRunning(false) makes that loop end and release the
 * track.
 */
package camera;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.obvifen.smarthome_app.daobeans.camerabeans.AudioDataBean;

/**
 * Plays the queued camera audio (8 kHz, 16-bit mono PCM) on its own thread while running.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    private final AudioPlayer buffer;
    private volatile boolean running;
    /**
     * Holds the current playback thread; a worker that finds itself replaced stops, so a quick
     * stop then start never leaves two threads writing.
     */
    private volatile Thread worker;

    public AudioRecorder(AudioPlayer buffer) {
        this.buffer = buffer;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void setRunning(boolean run) {
        // Repeated calls with the same value are ignored, so only a false-to-true change starts a
        // thread.
        if (run == running) {
            return;
        }
        running = run;
        if (run) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, "CameraAudio");
            worker = thread;
            thread.start();
        }
    }

    private void play() {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 640 bytes, which is 320 samples or 40 ms at 8 kHz 16-bit mono.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 640), AudioTrack.MODE_STREAM);
        track.play();
        while (running && worker == Thread.currentThread()) {
            AudioDataBean data = buffer.takeData();
            if (data == null) {
                try {
                    // An empty queue is polled every 20 ms instead of blocking.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                // Only the length in the block's header is written, not the whole data array.
                track.write(data.getData(), 0, data.getHead().getLength());
            }
        }
        track.stop();
        track.release();
    }
}
