/*
 * Forwards calls to a wrapped stream but turns IOExceptions from read and skip into return values:
 * the exception is kept in the exception field and the call returns -1, or 0 for skip, so callers
 * check the field after reading. recycle clears both fields and offers the object to the shared
 * POOL queue. stream must be set before any other method runs, because each one dereferences it.
 */
package app.cache.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public class RecyclableInputStream extends InputStream {
    public static final Queue<RecyclableInputStream> POOL;
    public InputStream stream;
    public IOException exception;

    static {
        POOL = new ArrayDeque<RecyclableInputStream>(0);
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    public void recycle() {
        this.exception = null;
        this.stream = null;

        // POOL is a plain ArrayDeque shared by all instances, so every access has to hold its
        // lock.
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public void close() throws IOException {
        // close and reset still throw IOException to the caller, unlike read and skip.
        stream.close();
    }

    @Override
    public void mark(int limit) {
        stream.mark(limit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }
}
