/*
 * Base for events built from an EFRSentence. The constructor reads the sentence's operation id,
 * time, protocol version, device id and sequence id once and keeps them, so subclasses only have
 * to add their own payload.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import net.sf.lorvorio.nmea.util.Time;
import net.sf.lorvorio.nmea.sentence.EFRSentence;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public abstract class DeviceEvent extends ProviderEvent {

    private final long operationId;
    private final Time time;
    private final long protocolVersion;
    private final long getDeviceId;
    private final long getSequenceId;

    /**
     * Package-private, so only subclasses in this package can call it. The sentence must not be
     * null, because its getters are called directly.
     */
    DeviceEvent(Object object, EFRSentence sentence) {
        super(object);
        operationId = sentence.getOperationId();
        time = sentence.getTime();
        protocolVersion = sentence.getProtocolVersion();
        getDeviceId = sentence.getDeviceId();
        getSequenceId = sentence.getSequenceId();
    }

    public long getOperationId() {
        return operationId;
    }

    public Time getTime() {
        return time;
    }

    public long getProtocolVersion() {
        return protocolVersion;
    }

    public long getGetDeviceId() {
        return getDeviceId;
    }

    public long getGetSequenceId() {
        return getSequenceId;
    }

}
