/*
 * Defines reusable Param objects, each holding one ByteBufferWriteTypeAdapter that writes a value
 * type into a ByteBuffer in the byte layout a command field needs. Most adapters write the low 8
 * or 16 bits of a number. The string forms either prefix a one-byte length or, for IP addresses,
 * emit four raw octets. Each adapter writes at the buffer's current position, so the buffer must
 * have room for padding and length prefixes too. The two holder classes at the end pair a device
 * value with a protocol version.
 */
package mobi.lanvilin.device.protocol.efr;

import android.util.Base64;

import net.sf.lorvorio.nmea.util.efr.DeviceGps;
import net.sf.lorvorio.nmea.util.efr.DeviceWiFi;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.protocol.ByteBufferWriteTypeAdapter;
import mobi.lanvilin.device.protocol.Param;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;

public interface Params {

    Param<ReceiverMode> RECEIVER_MODE = new Param<ReceiverMode>()
            .addAdapter(new ByteBufferWriteTypeAdapter<ReceiverMode>() {
                @Override
                public void write(ByteBuffer buffer, ReceiverMode entry) {
                    // Only the low 8 bits of toInt() are kept, so the mode value must fit in one
                    // byte.
                    buffer.put((byte) (entry.toInt() & 0xFF));
                }
            });

    Param<byte[]> FW_FRAGMENT = new Param<byte[]>()
            .addAdapter(new ByteBufferWriteTypeAdapter<byte[]>() {
                @Override
                public void write(ByteBuffer buffer, byte[] entry) {
                    // The payload is copied unchanged, then zero bytes pad it up to the next
                    // multiple of 4.
                    buffer.put(entry);
                    // The outer % 4 turns an aligned length's 4 into 0. A 10-byte fragment gets (4
                    // - 2) % 4 = 2 pad bytes, for 12 in total; an 8-byte one gets (4 - 0) % 4 = 0.
                    for (int i = 0; i < ((4 - (entry.length % 4)) % 4); i++) {
                        buffer.put((byte) 0);
                    }
                }
            });

    Param<byte[]> BYTE_ARRAY = new Param<byte[]>()
            .addAdapter(new ByteBufferWriteTypeAdapter<byte[]>() {
                @Override
                public void write(ByteBuffer buffer, byte[] entry) {
                    // Unlike FW_FRAGMENT, only the raw bytes are written, with no length prefix or
                    // padding.
                    buffer.put(entry);
                }
            });

    Param<SelriVel.GnssSaveFlag> GNSS_SAVE_FLAG = new Param<SelriVel.GnssSaveFlag>()
            .addAdapter(new ByteBufferWriteTypeAdapter<SelriVel.GnssSaveFlag>() {
                @Override
                public void write(ByteBuffer buffer, SelriVel.GnssSaveFlag entry) {
                    buffer.put((byte) (entry.toInt() & 0xFF));
                }
            });

    Param<Integer> INT_TO_BYTE = new Param<Integer>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Integer>() {
                @Override
                public void write(ByteBuffer buffer, Integer entry) {
                    // Values outside 0 to 255 wrap: 300 & 0xFF is 44, and -1 becomes 0xFF.
                    buffer.put((byte) (entry & 0xFF));
                }
            });

    Param<Integer> INT_TO_SHORT = new Param<Integer>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Integer>() {
                @Override
                public void write(ByteBuffer buffer, Integer entry) {
                    // Writes two bytes in the buffer's current byte order; 70000 & 0xFFFF is 4464.
                    buffer.putShort((short) (entry & 0xFFFF));
                }
            });

    Param<String> BASE64 = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer buffer, String entry) {
                    try {
                        // NO_WRAP keeps line breaks out of the Base64 text, so it is exactly 4
                        // characters per started 3-byte group: "abc" encodes to 4 bytes.
                        byte[] encoded = Base64.encode(entry.getBytes("UTF-8"), Base64.NO_WRAP);
                        // The prefix is the encoded length, not the input length, cut to its low 8
                        // bits, e.g. 4 for "abc".
                        buffer.put((byte) (encoded.length & 0xFF));
                        buffer.put(encoded);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            });

    Param<String> IP_TO_HEX = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer buffer, String entry) {
                    // split takes a regex, so the dot is escaped. Trailing empty parts are
                    // dropped, so "1.2.3." yields three segments and is rejected.
                    String[] ipSegments = entry.split("\\.");
                    if (ipSegments.length != 4) {
                        throw new IllegalArgumentException(entry + " is not IP string");
                    } else {
                        try {
                            for (String segment : ipSegments) {
                                Integer octet = Integer.valueOf(segment);
                                if (octet < 0 || octet > 255) {
                                    throw new IllegalArgumentException(segment + " is not valid octet");
                                } else {
                                    buffer.put((byte) (octet & 0xFF));
                                }
                            }
                        } catch (NumberFormatException e) {
                            // A non-numeric or empty segment, as in "1..2.3", is reported as a bad
                            // IP string with the parse failure attached.
                            throw new IllegalArgumentException(entry + " is not IP string", e);
                        }
                    }
                }
            });

    Param<String> STRING = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer buffer, String entry) {
                    // The prefix is the character count, which equals the ASCII byte count written
                    // next, cut to its low 8 bits.
                    buffer.put((byte) (entry.length() & 0xFF));
                    try {
                        buffer.put(entry.getBytes("ascii"));
                    } catch (UnsupportedEncodingException e) {
                        throw new EfrException(e);
                    }
                }
            });

    Param<Character> CHAR_TO_BYTE = new Param<Character>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Character>() {
                @Override
                public void write(ByteBuffer buffer, Character character) {
                    // Only the low 8 bits of the 16-bit char are written.
                    buffer.put((byte) (character & 0xFF));
                }
            });

    Param<DeviceGpsVersion> DEVICE_GPS_TO_BYTE = new Param<DeviceGpsVersion>()
            .addAdapter(new ByteBufferWriteTypeAdapter<DeviceGpsVersion>() {
                // Below version 6, any value other than GPS_1 maps to the GPS_2 device id.
                @Override
                public void write(ByteBuffer buffer, DeviceGpsVersion entry) {
                    // protocol 6+ sends the GPS id directly, older ones map it to the legacy device id
                    int id = entry.protocolVersion >= 6 ? entry.deviceGps.toInt() :
                            entry.deviceGps == DeviceGps.GPS_1 ? SelriVel.Device.GPS_1.toInt() : SelriVel.Device.GPS_2.toInt();
                    // Whichever id was chosen is cut to one byte.
                    buffer.put((byte) (id & 0xFF));
                }
            });

    /**
     * Bundles a GPS selection with the protocol version so that DEVICE_GPS_TO_BYTE can choose the
     * id encoding. The fields are package-private and are read directly by that adapter.
     */
    class DeviceGpsVersion {
        final DeviceGps deviceGps;
        final int protocolVersion;

        public DeviceGpsVersion(DeviceGps deviceGps, int protocolVersion) {
            this.deviceGps = deviceGps;
            this.protocolVersion = protocolVersion;
        }
    }

    /**
     * The same pairing for a Wi-Fi selection and a protocol version.
     */
    class DeviceWiFiVersion {
        final DeviceWiFi deviceWiFi;
        final int protocolVersion;

        public DeviceWiFiVersion(DeviceWiFi deviceWiFi, int protocolVersion) {
            this.deviceWiFi = deviceWiFi;
            this.protocolVersion = protocolVersion;
        }
    }

}
