/*
 * Supplies an input stream on demand; a null result is allowed, and LazyInputStream treats it as
 * an empty stream.
 */
package app.imageview;

import android.support.annotation.Nullable;

import java.io.InputStream;

interface StreamSource {
	@Nullable
	InputStream openStream();
}
