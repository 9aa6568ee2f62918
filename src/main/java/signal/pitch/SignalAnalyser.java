/*
 * Turns a stream of FFT magnitude frames into a sequence of preset-frequency indices. Each frame's
 * spectrum is summed into coarse peak bins inside a band, up to three dominant peaks are accepted
 * against a background level calibrated from early quiet frames, and accepted peaks are chained
 * across frames into PeakTrack objects. State shared between calls to processSpectrum lives in
 * fields: a frame counter, a rolling history of about 200 recorded frame peaks keyed by frame
 * number, the calibrated ratios, and the active and finished track lists. A segment is decoded
 * when seven frames pass without a strong peak, or when a null spectrum arrives. Decoding drops
 * tracks mostly covered by others, takes the run between a header-frequency track and a
 * trailer-frequency track, splits or pads it to fit the 65 ms signal timing, and maps each live
 * track to the nearest preset frequency for the listener. binFrequencies needs at least three
 * values in ascending order before the first frame.
 */
package signal.pitch;

import audio.Logger;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 跟踪fft转换后的顶峰(即波峰,也可以理解为最强的信号)
 * <p>
 * 每次输入一帧频谱时，取最强的几个顶峰，把相邻帧中频率相近的顶峰连成信号，
 * 最后把信号序列和预设的频率相匹配，转换成字符序列。
 */
public class SignalAnalyser {
    /**
     * A segment ends once this many frames pass since the last frame whose strongest peak cleared
     * ratioThreshold; for example, if the last such frame was 40, the flush happens at frame 47.
     */
    protected static final int MIN_PEAK_SPACING = 7;

    /**
     * Status codes passed to listener.onResult: STATUS_OK comes with the decoded index array, the
     * failure codes with null and zero.
     */
    public final static int STATUS_OK = 0;
    public final static int STATUS_NO_SIGNAL = 100;
    public final static int STATUS_DATA_ERROR = 101;
    public final static int STATUS_OVERFLOW = 105;

    /**
     * Frequency of MIDI note 0, the reference point for hertzToCents.
     */
    private static final double MIDI_ZERO_HZ = 8.17579892;
    private static final String HEX_DIGITS = "0123456789abcdef";

    /**
     * Bin distance within which two peaks or tracks count as the same frequency; a peak bin is
     * about 17.6 Hz wide, so 5 bins is roughly 88 Hz.
     */
    protected static final int MIN_SIGNAL_WIDTH = 5;
    /**
     * Gap filling stops once the largest frame gap between consecutive live tracks is below this.
     */
    protected static final int MIN_SIGNAL_GAP = 2;
    /**
     * History replay joins a new track to active tracks within MAX_SIGNAL_WIDTH - 1, that is 4
     * bins.
     */
    protected static final int MAX_SIGNAL_WIDTH = 5;
    protected static final int MIN_REPEAT_COUNT = 4;
    /**
     * The overlap pass compares each sorted track with at most this many following tracks.
     */
    protected static final int MAX_REPEAT_COUNT = 4;
    /**
     * Serves as the trimmed-span limit for tooLongSignal and as the half-width of the
     * sumStrongPeaks window, which spans 11 bins.
     */
    protected static final int PEAK_WINDOW = 5;
    protected static final int PEAK_SPREAD = 2;

    /**
     * Dividing a natural log by ln 2 gives the log base 2 used for cents.
     */
    private static final double LN_2 = Math.log(2.0);
    /**
     * During decoding, preset index i (counted after the header frequency at index 0) becomes
     * HEX_CHARS[i - 1].
     */
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 相邻两个预设频率之间的bin距离
     */
    int pitchDistance;
    /**
     * Gets onStop when a segment first holds more than three finished tracks, and onResult when a
     * segment is decoded.
     */
    SignalDetector.ResultListener listener;

    /**
     * 输入预设的频率数组
     */
    int[] binFrequencies = null;
    /**
     * 感兴趣的低频率
     */
    int lowFrequency = 14800;
    /**
     * 感兴趣的高频率
     */
    int highFrequency = 18800;
    /**
     * Peak-array indices of lowFrequency and highFrequency, recomputed every frame; they bound the
     * energy and peak searches, while lowBin and highBin index the raw FFT spectrum.
     */
    int startBin = 0, endBin = 0;

    /**
     * 和定义的频率相匹配的bin
     */
    int[] binIndices = null;

    /**
     * Counts segments that had enough tracks to attempt decoding.
     */
    int segmentCount = 0;
    int pendingIndex = 0;

    /**
     * Tracks that ended during the current segment, stored as returned by trim(); cleared after
     * every flush.
     */
    List<PeakTrack> signalList = new ArrayList<PeakTrack>();
    /**
     * Tracks still being extended frame by frame; the order of this set and its contains() follow
     * PeakTrack's own ordering.
     */
    TreeSet<PeakTrack> activeSignals = new TreeSet<PeakTrack>();
    /**
     * Rebuilt on each frame that has accepted peaks, from tracks that ended with groupOneCount of
     * at least 2. During that frame they close active tracks within 5 bins and block new tracks
     * within 5 bins.
     */
    List<PeakTrack> repeatedSignals = new ArrayList<PeakTrack>(20);

    /**
     * Incremented before any other work, so the first frame is 1 and peakPairs keys run
     * consecutively from there.
     */
    long frameCounter = 0;
    /**
     * Wall-clock time of the latest frame; it is stored with each PeakPair so that decoding can
     * measure the real milliseconds per frame.
     */
    long lastTimeMillis = 0;

    /**
     * 波顶的数量
     */
    int binCount = 1250;

    /**
     * 存放波顶
     */
    Peak[] peaks = new Peak[binCount];

    protected final int MIN_PEAKS = 1;
    /**
     * The smallest getSpan() a track needs to be kept in signalList.
     */
    protected final int MAX_PEAKS = 3;
    /**
     * Sum of every peak amplitude between startBin and endBin in the current frame, reset at the
     * start of each frame.
     */
    float totalEnergy = 0f;

    /**
     * 需要收集的信号总数
     */
    int expectedSignalCount = 10;

    /**
     * 每个信号的毫秒数
     */
    final int signalLength = 65;
    /**
     * 采样率
     */
    float sampleRate = 44100;

