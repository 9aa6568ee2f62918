/*
 * Decoder for an image file given by path. The path is kept in the inherited source field, and
 * each decoding hook casts it back to String. Full decodes use BitmapFactory.decodeFile, raw reads
 * open a FileInputStream, and region decoding opens the path directly. Copies keep the same path,
 * and equality requires a FileRequest that also passes the inherited comparison.
 */
package app.imageview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class FileRequest extends BaseDecoder {
	@NonNull
	@Override
	public BitmapSource asImageSource() {
		return copyRequest();
	}

	@Override
	public @NonNull ImageAction copy() {
		return copyRequest();
	}

	public FileRequest(String path) {
		// Reject null here so that no hook is ever handed a null path.
		if (path == null) {
			throw new NullPointerException();
		}
		this.source = path;
	}

	protected FileRequest(FileRequest source) {
		super(source);
	}

	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		return BitmapFactory.decodeFile((String)source, options);
	}

	@Override
	protected InputStream openStream() {
		InputStream stream = null;
		try {
			stream = new FileInputStream((String) source);
		} catch (FileNotFoundException e) {
		}
		return stream;
	}

	@Override
	@TargetApi (
			Build.VERSION_CODES.GINGERBREAD_MR1
	)
	protected BitmapRegionDecoder createRegionDecoder() {
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder.newInstance((String)source, false);
		} catch (IOException ignored) {
		}

		return decoder;
	}
	@NonNull
	public BaseDecoder copyRequest(){
		return new FileRequest(this);
	}
	@Override
	public boolean equals(Object obj) {
		return obj == this ? true : obj instanceof FileRequest && super.equals(obj);
	}
}
