/*
 * Callback contract that passes eight int values per call, starting with a channel.
 */
package app.ezviz.listener;

public interface InfoListener {
	public void onInfo(int channel, int type, int level, int rssi, int snr, int err, int freqoff, int tx);
}
