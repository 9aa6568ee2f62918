/*
 * Links two peaks with a time value.
 */
package signal.pitch;

class PeakPair {
    PeakPair(long t, Peak z1, Peak z2) {
        time = t;
        first = z1;
        second = z2;
    }
    public long time;
    public Peak first;
    public Peak second;

}
