/*
 * Reads and writes the fields of an STI sentence with sub-id 33 through the position-based helpers
 * of SentenceParser. Date and time can be read and written, while the version, receiver type,
 * interference, signal type and cycle-slip counts can only be read. The instance can be built from
 * raw text or from an already parsed STIParser.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.STI33Sentence;
import net.sf.lorvorio.nmea.util.Date;
import net.sf.lorvorio.nmea.util.DesignateSignalType;
import net.sf.lorvorio.nmea.util.ReceiverType;
import net.sf.lorvorio.nmea.util.Time;

/**
 * STI33 sentence parser.
 * 
 */
public class STI33Parser extends SentenceParser implements STI33Sentence {

    /**
     * Positions start at 1 because position 0 holds the STI sub-id, which STIParser reads with
     * getIntValue(0).
     */
    private static final int UTC_TIME = 1;
    private static final int UTC_DATE = 2;
    private static final int VERSION = 3;
    private static final int RECEIVER_TYPE = 4;
    private static final int INTERFERENCE = 5;
    private static final int DESIGNATE_SIGNAL_TYPE = 6;
    private static final int CYCLE_SLIPPED = 7;
    private static final int CYCLE_SLIPPED_GEO = 8;

    public STI33Parser(String nmea) {
        super(nmea);
    }

    /**
     * Create a new STI33 parser based on a sentence
     * 
     * @param sti STIParser
     */
    public STI33Parser(STIParser sti) {
        // Builds on the fields already parsed by a generic STI parser, so a sentence first read as
        // STI can be reused with the typed STI33 getters.
        super(sti);
    }

    @Override
    public int getVersion() {
        return getIntValue(VERSION);
    }

    @Override
    public ReceiverType getReceiverType() {
        // Receiver type is decoded from a single character, while the designated signal type below
        // is decoded from the whole field string.
        return ReceiverType.valueOf(getCharValue(RECEIVER_TYPE));
    }

    @Override
    public int getInterferenceValue() {
        return getIntValue(INTERFERENCE);
    }

    @Override
    public DesignateSignalType getDesignateSignalType() {
        return DesignateSignalType.valueOfString(getStringValue(DESIGNATE_SIGNAL_TYPE));
    }

    @Override
    public int getCycleSlipped() {
        return getIntValue(CYCLE_SLIPPED);
    }

    @Override
    public int getCycleSlippedGeo() {
        return getIntValue(CYCLE_SLIPPED_GEO);
    }

    @Override
    public Date getDate() {
        return new Date(getStringValue(UTC_DATE));
    }
    
    @Override
    public void setDate(Date date) {
        setStringValue(UTC_DATE, date.toString());
    }
    
    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }
    
    @Override
    public void setTime(Time time) {
        setStringValue(UTC_TIME, time.toString());
    }

    @Override
    public int getId() {
        // Returns the constant 33 without reading position 0, so it stays 33 even if the field
        // holds another sub-id.
        return 33;
    }
}
