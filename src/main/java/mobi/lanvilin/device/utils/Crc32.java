package mobi.lanvilin.device.utils;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3) of firmware data, fed in chunks.
 */
public class Crc32 {

    private final CRC32 crc = new CRC32();

    public Crc32 update(byte[] buf) {
        crc.update(buf, 0, buf.length);
        return this;
    }

    public Crc32 update(byte[] b, int off, int len) {
        crc.update(b, off, len);
        return this;
    }

    public Crc32 update(int b) {
        crc.update(b);
        return this;
    }

    /**
     * The checksum as the 32-bit int that firmware headers hold, widened to long, so that it
     * compares equal to such an int.
     */
    public long getValue() {
        return (int) crc.getValue();
    }

    public Crc32 reset() {
        crc.reset();
        return this;
    }
}
