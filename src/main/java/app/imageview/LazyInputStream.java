/*
 * Defers opening a StreamSource until the first read, query, mark or reset. Every InputStream
 * method forwards to the delegate returned by resolveDelegate().
 */
package app.imageview;

import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Opens the stream of its source on first use; an empty stream
 * is used when the source gives none.
 */

class LazyInputStream extends InputStream {
	private StreamSource source;
	/**
	 * Stays null until first use; it is protected, so subclasses see it directly.
	 */
	protected InputStream delegate;

	public LazyInputStream(StreamSource source) {
		this.source = source;
	}

	public StreamSource getSource() {
		return source;
	}

	@Override
	public int read() throws IOException {
		return resolveDelegate().read();
	}

	@Override
	public int available() throws IOException {
		return resolveDelegate().available();
	}

	@Override
	public void close() throws IOException {
		// A stream that was never opened is not opened just to be closed, so closing an unused
		// instance leaves the source untouched.
		if(delegate != null) {
			delegate.close();
		}
	}

	@Override
	public void mark(int readlimit) {
		// Even mark() and markSupported() force the source open, because their result depends on
		// the real stream.
		resolveDelegate().mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return resolveDelegate().markSupported();
	}

	@Override
	public int read(@NonNull byte[] buffer) throws IOException {
		return resolveDelegate().read(buffer);
	}

	@Override
	public int read(@NonNull byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		return resolveDelegate().read(buffer, byteOffset, byteCount);
	}

	@Override
	public synchronized void reset() throws IOException {
		resolveDelegate().reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		return resolveDelegate().skip(byteCount);
	}

	protected InputStream resolveDelegate() {
		if(delegate == null) {
			delegate = source.openStream();
			// A null from the source becomes an empty stream, so reads return -1 instead of
			// failing.
			if (delegate == null) {
				delegate = new ByteArrayInputStream(new byte[0]);
			}
		}
		return delegate;
	}
}