    /**
     * 这两个值定了窗口尺寸
     */
    int frameSize = 0;
    /**
     * Decoding derives frames per second as sampleRate / (frameSize - hopSize).
     */
    int hopSize = 0;
    /**
     * 感兴趣的低频bin
     */
    int lowBin = 0;
    /**
     * 感兴趣的高频bin
     */
    int highBin = 0;

    FileOutputStream debugOutput = null;

    /**
     * 历史记录数量
     */
    int historySize = 200;
    /**
     * Highest frame key removed from peakPairs, or -1 before the history fills. Tracks last seen
     * at or before it are dropped, and history replay never starts at or before it.
     */
    long lastPurgedFrame = -1;

    /**
     * Per-frame record of the time, the strongest peak and the accepted second peak (or null).
     * Replay, gap filling, timing and logging read from it.
     */
    Map<Long, PeakPair> peakPairs = new HashMap<Long, PeakPair>(350);

    StringBuffer logBuffer = new StringBuffer(20480);

    /**
     * Calibration state: until thresholdsReady, background ratios are collected in recentRatios,
     * and the defaults of 20 and 28 are used.
     */
    boolean thresholdsReady = false;
    /**
     * Number of consecutive quiet frames (ratio below 12) needed before the average is taken.
     */
    int thresholdWindow = 50;
    List<Double> recentRatios = new ArrayList<Double>(100);
    /**
     * Second and third peaks must reach threshold * averageRatio.
     */
    double averageRatio = 20.0;
    /**
     * The strongest peak must reach threshold * ratioThreshold to be accepted; the default is 20 *
     * 1.4 = 28.
     */
    double ratioThreshold = averageRatio * 1.4;

    /**
     * Frame at which a track was last added to signalList.
     */
    long lastSignalFrame = 0L;
    /**
     * Last frame whose peak-to-background ratio met ratioThreshold; segment end is measured from
     * it.
     */
    long lastPeakFrame = 0L;

    int bufferCapacity = 512000;
    /**
     * Reset at each flush when it has been set.
     */
    ByteArrayOutputStream byteBuffer = null;
    boolean debugEnabled = false;
    boolean showID = true;

    /**
     * 必须的最小信号数量
     */
    int minSignalsRequired = expectedSignalCount;

    /**
     * Reusable builder for multi-part log lines; it is cleared before each use.
     */
    StringBuffer messageBuffer = new StringBuffer();
    /**
     * Set when the segment crosses three finished tracks; a failing result is reported only while
     * it is true.
     */
    boolean signalDetected = false;

