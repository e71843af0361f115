package mobi.lanvilin.device.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class wraps an InputStream and provides read access with one line as a step. It interprets
 * LF (standard Unix) as line end and discards CR. The resulting string doesn't contain any of
 * these characters. The charset used is that of the platform
 */
class LineInputStream extends FilterInputStream {

    private final static byte CR = 0x0d; /* '\r' */
    private final static byte LF = 0x0a; /* '\n' */
    /**
     * A line longer than 8192 bytes is split: each full buffer comes back as its own line.
     */
    private final byte[] buf = new byte[8192];
    private int pos = 0;
    private final Object lock; /* = this */

    public LineInputStream(InputStream stream) {
        super(stream);
        lock = this;
    }

    /**
     * Returns the next line of text available from this LineInputStream wrapped as String. A line
     * is represented by zero or more characters followed by LF, or by as many characters as the
     * internal buffer holds if no LF comes before it is full. The resulting String doesn't
     * contain new line characters. If the buffer contained no characters when the end of the stream
     * was reached then {@code null} is returned. Otherwise the result String is returned.
     *
     * @return the next line as String or {@code null} if no more lines exist
     * @throws IOException if a problems occurs during reading from the underlying stream
     */
    public String readLine() throws IOException {
        synchronized (lock) {
            final Thread current = Thread.currentThread();
            // reset buffer position
            pos = 0;

            // Interruption is checked only between single-byte reads, so a read that is blocked is
            // not ended by it.
            while(!current.isInterrupted()) {
                // read() returns one byte in 0..255, not a count, or -1 at end of stream.
                int byteCount = in.read();
                if(byteCount == -1) {
                    // no more bytes to read: null if buffer is empty, otherwise the remaining bytes
                    return pos == 0 ? null : extractLine();
                }
                // A CR is dropped anywhere in the line, not only directly before LF.
                if(byteCount == CR) {
                    continue;
                }
                if(byteCount == LF) {
                    return extractLine();
                }
                buf[pos++] = (byte) byteCount;
                if(pos == buf.length) {
                    return extractLine();
                }
            }
            // interrupted: return what has been read so far
            return extractLine();
        }
    }

    /**
     * transforms the bytes in the buffer into a String with the default Charset
     */
    private String extractLine() {
        // A bare LF gives "" rather than null, so null from readLine() still means end of stream
        // only.
        return pos == 0 ? "" : new String(buf, 0, pos);
    }
}
