package signal.pitch;

public class TimedPeak {
    TimedPeak(long t, Peak z) {
        frame = t;
        peak = z;
    }

    long frame;
    Peak peak;
}
