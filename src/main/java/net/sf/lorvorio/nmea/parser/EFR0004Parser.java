package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0004Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0004 sentence parser.
 *
 */

public class EFR0004Parser extends EFRParser implements EFR0004Sentence {


    /**
     * One field: the command id.
     */
    protected static final int COMMAND_ID = 4;

    /**
     * Create a new EFR0004 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0004Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0004 sentence.
     *
     * @param id Talker id
     */
    public EFR0004Parser(TalkerId id) {
        // One field, at index 4.
        super(id, "0004", 1);
    }


    @Override
    public long getCommandId() {
        // Hexadecimal field returned as a long.
        return getHexValue(COMMAND_ID);
    }

    @Override
    public void setCommandId(long commandId) {
        setHexValue(COMMAND_ID, commandId);
    }
}
