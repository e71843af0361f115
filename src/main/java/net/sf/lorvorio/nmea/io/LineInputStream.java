package net.sf.lorvorio.nmea.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility for reading lines from a stream. Used by
 * {@link AbstractDataReader} implementations to read sentence strings
 * from input source.
 * <p>
 * This implementation responds to LF and CRLF line breaks (in which case it
 * skips CR). Doesn't treat standalone CR as line break.
 * 
 */
public class LineInputStream extends FilterInputStream {

    private final static byte CR = 0x0D;
    private final static byte LF = 0x0A;
    private final byte[] buf = new byte[8192];
    private int pos = 0;
    /**
     * The lock is this stream, so readLine also excludes other code that synchronises on the
     * stream.
     */
    private final Object lock = this;

    public LineInputStream(InputStream in) {
        super(in);
    }

    /**
     * Reads a LF terminated sentence string from the input stream.
     * 
     * @return Line read, or null in case of end of stream
     * @throws IOException If the first byte cannot be read for any reason other
     *         than the end of the file, if the input stream has been closed, or
     *         if some other I/O error occurs.
     */
    public String readLine() throws IOException {
        synchronized (lock) {
            final Thread thread = Thread.currentThread();
            // Every call starts with an empty buffer.
            pos = 0;

            // An interrupt ends the loop and returns what has been collected so far, or "" if
            // nothing has.
            for (int c = -1; !thread.isInterrupted();) {
                c = in.read();

                // At end of stream, null is returned only when no bytes were collected, so a last
                // line without LF is still returned. CR bytes are skipped wherever they appear,
                // not only before LF.
                if (c == -1) {
                    // EOS
                    return pos == 0 ? null : extractLine();
                } else if (c == CR) {
                    // do nothing
                } else if (c == LF) {
                    return extractLine();
                } else {
                    // add byte (actually int) to the buffer; a full buffer comes back as its
                    // own line
                    buf[pos++] = (byte) c;
                    if (pos == buf.length)
                        return extractLine();
                }
            }

            return extractLine();
        }
    }

    /* returns bytes from buffer as a string in the default charset */
    private String extractLine() {
        if (pos == 0)
            return "";
        // Decoded with the platform default charset.
        return new String(buf, 0, pos);
    }

}
