/*
 * Callback contract that hands implementers a byte array together with an int length.
 */
package app.ezviz.listener;

public interface FrameListener {
	public void onFrame(byte[] data, int len);
}
