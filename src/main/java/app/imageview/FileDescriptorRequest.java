/*
 * Decoder that reads an image from an already open FileDescriptor for full decodes, raw streams
 * and region decoding. Copies made by copy(), asImageSource() and copyRequest() hold the same
 * descriptor object rather than a duplicate. hashCode() and equals() add the descriptor to the
 * inherited identity, so two requests match only when both their base state and their descriptors
 * are equal.
 */
package app.imageview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileDescriptorRequest extends BaseDecoder {
	@NonNull
	@Override
	public BitmapSource asImageSource() {
		return copyRequest();
	}

	@Override
	public @NonNull ImageAction copy() {
		return copyRequest();
	}

	private FileDescriptor fileDescriptor;
	public FileDescriptorRequest(FileDescriptor fileDescriptor) {
		this.fileDescriptor = fileDescriptor;
	}
	protected FileDescriptorRequest(FileDescriptorRequest source) {
		super(source);
		this.fileDescriptor = source.fileDescriptor;
	}

	@Override
	protected Bitmap decodeBitmap(BitmapFactory.Options options) {
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	@Override
	protected InputStream openStream() {
		// Each call wraps the same descriptor in a new FileInputStream.
		return new FileInputStream(fileDescriptor);
	}

	@Override
	@TargetApi (
			Build.VERSION_CODES.GINGERBREAD_MR1
	)
	protected BitmapRegionDecoder createRegionDecoder() {
		BitmapRegionDecoder decoder = null;
		try {
			// An unreadable or unsupported image yields null instead of an exception.
			decoder = BitmapRegionDecoder.newInstance(fileDescriptor, false);
		} catch (IOException ignored) {
		}

		return decoder;
	}

	@NonNull
	public BaseDecoder copyRequest(){
		return new FileDescriptorRequest(this);
	}

	@Override
	public int hashCode() {
		// 0 marks the hash as not yet computed, so a real result of 0 is recomputed on every call.
		if(cachedHash == 0) {
			cachedHash =  super.hashCode() + fileDescriptor.hashCode() * 31;
		}
		return cachedHash;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		}
		else if(obj instanceof FileDescriptorRequest && super.equals(obj)) {
			FileDescriptorRequest other = (FileDescriptorRequest)obj;
			return fileDescriptor.equals(other.fileDescriptor);
		}
		else {
			return false;
		}
	}
}
