/*
 * Shared numeric and string constants used across the audio package, taken exactly as written.
 */
package audio;

public class AudioConstants {
	public static final int ZERO = 0;
	public static final int SIZE_18 = 0x12;
	public static final int SIZE_17 = 0x11;
	public static final int SIZE_19 = 0x13;
	public static final int SIZE_10 = 0xa;

	public static final String HEX_DIGITS = "0123456789abcdef";

	public static final int BUFFER_SIZE = 1024;
	/**
	 * Shifting right by one halves the buffer size, giving 512.
	 */
	public static final int HALF_BUFFER_SIZE = BUFFER_SIZE>>1;

	public static final int CHANNEL_COUNT_3 = 3;
	public static final int SAMPLE_RATE = 44100;
	public static final int THRESHOLD_HIGH = 18800;
	public static final int THRESHOLD_LOW = 14800;
	public static final String CHECK_CODE = "0ce0a6a088";

	/**
	 * Nineteen evenly spaced levels from 15000 to 18600 in steps of 200; THRESHOLD_LOW and
	 * THRESHOLD_HIGH sit 200 beyond each end.
	 */
	public static final int[] LEVEL_TABLE = {
			15000, 15200, 15400, 15600, 15800,
			16000, 16200, 16400, 16600, 16800,
			17000, 17200, 17400, 17600, 17800,
			18000, 18200, 18400, 18600 };

	public static String KEY_TEXT = "1f0fee123456782f5bb";
}
