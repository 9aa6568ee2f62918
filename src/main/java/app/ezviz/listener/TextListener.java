package app.ezviz.listener;

public interface TextListener {
	/**
	 * Three callbacks; onBlob passes total, offset and frameSize beside data and type.
	 */
	public void onText(String did, int time, int timeZoneSeconds, int datatype, String text);
	public void onPair(String did, String fileName, int size, int channel, int datatype, int timeout, int resend, int notify);
	public void onBlob(String did, byte[] data, int type, int len, int width, int height, int frameTime, int total, int offset, int frameSize);
}
