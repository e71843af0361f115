/*
 * Base for the EFR sentences. It adds long operation, device, protocol-version and sequence ids to
 * Sentence and TimeSentence, and the operation id has no setter in this interface.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFRSentence extends Sentence, TimeSentence
{

    public long getOperationId();

    public long getDeviceId();

    public long getProtocolVersion();

    public long getSequenceId();

    void setDeviceId(long deviceId);

    void setProtocolVersion(long ver);

    void setSequenceId(long seqId);
}
