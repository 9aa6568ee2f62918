/*
 * Declares operations for reading a size from a uri or a stream, decoding a sampled rectangle,
 * checking readiness, and releasing the decoder.
 */
package app.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

/**
 * Used to load regions of a bitmap.
 */
public interface RegionDecoder {
    Point readSize(Context context, Uri uri) throws Exception;

    Point readSize(Context context, InputStream is) throws Exception;

    boolean isReady();

    Bitmap decodeRegion(Rect region, int sampleSize);

    void recycle();
}
