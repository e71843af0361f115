/*
 * Builds a binary EFR request. The builder writes a little-endian header and takes parameters
 * through the inherited param calls. build() then appends a CRC-8 byte and wraps a read-only view
 * together with the operation, protocol version, device id and sequence id, which the matcher and
 * processor read back without parsing the bytes.
 */
package mobi.lanvilin.device.protocol.efr;

import net.sf.lorvorio.nmea.sentence.EFRSentence;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import mobi.lanvilin.device.protocol.BinaryRequest;
import mobi.lanvilin.device.protocol.Param;
import mobi.lanvilin.device.utils.Crc8;

public class EfrBinaryRequest<Response extends EFRSentence> extends BinaryRequest {

    private final Operation<Response> operation;
    private final byte protocolVersion;
    private final int deviceId;
    private final short sequenceId;

    EfrBinaryRequest(ByteBuffer buffer, Operation<Response> operation, byte protocolVersion, int deviceId, short sequenceId) {
        super(buffer);
        this.operation = operation;
        this.protocolVersion = protocolVersion;
        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
    }

    public Operation<Response> getOperation() {
        return operation;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public short getSequenceId() {
        return sequenceId;
    }

    public static class Builder<Response extends EFRSentence> extends BinaryRequest.Builder {

        private static final int REQUEST_SIZE = 512;

        private final byte protocolVersion;
        private final Operation<Response> operation;
        private final int deviceId;
        private final short sequenceId;

        Builder(Operation<Response> operation, byte protocolVersion, int deviceId, short sequenceId) {
            super(REQUEST_SIZE);
            this.protocolVersion = protocolVersion;
            this.operation = operation;
            this.deviceId = deviceId;
            this.sequenceId = sequenceId;
            // The byte order must be set before the header is written, or the multi-byte ids would
            // be laid down big-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The header goes protocol version, device id, operation id, sequence id, and
            // parameters added later follow it.
            param(protocolVersion);
            param(deviceId);
            param(operation.getId());
            param(sequenceId);
        }

        @Override
        public <T> EfrBinaryRequest.Builder<Response> param(T value) {
            super.param(value);
            return this;
        }

        @Override
        public <T> EfrBinaryRequest.Builder<Response> param(Param<T> param, T value) {
            super.param(param, value);
            return this;
        }

        @Override
        public EfrBinaryRequest<Response> build() {
            ((Buffer) buffer).limit(buffer.position());
            ((Buffer) buffer).rewind();
            // Setting the limit and rewinding make the CRC cover exactly the written bytes from
            // offset 0, and the mask keeps the low 8 bits of the checksum.
            byte crc = (byte) (new Crc8().update(buffer).getValue() & 0xFF);
            ((Buffer) buffer).limit(buffer.position() + 1);
            // The limit grows to one past where the checksum read stopped, so the CRC byte lands
            // right after the covered data.
            buffer.put(crc);
            ((Buffer) buffer).rewind();
            return new EfrBinaryRequest<>(
                    buffer.asReadOnlyBuffer(),
                    operation,
                    protocolVersion,
                    deviceId,
                    sequenceId
            );
        }
    }

}
