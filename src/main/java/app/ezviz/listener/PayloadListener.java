package app.ezviz.listener;

import android.support.annotation.NonNull;

public interface PayloadListener {
	/**
	 * data is marked NonNull; size arrives as a plain int.
	 */
	public void onPayload(@NonNull byte[] data, int size);
}
