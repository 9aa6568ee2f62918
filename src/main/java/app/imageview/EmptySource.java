/*
 * Null-object decoder for an image with no content: it reports a 0 by 0 size, draws nothing, holds
 * no bitmap and is never recycled. Every with...() builder returns null, including
 * withMemoryCache, withDiskCache and withNetworkCache, which route through withThumbnail,
 * withPlaceholder and withStrictMode. The stream, region-decoder and decode hooks also return
 * null. copy() and asImageSource() hand back this same instance.
 */
package app.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.InputStream;

import graphics.pool.LoadSource;

public class EmptySource extends BaseDecoder {
	@Override
	public int getSourceWidth() {
		return 0;
	}

	@Override
	public int getSourceHeight() {
		return 0;
	}

	@Override
	public void draw(Canvas canvas, Rect bounds) {

	}

	@Override
	public BaseDecoder withConfigRequest(Bitmap.Config config) {
		return null;
	}

	@Override
	public Bitmap.Config getConfig() {
		return null;
	}

	@Override
	public BitmapSource withConfig(Bitmap.Config config) {
		return withConfigRequest(config);
	}

	@Override
	public Bitmap createBitmap(int width, int height, @NonNull Rect padding, @Nullable Drawable background) {
		return null;
	}

	@Override
	public BaseDecoder withThumbnail(boolean enableCache) {
		return null;
	}

	@Override
	public BaseDecoder withPlaceholder(boolean enableCache) {
		return null;
	}

	@Override
	public BitmapSource withMemoryCache(boolean enableCache) {
		return withThumbnail(enableCache);
	}

	@Override
	public BitmapSource withDiskCache(boolean enableCache) {
		return withPlaceholder(enableCache);
	}

	@Override
	public BitmapSource withNetworkCache(boolean enableCache) {
		return withStrictMode(enableCache);
	}

	@Override
	public LoadSource getLoadedFrom() {
		return null;
	}

	/**
	 * There is nothing to free, so the instance stays usable after release and isRecycled() keeps
	 * returning false.
	 */
	@Override
	public void release() {

	}

	@Override
	public Bitmap getBitmap() {
		return null;
	}

	@Override
	public @NonNull ImageAction copy() {
		// Returns this instance rather than a new one, which is harmless because the class has no
		// fields to change.
		return asImageSource();
	}

	@NonNull
	@Override
	public BitmapSource asImageSource() {
		return this;
	}

	@Override
	public boolean isRecycled() {
		return false;
	}

	@Override
	public BaseDecoder withStrictMode(boolean strictMode) {
		return null;
	}

	@Nullable
	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		return null;
	}

	@Nullable
	@Override
	protected InputStream openStream() {
		return null;
	}

	@Override
	protected BitmapRegionDecoder createRegionDecoder() {
		return null;
	}
}
