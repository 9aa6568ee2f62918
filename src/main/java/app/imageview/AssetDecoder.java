/*
 * Reads one named asset from the application's assets, either decoding the whole bitmap with given
 * options or building a BitmapRegionDecoder for partial decoding. decode and createRegionDecoder
 * each get a fresh stream from openStream and close it in a finally block. Copies share the
 * AssetManager and asset name, and both conversion methods hand out such a copy.
 */
package app.imageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from the application's assets.
 */
class AssetDecoder extends BaseDecoder {
    private String assetName;
    private AssetManager assets;

    public AssetDecoder(Context ctx, @NonNull String assetName) {
        assets = ctx.getAssets();
        this.assetName = assetName;
    }

    /**
     * Shares the sibling's AssetManager and asset name and passes the sibling on to BaseDecoder.
     */
    protected AssetDecoder(AssetDecoder sibling) {
        super(sibling);
        assets = sibling.assets;
        assetName = sibling.assetName;
    }

    @Override
    protected Bitmap decode(BitmapFactory.Options options) {
        InputStream is = openStream();
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            closeQuietly(is);
        }
    }

    @Override
    protected InputStream openStream() {
        // Returns null when assets.open throws, so a missing asset gives a null stream rather than
        // an exception.
        InputStream is = null;
        try {
            is = new RewindableInputStream(assets.open(assetName));
        } catch (IOException e) {
        }
        return is;
    }

    @TargetApi(10)
    @Override
    protected BitmapRegionDecoder createRegionDecoder() {
        BitmapRegionDecoder result = null;
        InputStream is = null;
        try {
            is = openStream();
            // A null stream or an IOException leaves result null; with isShareable false the
            // decoder copies the input, so closing the stream afterward is allowed.
            if (is != null) result = BitmapRegionDecoder.newInstance(is, false);
        } catch (IOException e) {
        } finally {
            closeQuietly(is);
        }
        return result;
    }

    /**
     * Ignores a null stream and any close failure.
     */
    private static void closeQuietly(InputStream is) {
        if (is == null) return;
        try {
            is.close();
        } catch (IOException e) {
        }
    }

    @NonNull
    public BaseDecoder copy() {
        return new AssetDecoder(this);
    }

    @Override
    public boolean equals(Object o) {
        // Only AssetDecoder instances for the same asset can be equal. Other fields are compared by BaseDecoder.
        return o == this || o instanceof AssetDecoder && super.equals(o)
                && assetName.equals(((AssetDecoder) o).assetName);
    }

    @NonNull
    @Override
    public BitmapSource asDecoderFactory() {
        return copy();
    }

    @NonNull
    @Override
    public ImageAction asRegionDecoder() {
        return copy();
    }
}
