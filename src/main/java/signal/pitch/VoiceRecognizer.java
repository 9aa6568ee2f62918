/*
 * Runs a blocking recognition loop. process pulls chunks from a ChunkProvider, processBuffer
 * applies an FFT to each chunk's samples, and the magnitudes for the SignalAnalyser's bin band are
 * passed on with the chunk wrapped as a BufferView. The mode and two block-until timestamps decide
 * whether a chunk is analysed. stop ends the loop after the current chunk, and results reach the
 * listener set on the analyser.
 */
package signal.pitch;

import audio.AudioConstants;
import audio.ChunkProvider;
import audio.Logger;
import audio.Recognition;
import spectrum.SpectrumSink;
import spectrum.SpectrumTransform;

public class VoiceRecognizer {
    /**
     * Exposes a RecognitionBuffer through BufferView. setBuffer must be called before the getters,
     * which read the current buffer.
     */
    public static class BufferAdapter implements BufferView {
        @Override
        public byte[] getData() {
            return buffer.data;
        }

        @Override
        public int getFrameCount() {
            return buffer.getFrameCount();
        }

        @Override
        public int getChannelCount() {
            return buffer.getChannelCount();
        }

        public Recognition.RecognitionBuffer getBuffer() {
            return buffer;
        }

        public void setBuffer(Recognition.RecognitionBuffer buffer) {
            this.buffer = buffer;
        }

        Recognition.RecognitionBuffer buffer;
    }

    public interface ResultListener {
        void onResult(int signal, int parity[], int score);
        void onStop();
    }


    public VoiceRecognizer(
            ChunkProvider source,
            SpectrumSink sink, int fftSize, int cycle, int numberOfSlice) {
        this.fft = new SpectrumTransform(fftSize);
        this.spectrum = new float[fftSize / 2];
        this.source = source;
        this.state = STATE_IDLE;
        // The analyser's band limits set the bin range processBuffer fills in the spectrum.
        this.analyser = new SignalAnalyser(AudioConstants.LEVEL_TABLE, 14800, 18800, cycle, numberOfSlice) {
            @Override
            protected void logMessage(String text) {
                Logger.debug("signalAnalyser", text);
            }
        };
        this.analyser.setDebugEnabled(true);
        this.adapter = new BufferAdapter();
        this.window = new float[fftSize * 2];
    }

    public void setBands(int[] bands) {
        analyser.setFrequencies(bands);
    }

    public RecognitionModes.RecognitionMode getMode() {
        return mode;
    }


    public void setMode(RecognitionModes.RecognitionMode mode) {
        this.mode = mode;
    }

    /**
     * Runs only from idle with a source set, and returns when stopped, when a chunk is null, or
     * after a chunk with null data.
     */
    public void process() {
        if (STATE_IDLE != state)
            return;

        if (null == this.source)
            return;

        this.state = STATE_RUNNING;
        while (STATE_RUNNING == this.state) {
            Recognition.RecognitionBuffer buffer = this.source.nextChunk();
            if (null == buffer) {
                Logger.error(TAG, "get null recognition buffer");
                break;
            }
            this.processBuffer(buffer);
            // A chunk with null data marks the end of input. It is still passed to processBuffer
            // first and is not recycled.
            if (buffer.data == null) {
                Logger.debug(TAG, "end input buffer, so stop");
                break;
            }
            // Only chunks that did not end the loop go back to the provider.
            this.source.recycle(buffer);
        }

        this.state = STATE_IDLE;
    }

    /**
     * Has an effect only while running, and the loop notices it at its next check.
     */
    public void stop() {
        if (STATE_RUNNING == state)
            state = STATE_IDLE;
    }

    private void processBuffer (Recognition.RecognitionBuffer buffer) {
        long now = System.currentTimeMillis();
        float[] spectrum = null;
        // FFT work is done only for chunks carrying data. An end chunk reaches the analyser with a
        // null spectrum.
        if (null != buffer.data) {
            // nothing to do while both signal and directive recognition are blocked
            if (!((mode == RecognitionModes.RecognitionMode.Both || mode == RecognitionModes.RecognitionMode.Signal)
                    && now > this.signalBlockedUntil)
                    && !((mode == RecognitionModes.RecognitionMode.Both || mode == RecognitionModes.RecognitionMode.Directive)
                        && now > this.directiveBlockedUntil)) {
                return;
            }
            // The samples must fit in window, which is twice fftSize.
            System.arraycopy(buffer.samples, 0, this.window, 0, buffer.samples.length);
            this.fft.transform(this.window);
            int low = this.analyser.getLowBin();
            int high = this.analyser.getHighBin();

            // Only bins from low up to high are refreshed, so entries outside the band keep
            // whatever they held before.
            for (int index = low; index < high; ++index) {
                this.spectrum[index] = this.fft.magnitude(this.window, index);
            }
            spectrum = this.spectrum;

        }
        this.adapter.setBuffer(buffer);
        // The analyser is called only in Both or Signal mode once the signal block has expired.
        if ((mode == RecognitionModes.RecognitionMode.Both || mode == RecognitionModes.RecognitionMode.Signal)
                && now > this.signalBlockedUntil) {
            this.analyser.processSpectrum(adapter, spectrum, fft.getSize());
        }
    }

    public ResultListener  getListener() {
        return analyser.getListener();
    }

    public void setListener(ResultListener listener) {
        analyser.setListener(listener);
    }

    /**
     * Directive handling is blocked until this many milliseconds from now. A chunk is treated as
     * blocked while the current time is not past that moment.
     */
    public void blockDirectives(long duration) {
        directiveBlockedUntil = System.currentTimeMillis() + duration;
    }

    /**
     * Signal analysis is blocked in the same way. Both timestamps start at 0, which never blocks.
     */
    public void blockSignal(long duration) {
        signalBlockedUntil = System.currentTimeMillis() + duration;
    }

    long signalBlockedUntil = 0;
    long directiveBlockedUntil = 0;

    float[] window;
    private int state ;
    private RecognitionModes.RecognitionMode mode = RecognitionModes.RecognitionMode.Both;
    ChunkProvider source;
    SpectrumTransform fft;
    float[] spectrum;
    SignalAnalyser analyser;
    BufferAdapter adapter;


    private static final String TAG = "FFTVoiceRecognition";
    private static final int STATE_RUNNING = 1;
    private static final int STATE_IDLE = 2;

}
