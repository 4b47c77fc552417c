/*
 * Discards every byte written to it and only adds their number to count, a running long total that
 * callers read directly.
 */
package encoder;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long count = 0;

    public CountingOutputStream() {
    }

    @Override
    public void write(int ignored) {
        ++this.count;
    }

    @Override
    public void write(byte[] data) {
        this.count += (long)data.length;
    }

    @Override
    public void write(byte[] data, int offset, int length) {
        // Range checks as OutputStream requires; for a 10-byte array, offset 8 and length 5 give
        // total 13, which throws, and total < 0 catches int overflow.
        if (offset >= 0 && offset <= data.length && length >= 0) {
            int total = offset + length;
            if (total <= data.length && total >= 0) {
                this.count += (long)length;
            } else {
                throw new IndexOutOfBoundsException();
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
