/*
 * Callback contract that receives a byte array with width, height, flag and a short size.
 */
package app.ezviz.listener;

public interface ShortDataListener {
	
	public void onShortData(byte[] data, int width, int height, int flag, short size);

}
