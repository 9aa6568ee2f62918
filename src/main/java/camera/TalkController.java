/*
 * setTalking(true) starts a worker that records 640-byte blocks (40 ms each at 8 kHz 16-bit mono)
 * and passes each block to the listener on that thread; setTalking(false) ends the loop. A worker
 * that has been replaced, or that fails, stops by itself.
 */
package camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.ezviz.listener.PayloadListener;

/**
 * Records the microphone (8 kHz, 16-bit mono PCM) while talking and hands each block to the
 * listener, which sends it to the camera.
 */
public class TalkController {

    private static final int SAMPLE_RATE = 8000;
    private static final int BLOCK = 640;

    private final PayloadListener listener;
    private volatile boolean talking;
    /**
     * Holds the current recording thread; each new thread waits for the previous one, so only one
     * AudioRecord records at a time.
     */
    private volatile Thread worker;

    public TalkController(PayloadListener listener) {
        this.listener = listener;
    }

    public synchronized void setTalking(boolean talk) {
        if (talk == talking) {
            return;
        }
        talking = talk;
        if (talk) {
            final Thread previous = worker;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (previous != null) {
                        try {
                            // The old worker exits once it sees it was replaced; if this wait is
                            // interrupted, the interrupt is flagged again and recording still
                            // starts.
                            previous.join();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    record();
                }
            }, "CameraTalk");
            worker.start();
        }
    }

    private void record() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least two blocks, 1280 bytes.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, BLOCK * 2));
        try {
            recorder.startRecording();
            while (talking && worker == Thread.currentThread()) {
                // A new array each round, so a block handed to the listener is not overwritten by
                // the next read.
                byte[] block = new byte[BLOCK];
                int read = recorder.read(block, 0, BLOCK);
                if (read > 0) {
                    listener.onPayload(block, read);
                } else {
                    Thread.sleep(20);
                }
            }
            recorder.stop();
        } catch (IllegalStateException | InterruptedException e) {
            // An error clears talking only while this thread is the current worker, so a failing
            // old thread cannot cancel a newer session.
            synchronized (this) {
                if (worker == Thread.currentThread()) {
                    talking = false;
                }
            }
        } finally {
            recorder.release();
        }
    }
}
