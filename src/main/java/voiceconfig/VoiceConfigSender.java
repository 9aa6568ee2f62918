package voiceconfig;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a packet as tones for a camera listening for its Wi-Fi config. Each half byte is the tone
 * frequencies[0..15]; frequencies[16] starts a packet, [17] separates two equal half bytes and
 * [18] ends it. Each tone lasts TONE_MS.
 */
public class VoiceConfigSender {

    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 50;

    private int[] frequencies;
    private volatile Thread sending;

    public void setFrequencies(int[] frequencies) {
        this.frequencies = frequencies;
    }

    /**
     * Sends the packet {@code times} times, pausing {@code pauseMs} between them, on its own thread.
     */
    public void send(final byte[] packet, final int times, final int pauseMs) {
        stop();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] pcm = tones(packet);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STREAM);
                track.play();
                try {
                    for (int i = 0; i < times && sending == Thread.currentThread(); i++) {
                        track.write(pcm, 0, pcm.length);
                        Thread.sleep(pauseMs);
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    track.stop();
                    track.release();
                }
            }
        }, "VoiceConfig");
        sending = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = sending;
        sending = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * The tone sequence of a packet, as 16-bit samples.
     */
    public short[] tones(byte[] packet) {
        int[] sequence = new int[packet.length * 4 + 2];
        int n = 0;
        sequence[n++] = frequencies[16];
        int last = -1;
        for (byte b : packet) {
            for (int nibble : new int[]{(b >> 4) & 0xf, b & 0xf}) {
                if (nibble == last) {
                    sequence[n++] = frequencies[17];
                }
                sequence[n++] = frequencies[nibble];
                last = nibble;
            }
        }
        sequence[n++] = frequencies[18];
        int toneSamples = SAMPLE_RATE * TONE_MS / 1000;
        short[] pcm = new short[n * toneSamples];
        for (int t = 0; t < n; t++) {
            for (int i = 0; i < toneSamples; i++) {
                pcm[t * toneSamples + i] = (short) (Math.sin(2 * Math.PI * sequence[t] * i / SAMPLE_RATE) * 16000);
            }
        }
        return pcm;
    }
}
