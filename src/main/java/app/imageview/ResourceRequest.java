/*
 * Decoder for a drawable resource identified by a Resources instance and a resource id, bundled
 * into a ResourceKey in the inherited source field. Full decodes go through
 * BitmapFactory.decodeResource, while raw streams and region decoding use openRawResource.
 * getDensity() computes a target-to-source density scale lazily, and copies carry the cached value
 * forward. Equality and hashing combine the inherited state with the key, so the same id from the
 * same Resources matches when the base state also does.
 */
package app.imageview;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

class ResourceRequest extends BaseDecoder {
	/**
	 * Cached scale factor, where 0 means it has not been computed yet.
	 */
	private float density;
	@NonNull
	@Override
	public BitmapSource asImageSource() {
		return copyRequest();
	}

	@Override
	public @NonNull ImageAction copy() {
		return copyRequest();
	}

	public ResourceRequest(Resources resources, int resourceId) {
		source = new ResourceKey(resources, resourceId);
	}
	protected ResourceRequest(ResourceRequest source) {
		super(source);
		this.density = source.density;
	}
	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		ResourceKey key = (ResourceKey)source;
		return BitmapFactory.decodeResource(key.resources, key.resId, options);
	}

	@Override
	protected InputStream openStream() {
		ResourceKey key = (ResourceKey)source;
		return key.resources.openRawResource(key.resId);
	}

	@Override
	@TargetApi (
			Build.VERSION_CODES.GINGERBREAD_MR1
	)
	protected BitmapRegionDecoder createRegionDecoder() {
		BitmapRegionDecoder decoder = null;
		try {
			InputStream stream = openStream();
			if(stream != null) {
				try {
					decoder = BitmapRegionDecoder.newInstance(stream, false);
				} finally {
					// Close the raw stream once the region decoder has been built from it, even
					// when building throws.
					stream.close();
				}
			}
		} catch (IOException ignored) {
		}

		return decoder;
	}

	@Override
	protected float getDensity() {
		//Return inTargetDensity/inDensity if both are set, 1 otherwise
		if(density == 0) {
			// Calls readOptions() before reading the densities in options.
			readOptions();
			if(options.inDensity != 0 && options.inTargetDensity != 0) {
				// Example: inDensity 160 and inTargetDensity 480 give 3.0; if either is 0, the
				// else branch uses 1.
				density = (float)options.inTargetDensity / options.inDensity;
			}
			else{
				density = 1f;
			}
		}
		return density;
	}

	@NonNull
	public BaseDecoder copyRequest() {
		return new ResourceRequest(this);
	}

	private static class ResourceKey {
		public Resources resources;
		public int resId;

		private ResourceKey(Resources resources, int resId) {
			this.resources = resources;
			this.resId = resId;
		}
		@Override
		public int hashCode() {
			return resources.hashCode() + resId * 31;
		}

		@Override
		public boolean equals(Object other) {
			if(this == other) {
				return true;
			}
			if(!(other instanceof ResourceKey)) {
				return false;
			}
			ResourceKey rk = (ResourceKey)other;
			if(resources.equals(rk.resources) && resId == rk.resId) {
				return true;
			}
			return false;
		}
	}

	@Override
	public int hashCode() {
		if(cachedHash == 0) {
			ResourceKey rk = (ResourceKey)source;
			// Example: resId 5 adds (155 + resources hash) * 31 to the inherited hash; a result of
			// 0 is recomputed on each call.
			cachedHash =  super.hashCode() + (rk.resId * 31 + rk.resources.hashCode()) * 31;
		}
		return cachedHash;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		}
		else if(obj instanceof ResourceRequest && super.equals(obj)) {
			ResourceRequest other = (ResourceRequest)obj;
			return source.equals(other.source);
		}
		else {
			return false;
		}
	}
}
