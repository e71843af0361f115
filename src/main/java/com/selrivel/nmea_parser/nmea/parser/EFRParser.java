/*
 * Base class for EFR sentences: it fixes four header fields at indexes 0–3 (time, protocol
 * version, device id, sequence id) and gives subclasses hex and boolean field helpers. Subclass
 * data starts at FIRST_FIELD. The operation id is not a field but the hex suffix of the sentence
 * id.
 */
package com.selrivel.nmea_parser.nmea.parser;

import net.sf.lorvorio.nmea.util.Time;
import net.sf.lorvorio.nmea.sentence.EFRSentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.parser.ParseException;

public abstract class EFRParser extends SentenceParser implements EFRSentence {

    protected static final int UTC_TIME = 0;
    protected static final int PROTOCOL_VERSION = 1;
    protected static final int DEVICE_ID = 2;
    protected static final int SEQUENCE_ID = 3;
    protected static final int FIRST_FIELD = 4;

    private static final String SENTENCE_ID = "EFR";

    public EFRParser(String nmea) {
        super(nmea);
    }

    public EFRParser(TalkerId talkerId, SentenceId sentenceId, int fieldCount) {
        // Adds 4 for the header fields, so a subclass with 6 data fields gets a sentence of 10.
        super(talkerId, sentenceId, fieldCount + 4);
    }

    protected final long getHexValue(int index) {
        return getHexValue(getStringValue(index));
    }

    protected final long getHexValue(String v) {
        try {
            // Parses base 16, e.g. "1A" becomes 26; a non-hex or empty string becomes a
            // ParseException with the cause attached.
            return Long.parseLong(v, 16);
        } catch (NumberFormatException e) {
            throw new ParseException("Field does not contain HEX integer value", e);
        }
    }

    protected final void setHexValue(int index, long value) {
        // Writes uppercase hex without leading zeros, e.g. 26 becomes "1A"; negative values appear
        // as their 16-digit two's-complement form.
        String v = Long.toHexString(value).toUpperCase();
        setStringValue(index, v);
    }

    protected final boolean getBooleanValue(int index) {
        // Only 1 reads as true; 0, 2 or any other int reads as false.
        return (getIntValue(index) == 1);
    }

    protected final void setBooleanValue(int index, boolean v) {
        setIntValue(index, v ? 1 : 0);
    }

    @Override
    public long getOperationId() {
        // Drops as many leading characters as "EFR" has, without checking that they match, so a
        // sentence id of EFR0A yields "0A" and operation id 10.
        String sentenceId = getSentenceId().substring(SENTENCE_ID.length());
        return getHexValue(sentenceId);
    }

    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public long getProtocolVersion() {
        return getHexValue(PROTOCOL_VERSION);
    }

    @Override
    public long getDeviceId() {
        return getHexValue(DEVICE_ID);
    }

    @Override
    public long getSequenceId() {
        return getHexValue(SEQUENCE_ID);
    }

    @Override
    public void setTime(Time time) {
        setStringValue(UTC_TIME, time.toString());
    }

    @Override
    public void setProtocolVersion(long v) {
        setHexValue(PROTOCOL_VERSION, v);
    }

    @Override
    public void setDeviceId(long id) {
        setHexValue(DEVICE_ID, id);
    }

    @Override
    public void setSequenceId(long id) {
        setHexValue(SEQUENCE_ID, id);
    }

}