    /**
     * Orders peaks by ascending amplitude, so first() is the weakest peak.
     */
    Comparator amplitudeComparator = new AmplitudeComparator();
    /**
     * Orders peaks by ascending bin.
     */
    Comparator binComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareBins((Peak) o1, (Peak) o2);
        }

        public int compareBins(Peak p1, Peak p2) {
            return p1.bin - p2.bin;
        }
    };

    /**
     * Peaks accepted in the current frame, from one to three, in ascending amplitude.
     */
    TreeSet<Peak> selectedPeaks = new TreeSet<Peak>(amplitudeComparator);
    /**
     * The two strongest peaks in the band; they are excluded from the background mean.
     */
    TreeSet<Peak> topPeaks = new TreeSet<Peak>(amplitudeComparator);

    /**
     * 可以初始化开始的频率值，也可以在运行时更改
     */
    public SignalAnalyser(int[] binFrequencies, int lowFrequency, int highFrequency, int frameSize, int hopSize) {
        // lowBin and highBin are FFT indices at 44100 Hz, computed with integer division: with a
        // frameSize of 4096, 14800 * 4096 / 44100 = 1374.6, truncated to 1374. binIndices is built
        // on the first frame or in setFrequencies.
        this.binFrequencies = binFrequencies;
        this.lowFrequency = lowFrequency;
        this.highFrequency = highFrequency;
        this.frameSize = frameSize;
        this.hopSize = hopSize;
        this.lowBin = (this.lowFrequency * this.frameSize / 44100);
        this.highBin = (this.highFrequency * this.frameSize / 44100);
    }

    /**
     * Rebuilds binIndices immediately, then widens lowFrequency and highFrequency to cover every
     * preset and adds 200 Hz on each side. With the defaults and all presets inside 14800–18800,
     * the band becomes 14600–19000, and lowBin becomes 1356 at a frameSize of 4096. The range is
     * only ever widened here.
     */
    public void setFrequencies(int[] binFrequencies) {
        this.binFrequencies = binFrequencies;
        this.binIndices = null;
        initBinIndices();
        for (int i = 0; i < binFrequencies.length; i++) {
            if (binFrequencies[i] < this.lowFrequency)
                this.lowFrequency = binFrequencies[i];
            if (binFrequencies[i] > this.highFrequency)
                this.highFrequency = binFrequencies[i];
        }
        this.lowFrequency -= 200;
        this.highFrequency += 200;
        this.lowBin = (this.lowFrequency * this.frameSize / 44100);
        this.highBin = (this.highFrequency * this.frameSize / 44100);
    }

    /**
     * Compared with the size of signalList at flush time; setExpectedSignalCount overwrites it, so
     * call this afterwards.
     */
    public void setMinSignalsRequired(int minSignalsRequired) {
        this.minSignalsRequired = minSignalsRequired;
    }

    /**
     * Also sets the gap-fill target and the expected segment length used in decoding.
     */
    public void setExpectedSignalCount(int expectedSignalCount) {
        this.expectedSignalCount = expectedSignalCount;
        this.minSignalsRequired = expectedSignalCount;
    }

    /**
     * @param bin        Index of the FFT bin.
     * @param sampleRate The sample rate in Hertz.
     * @param bufferSize The size of the FFT.
     * @return the frequency in Hertz that corresponds to the given center of the FFT band, supplied in the bin
     * parameter.
     */
    public double binToFrequency(int bin, float sampleRate, int bufferSize) {
        // bin * sampleRate is computed in float; for example, bin 1374 at 44100 Hz with a size of
        // 4096 gives about 14793 Hz.
        return ((double) (bin * sampleRate) / (double) bufferSize);
    }

    /**
     * 分析每一帧
     */
    public void processSpectrum(BufferView bufferView, float[] spectralData, int bufferSize) {
        // A null spectrum skips all frame analysis and forces the segment flush below.
        boolean timeOut = false;
        if (spectralData == null) timeOut = true;
        // Records whether more than three tracks existed before this frame, so onStop fires only
        // on the frame that crosses that count.
        final boolean oldResult = this.signalList.size() > 3;
        final boolean isSegmentComplete;
        if (!timeOut) {
            if (debugEnabled) {
            }
            frameCounter++;
            long frameTime = this.lastTimeMillis;
            this.lastTimeMillis = System.currentTimeMillis();

            // 只保留最近的历史记录
            if (peakPairs.size() >= historySize) {
                if (lastPurgedFrame < 0) {
                    lastPurgedFrame = 1;
                } else {
                    lastPurgedFrame++;
                }
                peakPairs.remove(lastPurgedFrame);
            }
            double maxFrequencyInLowBins = 0;
            int spectrumIndex, bin;

            Peak maxPeak = null;
            {
                // Builds binIndices only while it is null, which in practice means the first
                // frame.
                initBinIndices();
                // Clears last frame's sums so each frame's peaks start from zero.
                Arrays.fill(peaks, null);

                // 把频谱累加到对应的波顶上
                for (spectrumIndex = this.lowBin; spectrumIndex < this.highBin; spectrumIndex++) {
                    // Stops early when highBin reaches past the supplied spectrum.
                    if (spectrumIndex >= spectralData.length) {
                        break;
                    }
                    // Each FFT index is converted to Hz and then to a coarser peak bin of about
                    // 17.6 Hz. With a 4096-point FFT (about 10.8 Hz per index), one or two
                    // spectrum values add into each peak.
                    bin = frequencyToBin(
                            this.binToFrequency(spectrumIndex, this.sampleRate, bufferSize));
                    if (peaks[bin] == null) {
                        peaks[bin] = new Peak(bin, 0, 0);
                    }
                    peaks[bin].amplitude += spectralData[spectrumIndex];

                    // Keeps whichever peak's running sum last exceeded the best so far.
                    maxPeak = (maxPeak == null || peaks[bin].amplitude > maxPeak.amplitude) ? peaks[bin] : maxPeak;
                }
            }

            // The strongest peak gets type 1, group 1, and frame 255, the top of the 0–255 scale
            // used for maxPeak2 below.
            if (maxPeak != null) {
                maxFrequencyInLowBins = maxPeak.amplitude;
                maxPeak.frame = 255;
                maxPeak.type = 1;
                maxPeak.group = 1;
            }
            selectedPeaks.clear();
            topPeaks.clear();
            this.startBin = frequencyToBin(lowFrequency);
            endBin = frequencyToBin(highFrequency);

            logBuffer.setLength(0);

            this.totalEnergy = 0;
            Peak maxPeak2 = null;
            for (bin = this.startBin; bin <= endBin && bin < peaks.length; bin++) {
                if (peaks[bin] == null) continue;
                this.totalEnergy += peaks[bin].amplitude;
                final Peak maxPeak2Tmp = maxPeak2;
                // Keeps the two largest amplitudes in topPeaks by dropping the weakest once a
                // stronger third appears. The statement below picks maxPeak2 as the strongest peak
                // more than 5 bins from maxPeak.
                if (topPeaks.size() < 2 || peaks[bin].amplitude > topPeaks.first().amplitude) {
                    if (topPeaks.size() >= 2) topPeaks.pollFirst();
                    topPeaks.add(peaks[bin]);
                }

                // 离最强峰足够远的次强峰
                maxPeak2 = (Math.abs(maxPeak.bin - peaks[bin].bin) <= MIN_SIGNAL_WIDTH) ? maxPeak2 : maxPeak2Tmp == null || peaks[bin].amplitude > maxPeak2Tmp.amplitude ? peaks[bin] : maxPeak2Tmp;
            }
            maxPeak2.type = 2;
            maxPeak2.group = 2;

            Peak maxPeak3 = null;
            // maxPeak3 is the strongest peak more than 5 bins from both maxPeak and maxPeak2.
            for (bin = this.startBin; bin <= endBin && bin < peaks.length; bin++) {
                final Peak maxPeak3Tmp = maxPeak3;
                if (peaks[bin] == null) continue;
                maxPeak3 = (Math.abs(maxPeak.bin - peaks[bin].bin) <= MIN_SIGNAL_WIDTH) ? maxPeak3 : (Math.abs(maxPeak2.bin - peaks[bin].bin) <= MIN_SIGNAL_WIDTH) ? maxPeak3 : maxPeak3Tmp == null || peaks[bin].amplitude > maxPeak3Tmp.amplitude ? peaks[bin] : maxPeak3Tmp;
            }
            maxPeak3.type = 2;
            maxPeak3.group = 2;

            // 去掉最强的两个峰后的平均能量
            float threshold = (this.totalEnergy - this.topPeaks.first().amplitude - this.topPeaks.last().amplitude) / (endBin - this.startBin - 1);
            // Strongest peak over background; in the example above, 300 / 0.885 ≈ 339.
            double amplitudeScale = maxFrequencyInLowBins / threshold;

            boolean thisPeaksFound = false;
            if (amplitudeScale >= ratioThreshold) {
                thisPeaksFound = true;
            }
            // 用开始的若干帧估算背景比率
            if (!thresholdsReady) {

                // Needs 50 ratios below 12 in a row, and any ratio of 12 or more restarts the
                // count. The average is taken on the frame after the 50th: a mean of 5 gives a
                // ratioThreshold of 7.
                if (recentRatios.size() >= thresholdWindow) {
                    double totalRatio = 0;
                    for (int i = 0; i < recentRatios.size(); i++)
                        totalRatio += recentRatios.get(i);
                    averageRatio = totalRatio / recentRatios.size();

                    ratioThreshold = averageRatio * 1.4;
                    thresholdsReady = true;

                } else {
                    if (amplitudeScale < 12) recentRatios.add(amplitudeScale);
                    else recentRatios.clear();
                }
            }

            final float amp = maxPeak.amplitude;
            final float amp2 = maxPeak2.amplitude;
            final float amp3 = maxPeak3.amplitude;
            // maxPeak's prominence is measured against the second peak; the others are measured
            // against the strongest.
            maxPeak.prominence = amp / amp2;
            maxPeak2.prominence = amp2 / amp;

            maxPeak3.prominence = amp3 / amp;


            // Worked example with threshold 1, ratioThreshold 28 and averageRatio 20: a maxPeak of
            // 40 is accepted. maxPeak2 = 25 passes (≥20, and 25/40 = 0.625 > 0.33), which sets
            // maxPeak.type to 2. maxPeak3 = 24 passes 24/25 > 0.8 but fails usv > 0.7.
            if (maxPeak.amplitude < threshold * ratioThreshold) maxPeak2 = null;
            else {

                selectedPeaks.add(maxPeak);
                if (maxPeak2.amplitude >= threshold * averageRatio) {
                    float usv = maxPeak2.amplitude / maxPeak.amplitude;
                    if (usv > 0.33) {
                        // Scales the amplitude ratio logarithmically to 0–255: a ratio of 1 gives
                        // about 255, and a ratio of 0.5 gives log(1.5)/log(2) * 255 ≈ 149.
                        maxPeak2.frame = maxFrequencyInLowBins > 0 ? (int) ((Math.log1p(maxPeak2.amplitude / maxFrequencyInLowBins) / Math.log1p(1.0000001)) * 255) : 0;
                        selectedPeaks.add(maxPeak2);
                        if (usv > 0.5) maxPeak.type = 2;

                        //是否有三个主峰
                        if (maxPeak3.amplitude >= threshold * averageRatio) {
                            float r3 = maxPeak3.amplitude / maxPeak2.amplitude;
                            if (r3 > 0.8 && usv > 0.7) {
                                selectedPeaks.add(maxPeak3);
                            }
                        }
                    } else maxPeak2 = null;
                } else {
                    maxPeak2 = null;
                }

            }
            // Recorded every frame, even with nothing accepted; second is null unless maxPeak2 was
            // accepted.
            peakPairs.put(this.frameCounter, new PeakPair(this.lastTimeMillis, maxPeak, maxPeak2));


            boolean tooLongSignal = false;
            // Tracks change only on frames with accepted peaks; quiet frames leave them untouched.
            if (selectedPeaks.size() > 0) {

                //原先的信号必须能接上本帧的顶峰才继续存活
                repeatedSignals.clear();
                for (Iterator<PeakTrack> i = this.activeSignals.iterator(); i.hasNext(); ) {
                    PeakTrack relatedSignal = i.next();
                    // A failed extension ends the track. It is kept only if it spans at least 3
                    // and its last point is still newer than the purged history.
                    if (!relatedSignal.tryExtend(frameCounter, selectedPeaks)) {
                        if (relatedSignal.getSpan() >= MAX_PEAKS && relatedSignal.points.last().frame > lastPurgedFrame) {
                            lastSignalFrame = frameCounter;
                            signalList.add(relatedSignal.trim());

                            if (relatedSignal.groupOneCount >= 2) {
                                repeatedSignals.add(relatedSignal);
                            }
                        }
                        i.remove();
                    }
                }
                //和刚结束的信号频率相近的活动信号也一并结束
                for (Iterator<PeakTrack> i = this.activeSignals.iterator(); i.hasNext(); ) {
                    PeakTrack p = i.next();
                    for (int j = 0; j < repeatedSignals.size(); j++) {
                        PeakTrack another = repeatedSignals.get(j);
                        if (Math.abs(p.bin - another.bin) > MIN_SIGNAL_WIDTH) continue;
                        p.rejectReason = 7;
                        if (p.getSpan() >= MAX_PEAKS) {
                            lastSignalFrame = frameCounter;
                            signalList.add(p.trim());
                        }
                        i.remove();
                        if (p.typeOneCount >= 2) {
                            messageBuffer.setLength(0);
                            messageBuffer.append("warning:").append(another.bin).append(" checked cause ").append(p.bin)
                                    .append(" removed:");
                            for (TimedPeak point : another.points) {
                                PeakPair pp = peakPairs.get(point.frame);
                                messageBuffer.append(point.frame).append("(")
                                        .append(pp == null ? "" : pp.first.bin + (pp.second == null ? "" : ":" + pp.second.bin + "=" + String.format("%.1f", pp.first.amplitude / pp.second.amplitude)))
                                        .append("),");
                            }
                            messageBuffer.append("->");
                            for (TimedPeak point : p.points) {
                                PeakPair pp = peakPairs.get(point.frame);
                                messageBuffer.append(point.frame).append("(")
                                        .append(pp == null ? "" : pp.first.bin + (pp.second == null ? "" : ":" + pp.second.bin + "=" + String.format("%.1f", pp.first.amplitude / pp.second.amplitude)))
                                        .append("),");
                            }
                            logMessage(messageBuffer.toString());
                        }
                        break;
                    }
                    // Set when any visited track's trimmed span reaches PEAK_WINDOW.
                    if (!tooLongSignal) tooLongSignal = p.getTrimmedSpan() >= PEAK_WINDOW;
                }

                // A reusable probe whose bin alone is set, used to test membership through
                // activeSignals' ordering.
                PeakTrack pt = new PeakTrack(0);

                // Creates tracks per accepted peak, weakest first, because selectedPeaks is
                // ordered by ascending amplitude.
                for (Peak item : selectedPeaks) {
                    pt.bin = item.bin;

                    boolean signalExists = false;
                    for (int i = 0; i < repeatedSignals.size(); i++) {
                        PeakTrack relatedSignal = repeatedSignals.get(i);
                        if (Math.abs(pt.bin - relatedSignal.bin) > MIN_SIGNAL_WIDTH) continue;
                        signalExists = true;
                        break;
                    }
                    if (!signalExists && !this.activeSignals.contains(pt)) {
                        PeakTrack relatedSignal = new PeakTrack(item.bin);
                        //找频率相近的信号里最早的一帧
                        long backFrame = Long.MAX_VALUE;
                        // Finds the earliest first frame among active tracks within 4 bins whose
                        // start is still in history.
                        for (PeakTrack source : this.activeSignals) {
                            if (Math.abs(source.bin - relatedSignal.bin) <= MAX_SIGNAL_WIDTH - 1) {
                                long frame = source.points.first().frame;
                                if (frame < backFrame && frame > this.lastPurgedFrame)
                                    backFrame = frame;
                            }
                        }
                        //从那一帧开始回放历史记录
                        if (backFrame < Long.MAX_VALUE) {
                            Set<Peak> tmpPeaks = new TreeSet<Peak>(amplitudeComparator);
                            // Replays each stored frame's peaks into the new track; a failure
                            // clears its points, so only the run after the last failure survives
                            // before the current frame is appended.
                            while (backFrame < frameCounter) {
                                tmpPeaks.clear();
                                PeakPair pp = peakPairs.get(backFrame);
                                tmpPeaks.add(pp.first);
                                if (pp.second != null)
                                    tmpPeaks.add(pp.second);
                                if (!relatedSignal.tryExtend(backFrame, tmpPeaks))
                                    relatedSignal.points.clear();
                                backFrame++;
                            }
                        }
                        relatedSignal.append(frameCounter, item);
                        this.activeSignals.add(relatedSignal);
                    }
                }
            }
            if (thisPeaksFound) lastPeakFrame = frameCounter;


            if (oldResult == false && this.signalList.size() > 3) {
                signalDetected = true;
                if (this.listener != null) this.listener.onStop();
            }
            // The segment ends once MIN_PEAK_SPACING frames pass since a strong peak. This stays
            // true on every later quiet frame, so the flush repeats with lists that are usually
            // empty.
            boolean peakSearchEnds = frameCounter - lastPeakFrame >= MIN_PEAK_SPACING;
            isSegmentComplete = peakSearchEnds;
            if (frameCounter - this.lastSignalFrame >= MIN_PEAK_SPACING && !tooLongSignal) {
            }
        } else {
            isSegmentComplete = false;
        }
        if (timeOut || isSegmentComplete) {

            int status = STATUS_NO_SIGNAL;
            // Active tracks spanning at least 3 are added before decoding.
            for (PeakTrack peakTrack : this.activeSignals) {
                if (peakTrack.getSpan() >= MAX_PEAKS) this.signalList.add(peakTrack.trim());
            }

            if (this.signalList.size() >= this.minSignalsRequired) {
                logMessage("结束频率检查，开始信号识别:" + (isSegmentComplete ? "频率被截断" : "信号被截断"));
                // Sorted by start frame; tracks starting on the same frame put the larger
                // sameBinCount first.
                Collections.sort(this.signalList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareTracks((PeakTrack) o1, (PeakTrack) o2);
                    }

                    public int compareTracks(PeakTrack p1, PeakTrack p2) {
                        int r = (int) (p1.points.first().frame - p2.points.first().frame);
                        if (r == 0) {
                            //同一帧开始的,sameBinCount大的在前
                            return -(p1.sameBinCount - p2.sameBinCount);
                        }
                        return r;

                    }
                });
                //检查被其他信号盖住的信号
                int lastPeakCount = 0;
                final List<PeakTrack> validSignals = new ArrayList<PeakTrack>(signalList.size());
                int p1Index, p2Index;

                // Marks tracks covered by others as finished. Overlap counts frames inclusively:
                // for p1 at 10–20 and p2 at 15–30, overlap is 6, ratio1 = 6/11 ≈ 0.55 and ratio2 =
                // 6/16 ≈ 0.38. If p2's mean distance is below 3, p1 is marked finished with
                // startIndex pointing at p2.
                for (p1Index = 0; p1Index < signalList.size(); p1Index++) {
                    PeakTrack p1 = signalList.get(p1Index);
                    int span = 0;
                    for (p2Index = p1Index + 1; p2Index < signalList.size() && span < MAX_REPEAT_COUNT; p2Index++, span++) {
                        PeakTrack p2 = signalList.get(p2Index);
                        long startFrame = Math.max(p1.points.first().frame, p2.points.first().frame);
                        long lastFrame = Math.min(p1.points.last().frame, p2.points.last().frame);
                        //重叠
                        long overlapCount = lastFrame - startFrame;
                        if (overlapCount >= 0) overlapCount++;
                        else overlapCount = 0;
                        double crossingRatio1, crossingRatio2;
                        //频率相近的信号只比较修剪后的点
                        if (Math.abs(p1.bin - p2.bin) <= MIN_SIGNAL_WIDTH) {
                            // Tracks within 5 bins compare their trimmed points instead of their
                            // full points.
                            startFrame = Math.max(p1.trimmedPoints.first().frame, p2.trimmedPoints.first().frame);
                            lastFrame = Math.min(p1.trimmedPoints.last().frame, p2.trimmedPoints.last().frame);
                            overlapCount = lastFrame - startFrame;
                            if (overlapCount >= 0) overlapCount++;
                            else overlapCount = 0;
                            crossingRatio1 = overlapCount / (double) (p1.trimmedPoints.last().frame - p1.trimmedPoints.first().frame + 1);
                            crossingRatio2 = overlapCount / (double) (p2.trimmedPoints.last().frame - p2.trimmedPoints.first().frame + 1);
                        } else {
                            crossingRatio1 = overlapCount / (double) (p1.points.last().frame - p1.points.first().frame + 1);
                            crossingRatio2 = overlapCount / (double) (p2.points.last().frame - p2.points.first().frame + 1);
                        }
                        // Only the first marking sticks. silentCount is 1 for one-sided cover and
                        // 2 when each covers the other.
                        if (crossingRatio1 >= 0.5 && crossingRatio2 < 0.5
                                && p2.getMeanDistance() < 3.0F) {
                            if (p1.finished == false) {
                                p1.finished = true;
                                p1.startIndex = p2Index;
                                p1.silentCount = 1;
                            }
                        } else if (crossingRatio1 < 0.5 && crossingRatio2 >= 0.5
                                && p1.getMeanDistance() < 3.0F) {
                            if (p2.finished == false) {
                                p2.finished = true;
                                p2.startIndex = p1Index;
                                p2.silentCount = 1;
                            }
                        } else if (crossingRatio1 >= 0.5 && crossingRatio2 >= 0.5) {
                            // When both overlap by half or more, the lower score loses, given a
                            // winner with a mean distance below 3. For example, typeOne 2,
                            // groupOne 1 and sameBin 3 scores 213.
                            if ((p1.typeOneCount * 100 + p1.groupOneCount * 10 + p1.sameBinCount) >= (p2.typeOneCount * 100 + p2.groupOneCount * 10 + p2.sameBinCount)
                                    && p1.getMeanDistance() < 3.0F) {
                                if (p2.finished == false) {
                                    p2.finished = true;
                                    p2.startIndex = p1Index;
                                    p2.silentCount = 2;
                                }
                            } else if (p2.getMeanDistance() < 3.0F) {
                                if (p1.finished == false) {
                                    p1.finished = true;
                                    p1.startIndex = p2Index;
                                    p1.silentCount = 2;
                                }
                            }
                        }
                    }
                    // Every track is kept, finished or not, and hitCount records its sorted
                    // position.
                    validSignals.add(p1);
                    p1.hitCount = lastPeakCount;
                    lastPeakCount++;
                }
                logMessage("valid signal count:" + lastPeakCount);
                // In seconds: 10 signals * 65 ms / 1000 = 0.65.
                final double expectedLength = (double) this.expectedSignalCount * this.signalLength / 1000;
                // With frameSize 4096 and hopSize 2048, 44100 / 2048 ≈ 21.5 frames per second, so
                // eventPerSignal ≈ 1.4.
                final double eventsPerSecond = this.sampleRate / (this.frameSize - this.hopSize);
                //每个信号有多少帧
                final double eventPerSignal = this.signalLength * eventsPerSecond / 1000;
                double expectedEvents = expectedLength * eventsPerSecond;

                //从后往前找起始频率和结束频率的信号
                int header = frequencyToBin(this.binFrequencies[0]), trail = frequencyToBin(this.binFrequencies[this.binFrequencies.length - 1]), firstIndex = -1, lastIndex = -1;
                // Scans live tracks backwards. A track near the trailer in the upper half sets
                // lastIndex, and each earlier one overwrites it until a header track is found. A
                // track near the header sets firstIndex. The loop stops once a header precedes a
                // trailer. For example, with the trailer at 11 of 12 and the header at 0, the
                // result is 0 and 11.
                for (int i = lastPeakCount - 1; i >= 0; i--) {
                    PeakTrack vs = validSignals.get(i);
                    if (vs.finished) continue;
                    if (firstIndex >= 0 && firstIndex < lastIndex || (Math.abs(vs.bin - header) > MIN_SIGNAL_WIDTH)) {
                        if (Math.abs(vs.bin - trail) <= MIN_SIGNAL_WIDTH && i > validSignals.size() / 2) {
                            lastIndex = i;
                        }
                    } else
                        firstIndex = i;
                    if (firstIndex >= 0 && lastIndex > 0 && firstIndex < lastIndex) break;

                }
                // Fails when neither end is found, or when the header does not come before the
                // trailer.
                if ((firstIndex < 0 && lastIndex < 0) || (firstIndex >= 0 && lastIndex >= 0 && firstIndex >= lastIndex)) {
                    logMessage("data error:" + "signalStart:" + firstIndex + ",signalEnd:" + lastIndex);

                    status = STATUS_DATA_ERROR;
                } else {
                    // A missing end defaults to the list boundary. subList is a view, so the
                    // removals and insertions below also change validSignals.
                    List<PeakTrack> workingSignals = validSignals.subList(firstIndex < 0 ? 0 : firstIndex, lastIndex < 0 ? validSignals.size() : lastIndex + 1);

                    long end = workingSignals.get(workingSignals.size() - 1).points.last().frame;
                    long start = workingSignals.get(0).points.first().frame;
                    double totalEvents = end - start + 1;
                    PeakPair endPoint = peakPairs.get(end), startPoint = peakPairs.get(start);
                    // Timing needs both end frames still in history. For frames 100 and 200, 2320
                    // ms apart, 23.2 ms per frame gives 65 / 23.2 ≈ 2.8 frames per signal.
                    if (endPoint != null && startPoint != null && endPoint.time > startPoint.time && end > start) {
                        //每个信号的毫秒数/每帧毫秒数
                        final double realEventPerSignal = (double) this.signalLength / ((double) (endPoint.time - startPoint.time) / (end - start));
                        logMessage("header:" + header + ",tail:" + trail + ",eventPerSignal:" + eventPerSignal + ",realEventPerSignal:" + realEventPerSignal + ",pitchDistance:" + this.pitchDistance);

                        // Frames the current tracks would fill at the real rate; 12 tracks * 2.8 =
                        // 33.6.
                        double realEvents = workingSignals.size() * realEventPerSignal;
                        logMessage("event count * realEventPerSignal:" + realEvents + ",actual event count:" + (totalEvents) + ",signalStart:" + firstIndex + ",signalEnd:" + lastIndex);
                        //如果信号缺少，把最长的信号拆开
                        while ((totalEvents - realEvents) / realEventPerSignal > 1) {
                            // While the span holds more than one signal beyond what the tracks
                            // cover (for example, (101 - 33.6) / 2.8 ≈ 24), the loop splits the
                            // track with the longest frame length.
                            int longestbin = -1;
                            long longest = 0L;
                            for (int i = 0; i < workingSignals.size(); i++) {
                                PeakTrack track = workingSignals.get(i);
                                long len = track.points.last().frame - track.points.first().frame;
                                if (len > longest) {
                                    longest = len;
                                    longestbin = i;
                                }
                            }
                            //按标准时间拆
                            long eventMax = Math.round(longest / realEventPerSignal);
                            if (eventMax <= 1) break;
                            PeakTrack longestTrack = workingSignals.get(longestbin);
                            logMessage(longestTrack.bin + " split to:" + eventMax);
                            workingSignals.remove(longestbin);
                            long splitStart = longestTrack.points.first().frame;
                            long firstFrame = longestTrack.points.first().frame;
                            long lastFrame = longestTrack.points.last().frame;
                            TimedPeak tp = longestTrack.points.first();
                            for (int i = 0; i < eventMax; i++) {
                                // Even boundaries over the track: for frames 100–114 in 5 pieces,
                                // the ends are 102, 105, 108, 111 and 114.
                                long splitEnd = (long) (firstFrame + (double) (lastFrame - firstFrame) * (i + 1) / eventMax);
                                PeakTrack splittedTrack = new PeakTrack(longestTrack.bin, splitStart, tp.peak);
                                splittedTrack.hitCount = longestTrack.hitCount;
                                // Points are moved out with pollFirst, so the original track
                                // empties as pieces fill.
                                while (longestTrack.points.size() > 0 && longestTrack.points.first().frame <= splitEnd) {
                                    tp = longestTrack.points.pollFirst();
                                    splittedTrack.addPoint(tp);
                                }
                                // Inserting at longestbin + i keeps the pieces in time order where
                                // the original stood.
                                workingSignals.add(longestbin + i, splittedTrack);
                                splitStart = splitEnd + 1;
                            }

                            realEvents = workingSignals.size() * realEventPerSignal;
                            logMessage("event count * realEventPerSignal:" + realEvents + ",actual event count:" + (totalEvents));
                        }

                        //在最大的空隙处补缺失的信号
                        int aliveCount;
                        // Repeatedly inserts a track into the largest gap between consecutive live
                        // tracks, until expectedSignalCount live tracks exist or no gap reaches
                        // MIN_SIGNAL_GAP.
                        do {
                            aliveCount = 0;
                            long maxStep = 0L;
                            int gapStartIndex = -1;
                            int maxStepIndex = -1;
                            int previousIndex = -1;
                            for (int insertPos = 0; insertPos < workingSignals.size(); insertPos++) {
                                PeakTrack track = workingSignals.get(insertPos);
                                PeakTrack previous = previousIndex >= 0 ? workingSignals.get(previousIndex) : null;
                                //活着的信号才算要测的信号数量
                                if (track.finished) continue;
                                aliveCount++;
                                // Gap from the previous live track's last frame to this track's
                                // first frame; the first live track counts 0.
                                long frameGap = previous != null ? track.points.first().frame - previous.points.last().frame : 0L;
                                if (frameGap > maxStep) {
                                    maxStep = frameGap;
                                    maxStepIndex = insertPos;
                                    gapStartIndex = previousIndex;
                                }
                                previousIndex = insertPos;
                            }

                            if (aliveCount >= expectedSignalCount || maxStep < MIN_SIGNAL_GAP) {
                                break;
                            }
                            PeakTrack currentTrack = workingSignals.get(maxStepIndex);
                            PeakTrack silenceTrack = workingSignals.get(gapStartIndex);
                            PeakTrack clone = new PeakTrack(currentTrack.bin);
                            clone.hitCount = currentTrack.hitCount;
                            int insertedBin = 0;
                            // For each history frame in the gap, prefer the second, then the first
                            // recorded peak, whichever lies more than 5 bins from both
                            // neighbouring tracks. Otherwise the first peak is used as is.
                            for (long fg = silenceTrack.points.last().frame + 1; fg < currentTrack.points.first().frame; fg++) {
                                PeakPair lp = peakPairs.get(fg);
                                Peak peak = lp.first;
                                if (lp.second != null && Math.abs(lp.second.bin - currentTrack.bin) > MIN_SIGNAL_WIDTH && Math.abs(lp.second.bin - silenceTrack.bin) > MIN_SIGNAL_WIDTH) {
                                    peak = lp.second;
                                    insertedBin = peak.bin;
                                } else if (lp.first != null && Math.abs(lp.first.bin - currentTrack.bin) > MIN_SIGNAL_WIDTH && Math.abs(lp.first.bin - silenceTrack.bin) > MIN_SIGNAL_WIDTH) {
                                    peak = lp.first;
                                    insertedBin = peak.bin;
                                }
                                clone.append(fg, peak);
                            }
                            // The clone takes the last distinct bin it saw, or keeps the following
                            // track's bin.
                            if (insertedBin > 0)
                                clone.bin = insertedBin;

                            logMessage("insert new signal:" + clone.hitCount + "(" + clone.bin + ")");
                            workingSignals.add(maxStepIndex, clone);
                        } while (aliveCount + 1 < expectedSignalCount);

                        //signal切分完成,转换成数字
                        StringBuffer rbuilder = new StringBuffer(30);
                        // Collects the matched preset index of each live track in order;
                        // signalCount is how many are filled.
                        int[] bins = new int[80];
                        char lastChar = '\0';
                        int signalCount = 0;

                        for (int i = 0; i < workingSignals.size(); i++) {
                            PeakTrack track = workingSignals.get(i);
                            char charThisRound = '\0';
                            String r = "   ";
                            if (!track.finished) {

                                int binIndex = nearestBinIndex(track.bin);
                                if (binIndex >= 0 && binIndex < binIndices.length) {
                                    bins[signalCount++] = binIndex;
                                    // The header (0) and trailer (last) indices are stored in bins
                                    // but add no character.
                                    if (binIndex > 0 && binIndex < binIndices.length - 1) {
                                        r = binIndices[binIndex - 1] + "";
                                        //第17个频率沿用上一个字符
                                        if (binIndex != 17) lastChar = HEX_CHARS[binIndex - 1];
                                        // Index 17 leaves lastChar unchanged, so it repeats the
                                        // previous character: indices 3 then 17 give '2' then '2'.
                                        charThisRound = lastChar;
                                    }
                                } else {
                                    // Tracks matching no preset within 5 bins decode as 'x'.
                                    charThisRound = 'x';
                                }
                                if (charThisRound != '\0') rbuilder.append(charThisRound);

                            }
                            // Logs each track's position, bin, reject reason, match, kept flag,
                            // covering index, span counts and per-frame history.
                            messageBuffer.setLength(0);
                            messageBuffer.append((track.hitCount < 10 ? "0" : ""))
                                    .append(track.hitCount)
                                    .append(":").append(track.bin)
                                    .append(String.format("(end:%d,matchDistance:%.1f)", track.rejectReason, track.getMeanDistance()))
                                    .append("(").append(r).append("->").append(charThisRound).append(")")
                                    .append(":ok:").append(track.finished ? 0 : 1)
                                    .append("(").append(track.finished ? String.format("%2d", track.startIndex) : "  ").append(")")
                                    .append("(").append(track.getTrimmedSpan()).append(",").append(track.getSpan()).append(",").append(track.typeOneCount).append(",").append(track.groupOneCount).append(",").append(track.sameBinCount).append("):");
                            for (TimedPeak point : track.points) {
                                PeakPair lp = peakPairs.get(point.frame);
                                messageBuffer.append(point.frame).append("(").append(lp == null ? "" : lp.first.bin + (lp.second == null ? String.format("(%.2f)", lp.first.amplitude) : ":" + lp.second.bin + "=" + String.format("%.2f/%.2f=%.2f", lp.first.amplitude, lp.second.amplitude, lp.first.amplitude / lp.second.amplitude))).append("),");
                            }
                            logMessage(messageBuffer.toString());

                        }

                        logMessage("real valid signal count:" + workingSignals.size() + ", chars:" + rbuilder.toString());
                        status = STATUS_OK;

                        if (listener != null)
                            listener.onResult(STATUS_OK, bins, signalCount);

                    } else {
                        // Reached when either end frame has left history or the times do not
                        // increase.
                        status = STATUS_NO_SIGNAL;
                    }
                }
                this.segmentCount++;
            } else if (this.signalList.size() > 0) {
                // Too few tracks: the segment is discarded without decoding.
                logMessage("not enough signals,all signal discards:" + this.signalList.size());
            }
            // A failure is reported only if onStop fired for this segment.
            if (listener != null && status != STATUS_OK && signalDetected) {
                listener.onResult(status, null, 0);
            }

            // Clears the per-segment state; frameCounter, history and calibration carry on into
            // the next segment.
            signalDetected = false;
            this.signalList.clear();
            this.activeSignals.clear();

            if (byteBuffer != null) byteBuffer.reset();
        }
    }

    /**
     * binIndices is built on the first processed frame and again whenever the frequencies are set. It needs at least three
     * frequencies, since pitchDistance reads index 2.
     */
    private void initBinIndices() {
        // Entries follow the order of binFrequencies, which nearestBinIndex relies on for binary
        // search.
        if (binIndices == null) {
            binIndices = new int[binFrequencies.length];
            for (int i = 0; i < binFrequencies.length; i++) {
                binIndices[i] = frequencyToBin(binFrequencies[i]);
            }
            pitchDistance = binIndices[2] - binIndices[1];
        }
    }

    /**
     * 找和bin最接近的预设频率的序号,差距太大时返回-1
     */
    private int nearestBinIndex(int bin) {
        // Searches only indices 1..length-2, then snaps to a neighbour within 5 bins, with ties
        // going to the lower index. With binIndices {839, 850, 861, …}, bin 853 gives 1 (3 left vs
        // 8 right), and bin 856 gives 2 (6 vs 5).
        int rightDistance = 1000;
        int index = Arrays.binarySearch(binIndices, 1, binIndices.length - 1, bin);
        if (index < 0) {
            index = -(index + 1);
            int leftDistance;
            if (index == 0) {
                leftDistance = 1000;
            } else {
                leftDistance = bin - binIndices[index - 1];
            }
            if (index < binIndices.length) {
                rightDistance = binIndices[index] - bin;
            }
            if (leftDistance <= rightDistance) {
                if (leftDistance <= MIN_SIGNAL_WIDTH) {
                    index--;
                } else {
                    index = -1;
                }
            } else if (rightDistance > MIN_SIGNAL_WIDTH) {
                index = -1;
            }
        }
        return index;
    }

    protected void logMessage(String message) {
        Logger.debug("signalAnalyser", message);
    }

    /**
     * 附近超过4倍level的波顶能量之和
     */
    private float sumStrongPeaks(Peak[] peaks, int center, float level) {
        // Sums peaks within ±5 bins of center that exceed 4 * level; with level 2, only amplitudes
        // above 8 count.
        float minAmplitude = 4.0F * level;
        float sum = 0.0F;
        for (int i = center - PEAK_WINDOW; i <= center + PEAK_WINDOW; i++) {
            if (i >= 0 && i < peaks.length) {
                Peak peak = peaks[i];
                if (peak != null && peak.amplitude > minAmplitude) {
                    sum += peak.amplitude;
                }
            }
        }
        return sum;
    }

    /**
     * Cents above MIDI note 0; 440 Hz gives 1200 * log2(440 / 8.1758) ≈ 6900. The negated test
     * also rejects NaN.
     */
    public static double hertzToCents(double hertz) {
        if (!(hertz > 0.0)) {
            throw new IllegalArgumentException("Pitch in Hz schould be greater than zero, is " + hertz);
        }
        return 1200.0 * Math.log(hertz / MIDI_ZERO_HZ) / LN_2;
    }

    /**
     * Maps 50–22000 Hz onto bins 1–1248 of the 1250-slot array, about 17.6 Hz each; 14800 Hz gives
     * (14750 / 22000 * 1250) + 1 = 839, and anything outside the range gives 0.
     */
    private int frequencyToBin(double frequency) {
        return frequency != 0.0 && frequency > 50.0 && frequency < 22000.0 ? (int) ((frequency - 50.0) / 22000.0 * binCount) + 1 : 0;
    }

    public int getLowBin() {
        return lowBin;
    }

    public int getHighBin() {
        return highBin;
    }

    public SignalDetector.ResultListener getListener() {
        return listener;
    }

    public void setListener(SignalDetector.ResultListener listener) {
        this.listener = listener;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Orders by ascending amplitude. Distinct peaks with equal amplitude are ordered by hashCode,
     * so both can stay in the same TreeSet; only the same object compares equal.
     */
    private static class AmplitudeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAmplitudes((Peak) o1, (Peak) o2);
        }

        public int compareAmplitudes(Peak p1, Peak p2) {
            double diff = p1.amplitude - p2.amplitude;
            return diff > 0.0 ? 1 : diff == 0.0 ? p1 == p2 ? 0 : p1.hashCode() - p2.hashCode() : -1;
        }
    }
}
