package app.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a bitmap from a uri.
 */
public interface BitmapDecoder {
    /**
     * Any failure surfaces as a checked Exception the caller must handle.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
