package graphics.pool;

import com.jakewharton.disklrucache.DiskLruCache;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

/**Output stream that delegates writes and notifies its owners when closed.*/
public class PoolingOutputStream extends OutputStream {
    private OutputStream delegate;
    private DiskCache diskCache;
    private DiskLruCache.Editor editor;

    public PoolingOutputStream(DiskCache diskCache, DiskLruCache.Editor editor,
                               OutputStream delegate) {
        this.diskCache = diskCache;
        this.editor = editor;
        this.delegate = delegate;
    }

    /**
     * The delegate is closed first, so if its close throws, the edit is not committed and the
     * cache entry is not deleted.
     */
    @Override
    public void close() throws IOException {
        this.delegate.close();
        this.editor.commit();
        this.diskCache.delete();
    }

    /**
     * Same order as close, but the edit is aborted instead of committed.
     */
    public void closeAndRelease() throws IOException {
        this.delegate.close();
        this.editor.abort();
        this.diskCache.delete();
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
