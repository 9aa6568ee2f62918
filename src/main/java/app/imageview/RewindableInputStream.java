/*
 * Wraps a stream and copies the bytes read from it into a growable buffer, so mark and reset can
 * step back over them. Bytes pulled from the source are also copied into an optional tee stream,
 * which is closed when the source reports end of stream. position is the read cursor in the buffer
 * and bufferCount the number of cached bytes. Reads serve cached bytes first, then pull from the
 * source. After enableRewind the cache stops growing until mark turns caching back on.
 */
package app.imageview;

import android.support.annotation.NonNull;
import graphics.pool.PoolingOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} based on another {@link InputStream} which will
 * optionally cache the data internally. This allows the {@link #mark(int)} and
 * {@link #reset()} methods to be supported.
 */

public class RewindableInputStream extends InputStream {
    /**
     * Initial cache size; ensureCapacity grows it as needed.
     */
    private static final int BUFFER_SIZE = 1024;
    private InputStream source;
    private int position;
    private byte[] buffer = new byte[BUFFER_SIZE];
    private int bufferCount = 0;
    private int markPosition = 0;
    /**
     * Starts true, so everything read is cached until enableRewind is called.
     */
    private boolean caching = true;
    private boolean rewindable = false;
    private PoolingOutputStream tee;
    private boolean closeTee;
    
    public RewindableInputStream(InputStream source) {
        this.source = source;
    }
    
    /**
     * Reuses an existing wrapper only while it is not rewindable; a rewindable one is wrapped in a
     * new instance.
     */
    public static RewindableInputStream wrap(InputStream in) {
        if (in instanceof RewindableInputStream) {
            RewindableInputStream ris = (RewindableInputStream)in;
            if (!ris.isRewindable()) {
                return (RewindableInputStream)in;
            }
        }
        return new RewindableInputStream(in);
    }

    public InputStream getSource() {
        return source;
    }

    /**
     * Also sets closeTee to true, so close() calls tee.close. Calling setCloseTee(false)
     * afterwards makes close() use closeAndRelease instead.
     */
    public void setTee(PoolingOutputStream tee) {
        this.tee = tee;
        closeTee = true;
    }

    /**
     * Records the current position as the reset point. For a rewindable stream, caching turns back
     * on when the cache does not reach nBytes ahead. Example: position 10, bufferCount 12 and
     * nBytes 5 give 15 > 12. If the buffer had been dropped, a fresh one starts at position 0.
     */
    @Override
    public void mark(int nBytes) {
        markPosition = position;
        if (rewindable && position + nBytes > bufferCount) {
            caching = true;
            if (buffer == null) {
                buffer = new byte[BUFFER_SIZE];
                markPosition = position = 0;
                bufferCount = 0;
            }
        }
    }

    @Override
    public void reset() throws IOException {
        // Only moves the cursor; the bytes from the mark up to bufferCount are then replayed from
        // the cache.
        position = markPosition;
    }

    /**
     * Grows to twice the needed size. Example: a full 1024-byte buffer needing 1 more byte becomes
     * 2050 bytes.
     */
    private void ensureCapacity(int n) {
        int newCount = bufferCount + n;
        if (newCount > buffer.length) {
            byte[] newBuffer = new byte[newCount * 2];
            System.arraycopy(buffer, 0, newBuffer, 0, bufferCount);
            buffer = newBuffer;
        }
    }

    @Override
    public int read() throws IOException {
        int result;
        // Reads go straight to the source, feeding the tee here, when there is no cache, or when
        // the cache is used up and caching is off.
        if (buffer == null || (position >= bufferCount && !caching)) {
            result = source.read();
            if (tee != null) {
                if (result == -1) {
                    try {
                        tee.close();
                    } catch (IOException ex) { }
                    tee = null;
                } else {
                    tee.write(result);
                }
            }
        } else {
            if (position < bufferCount) {
                // & 0xFF maps the signed byte to 0..255, so it cannot be mistaken for -1, which
                // marks end of stream.
                result = buffer[position++] & 0xFF;
            } else {
                // Past the cache while caching, the byte is appended and the cursor stays at the
                // end.
                result = readSourceByte();
                if (result >= 0) {
                    ensureCapacity(1);
                    buffer[bufferCount++] = (byte)result;
                    position = bufferCount;
                }
            }
        }
        
        return result;
    }

    @Override
    public boolean markSupported() { 
        return true; 
    }

    @Override
    public int read(@NonNull byte[] bytes, int off, int len) throws IOException {
        int result;
        if (buffer == null) {
            result = readSource(bytes, off, len);
        } else {
            result = 0;
            if (position < bufferCount) {
                // Cached bytes are served first. Example: with 3 cached bytes left and len 8, 3
                // are copied and the source is asked for 5.
                final int bufferRead = Math.min(bufferCount - position, len);
                System.arraycopy(buffer, position, bytes, off, bufferRead);
                position += bufferRead;
                off += bufferRead;
                len -= bufferRead;
                result += bufferRead;
            }
            if (len > 0) {
                final int sourceRead = readSource(bytes, off, len);
                // End of the source becomes -1 only when this call returned no cached bytes.
                if (sourceRead == -1) {
                    if (result == 0) {
                        result = -1;
                    }
                } else {
                    if (caching) {
                        ensureCapacity(sourceRead);
                        System.arraycopy(bytes, off, buffer, bufferCount, sourceRead);
                        bufferCount += sourceRead;
                        position = bufferCount;
                    } else {
                        buffer = null;
                        if (rewindable) {
                            caching = false;
                        }
                    }
                    result += sourceRead;
                }
            }
        }
        return result;
    }

    private int readSourceByte() throws IOException {
        int result = source.read();
        if (tee != null) {
            if (result == -1) {
                try {
                    tee.close();
                } catch (IOException ex) { }
                tee = null;
            } else {
                tee.write(result);
            }
        }
        return result;
    }

    private int readSource(byte[] bytes, int off, int len) throws IOException {
        int result = source.read(bytes, off, len);
        if (tee != null) {
            if (result == -1) {
                try {
                    tee.close();
                } catch (IOException ex) { }
                tee = null;
            } else {
                tee.write(bytes, off, result);
            }
        }
        return result;
    }

    /**
     * Exceptions from the tee are swallowed, so the source is still closed.
     */
    @Override
    public void close() throws IOException {
        if (tee != null) {
            try {
                if (closeTee) {
                    tee.close();
                } else {
                    tee.closeAndRelease();
                }
            } catch (IOException ignore) { }
            tee = null;
        }
        source.close();
    }

    /**
     * Stops caching new bytes and marks the stream rewindable, so wrap will no longer reuse it.
     */
    public void enableRewind() {
        caching = false;
        rewindable = true;
    }

    public boolean isRewindable() {
        return rewindable;
    }

    /**
     * Moves both the cursor and the mark to the start of the cache; only bytes still in the buffer
     * can be replayed.
     */
    public void rewind() {
        markPosition = position = 0;
    }

    public void setCloseTee(boolean closeTee) {
        this.closeTee = closeTee;
    }
}
