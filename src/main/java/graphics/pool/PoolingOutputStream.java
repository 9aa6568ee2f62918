package graphics.pool;

import com.jakewharton.disklrucache.DiskLruCache;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

/**Output stream that delegates writes and notifies its owners when closed.*/
public class PoolingOutputStream extends OutputStream {
    private OutputStream delegate;
    private DiskCache cleaner;
    private DiskLruCache.Editor canvasPool;

    public PoolingOutputStream(DiskCache cleaner, DiskLruCache.Editor canvasPool,
                               OutputStream delegate) {
        this.cleaner = cleaner;
        this.canvasPool = canvasPool;
        this.delegate = delegate;
    }

    /**
     * The delegate is closed first, so if its close throws, the canvas is not recycled and the
     * cache entry is not deleted.
     */
    @Override
    public void close() throws IOException {
        this.delegate.close();
        this.canvasPool.commit();
        this.cleaner.delete();
    }

    /**
     * Same order as close, but the canvas is released instead of recycled.
     */
    public void closeAndRelease() throws IOException {
        this.delegate.close();
        this.canvasPool.abort();
        this.cleaner.delete();
    }

    @Override
    public void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
        this.delegate.write(buffer, offset, count);
    }

    @Override
    public void write(int oneByte) throws IOException {
        this.delegate.write(oneByte);
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        this.delegate.write(buffer);
    }
}
