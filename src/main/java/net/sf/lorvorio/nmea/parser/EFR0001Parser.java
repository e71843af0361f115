package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0001Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0001 sentence parser.
 *
 */

public class EFR0001Parser extends EFRParser implements EFR0001Sentence {

    private static final int COMMAND_ID = 4;

    /**
     * Create a new EFR0001 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0001Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0001 sentence.
     *
     * @param id Talker id
     */
    public EFR0001Parser(TalkerId id) {
        // One field: the command id at index 4.
        super(id, "0001", 1);
    }

    @Override
    public long getCommandId() {
        // The command id is stored as hexadecimal and returned as a long.
        return getHexValue(COMMAND_ID);
    }

    @Override
    public void setCommandId(long id) {
        setHexValue(COMMAND_ID, id);
    }
}
