/*
 * Reads an EFR0604 sentence: a decimal survey status at index 4, then accuracy and time values for
 * the current observation and for the reference, read through the hex reader of the EFR base and
 * returned as long.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0604Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0604 sentence parser: survey state, the numbers as hex like the other EFR values.
 */
public class EFR0604Parser extends EFRParser implements EFR0604Sentence {

    protected static final int SURVEY_STATUS = 4;
    protected static final int ACTUAL_ACCURACY = 5;
    protected static final int OBSERVATION_TIME = 6;
    protected static final int REFERENCE_ACCURACY = 7;
    protected static final int REFERENCE_TIME = 8;

    public EFR0604Parser(String nmea) {
        super(nmea);
    }

    public EFR0604Parser(TalkerId talker) {
        // 5 is the count of fields from SURVEY_STATUS (4) to REFERENCE_TIME (8).
        super(talker, "0604", 5);
    }

    @Override
    public int getSurveyStatus() {
        // Parsed as decimal, unlike the four fields after it, so a hex letter here throws
        // ParseException.
        return getIntValue(SURVEY_STATUS);
    }

    @Override
    public long getActualAccuracy() {
        return getHexValue(ACTUAL_ACCURACY);
    }

    @Override
    public long getObservationTime() {
        return getHexValue(OBSERVATION_TIME);
    }

    @Override
    public long getReferenceAccuracy() {
        return getHexValue(REFERENCE_ACCURACY);
    }

    @Override
    public long getReferenceTime() {
        return getHexValue(REFERENCE_TIME);
    }
}
