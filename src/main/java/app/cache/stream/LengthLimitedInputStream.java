/*
 * Wraps a stream whose size is known in advance and counts the bytes each read returns, so an
 * early end of stream becomes an IOException instead of a silent short read.
 */
package app.cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LengthLimitedInputStream extends FilterInputStream {
    public final long expectedLength;
    public int bytesRead;

    public LengthLimitedInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream says is
        // ready; e.g. expected 100, read 40 and in.available() 8 gives 60.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    /**
     * Adds a non-negative count to bytesRead; on -1 it throws if bytes remain, e.g. expected 100
     * with 60 read throws, while with 100 read the -1 passes through.
     */
    public final int countBytes(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data"
                            + ", expected: "
                            + expectedLength
                            + ", but read: "
                            + bytesRead);
        }
        return read;
    }

    @Override
    public synchronized int read() throws IOException {
        int toReturn = super.read();
        // A single-byte read counts as 1, and end of stream passes -1 so the shortfall check runs.
        countBytes(toReturn >= 0 ? 1 : -1);
        return toReturn;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int toReturn = super.read(buffer, offset, byteCount);
        countBytes(toReturn);
        return toReturn;
    }
}
