/*
 * Spectral peak at a frequency bin and frame, with amplitude, prominence, and type and group
 * values that PeakTrack compares against 1 and 2.
 */
package signal.pitch;

public class Peak {
    Peak(int median, float value, int t) {
        bin= median;
        amplitude = value;
        frame = t;
    }
    Peak(Peak z) {
        bin = z.bin;
        amplitude = z.amplitude;
        frame = z.frame;
        type = z.type;
        group = z.group;
    }

    public float prominence;
    public int bin;
    public float amplitude;
    public int frame;
    public int type;
    public int group;
}
