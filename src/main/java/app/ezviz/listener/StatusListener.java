/*
 * Callback contract taking one int status, with eleven named constants whose values match their
 * numeric suffixes.
 */
package app.ezviz.listener;

public interface StatusListener {
	int CODE_0 = 0,
	CODE_1 = 1,
	CODE_2 = 2,
	CODE_3 = 3,
	CODE_4 = 4,
	CODE_5 = 5,
	CODE_6 = 6,
	CODE_9 = 9,
	CODE_7 = 7,
	CODE_10 = 10,
	CODE_8 = 8;

	public void onStatus(int status);
}
