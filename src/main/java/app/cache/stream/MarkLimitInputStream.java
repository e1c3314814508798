/*
 * Confines reads and skips after mark(n) to n bytes, with markLimit holding the bytes left and
 * Integer.MIN_VALUE meaning no mark is active. Each read and skip first caps its request with
 * clampToLimit, then subtracts what was actually consumed with consumeLimit. Once the budget
 * reaches 0 the stream reports end of data until reset drops the limit.
 */
package app.cache.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream {
    public int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(InputStream wrapped) {
        super(wrapped);
    }

    @Override
    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE
                ? super.available()
                : Math.min(markLimit, super.available());
    }

    /**
     * Returns -1 when the budget is spent, else the request capped at the budget; e.g. markLimit
     * 10 and a request of 16 gives 10.
     */
    public final long clampToLimit(long byteCount) {
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != Integer.MIN_VALUE && byteCount > markLimit) {
            return markLimit;
        }
        return byteCount;
    }

    public final void consumeLimit(long byteCount) {
        // An end-of-stream result of -1 leaves the budget untouched.
        if (markLimit != Integer.MIN_VALUE && byteCount != -1) {
            markLimit = (int) (markLimit - byteCount);
        }
    }

    @Override
    public synchronized void mark(int limit) {
        super.mark(limit);
        markLimit = limit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int result = super.read();
        consumeLimit(1);
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount == -1) {
            return -1;
        }

        int result = super.read(buffer, byteOffset, byteCount);
        consumeLimit(result);
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // After going back to the mark the wrapped stream may be read freely again, so the limit
        // is cleared rather than restored.
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) {
            // A spent budget reports 0 bytes skipped rather than -1, since skip returns a count,
            // not an end marker.
            return 0;
        }

        long skipped = super.skip(byteCount);
        consumeLimit(skipped);
        return skipped;
    }
}
