/*
 * Decoder over a one-shot InputStream held in a RewindableInputStream wrapper. setListener()
 * attaches a PoolingOutputStream as a tee on that wrapper. onFinished() always rewinds it,
 * enabling rewind first unless the load was cancelled. release() or finalization closes it. Copies
 * get their own wrapper, and because strict copies are unsupported, asImageSourceStrict() throws
 * UnsupportedOperationException.
 */
package app.imageview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import graphics.pool.PoolingOutputStream;

class StreamRequest extends BaseDecoder {
	@NonNull
	@Override
	public BitmapSource asImageSource() {
		return copyRequest();
	}
	@Override
	public @NonNull ImageAction copy() {
		return copyRequest();
	}

	@Override
	public BitmapSource asImageSourceStrict() {
		return copyStrict();
	}

	private RewindableInputStream stream;
	public StreamRequest(InputStream stream) {
		// An existing RewindableInputStream is kept as is only when isRewindable() returns false;
		// any other stream, including a rewindable one, gets a new wrapper.
		if(!(stream instanceof RewindableInputStream) || ((RewindableInputStream)stream).isRewindable()) {
			stream = new RewindableInputStream(stream);
		}
		this.stream = (RewindableInputStream)stream;
	}
	protected StreamRequest(StreamRequest source) {
		super(source);
		InputStream inner = source.stream.getSource();
		// A LazyInputStream is recreated over the same StreamSource so the copy opens its own
		// stream; any other inner stream is shared between the original and the copy.
		if(inner instanceof LazyInputStream) {
			inner = new LazyInputStream(((LazyInputStream)inner).getSource());
		}
		this.stream = new RewindableInputStream(inner);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			stream.close();
		} finally {
			super.finalize();
		}
	}

	void setListener(PoolingOutputStream listener) {
		stream.setTee(listener);
	}

	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeStream(stream, null, options);
		}
		catch(Throwable t) {
			// Any failure, errors included, yields null after calling setCloseTee(false) on the
			// wrapper.
			stream.setCloseTee(false);
		}
		return bm;
	}

	@Override
	public void release() {
		super.release();
		try {
			stream.close();
		} catch (IOException ignored) {

		}
	}

	@Override
	protected InputStream openStream() {
		return stream;
	}

	@Override
	protected void onFinished(boolean cancelled) {
		if(!cancelled) {
			stream.enableRewind();
		}
		stream.rewind();
	}

	@Override
	@TargetApi (
			Build.VERSION_CODES.GINGERBREAD_MR1
	)
	protected BitmapRegionDecoder createRegionDecoder() {
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder.newInstance(stream, false);
		} catch (IOException ignored) {
		}
		return decoder;
	}

	@NonNull
	public BaseDecoder copyRequest(){
		return new StreamRequest(this);
	}
	@Override
	public BaseDecoder copyStrict() {
		throw new UnsupportedOperationException();
	}
}
