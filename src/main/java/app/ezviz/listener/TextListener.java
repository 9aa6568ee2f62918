package app.ezviz.listener;

public interface TextListener {
	/**
	 * Three callbacks; onBlob passes total, offset and length beside data and size.
	 */
	public void onText(String did, int time, int channel, int datatype, String text);
	public void onPair(String did, String pin, int time, int channel, int datatype, int timeout, int resend, int interval);
	public void onBlob(String did, byte[] data, int size, int time, int channel, int datatype, int option, int total, int offset, int length);
}
