/*
 * Reports that an operation cannot be sent under the given protocol version and keeps that version
 * for callers; -1 means the version is not yet resolved.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import java.util.Locale;

import mobi.lanvilin.device.protocol.efr.Operation;

public class EfrOperationNotSupportedException extends EfrException {

    private final int protocolVersion;

    public EfrOperationNotSupportedException(Operation operation, int protocolVersion) {
        // Version 3 with operation 0x0A gives "Operation 000A is not supported in protocol version
        // 3."
        super(String.format(Locale.US, "Operation %04X is not ", operation.getId())
                + (protocolVersion == -1
                ? "allowed until protocol version is resolved." : String.format(Locale.US, "supported in protocol version %d.", protocolVersion)));
        this.protocolVersion = protocolVersion;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }
}
