package mobi.lanvilin.device.protocol;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This is an <code>OutputStream</code> that writes the bytes to an
 * underlying <code>OutputStream</code> using the Slip format.
 * Slip is a protocol for encapsulating packets over a byte-oriented stream.
 * <p>
 * Every write is sent as one frame delimited by frame markers, with the
 * marker and escape bytes inside the data escaped.
 * <p>
 * see Java.io.OutputStream
 */
public class SlipOutputStream extends FilterOutputStream {

    /**
     * Standard SLIP byte values: frame end, escape, and the two codes that follow an escape.
     */
    private static final byte FRAME_MARKER = (byte) 0xC0;
    private static final byte ESCAPE = (byte) 0xDB;
    private static final byte ESCAPE_FRAME_MARKER = (byte) 0xDC;
    private static final byte ESCAPE_ESCAPE = (byte) 0xDD;

    /**
     * An object to synchronize on
     */
    private final Object lock = this;

    /**
     * Scratch frame buffer, reused across writes; it only grows.
     */
    ByteBuffer buffer;


    public SlipOutputStream(OutputStream out) {
        this(out, 512);
    }

    public SlipOutputStream(OutputStream out, int initBufferSize) {
        super(out);
        this.buffer = ByteBuffer.wrap(new byte[initBufferSize]);
    }

    /**
     * Writes an array of bytes as a single frame.
     *
     * @param buffer the buffer containing the bytes to write.
     * @param offset the index of the first byte to write.
     * @param count  the number of bytes from the buffer to write.
     * @throws IOException if an error occurs while writing to the target stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // The lock is this stream, so outside code synchronizing on it is serialized with writes.
        synchronized (lock) {
            // avoid int overflow
            if (offset < 0 || offset > buffer.length || count < 0 || count > buffer.length - offset) {
                throw new IndexOutOfBoundsException();
            }

            // Worst case every byte is escaped to two, plus two markers: 10 bytes need 22. A zero
            // count still sends two markers.
            ensureCapacity(2 * count + 2);

            this.buffer.put(FRAME_MARKER);
            for (int index = offset; index < offset + count; index++) {
                updateBuffer(buffer[index]);
            }
            this.buffer.put(FRAME_MARKER);

            // The whole frame goes out in one write from index 0.
            out.write(this.buffer.array(), 0, this.buffer.position());
        }
    }

    /**
     * Writes a byte (8 bit value).
     * the rightmost byte of the integer param will be written.
     *
     * @param oneByte the byte to be written.
     * @throws IOException if an error occurs while writing to the target stream.
     */
    @Override
    public void write(int oneByte) throws IOException {
        synchronized (lock) {
            // One byte escapes to at most two, plus two markers.
            ensureCapacity(4);

            this.buffer.put(FRAME_MARKER);
            updateBuffer((byte) (oneByte & 0xFF));
            this.buffer.put(FRAME_MARKER);

            out.write(this.buffer.array(), 0, this.buffer.position());
        }
    }

    /**
     * Replaces the buffer with one of exactly minCapacity, or rewinds to reuse it; either way
     * writing starts at index 0.
     */
    private void ensureCapacity(int minCapacity) {
        if (this.buffer.capacity() < minCapacity) {
            this.buffer = ByteBuffer.wrap(new byte[minCapacity]);
        } else {
            ((Buffer) this.buffer).rewind();
        }
    }

    /**
     * 0xC0 becomes 0xDB 0xDC and 0xDB becomes 0xDB 0xDD, so a marker never appears inside a frame.
     */
    private void updateBuffer(byte updByte) {
        if (updByte == FRAME_MARKER) {
            this.buffer.put(ESCAPE)
                    .put(ESCAPE_FRAME_MARKER);
        } else if (updByte == ESCAPE) {
            this.buffer.put(ESCAPE)
                    .put(ESCAPE_ESCAPE);
        } else {
            this.buffer.put(updByte);
        }
    }

}
