package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0005Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0005 sentence parser.
 *
 */

public class EFR0005Parser extends EFRParser implements EFR0005Sentence {

    protected static final int COMMAND_ID = 4;
    protected static final int PROGRESS = 5;

    /**
     * Create a new EFR0005 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0005Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0005 sentence.
     *
     * @param id Talker id
     */
    public EFR0005Parser(TalkerId id) {
        // Two fields: command id at 4, progress at 5.
        super(id, "0005", 2);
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

    @Override
    public int getProgress() {
        // Progress is a plain integer; the setter's parameter name gives it in percent.
        return getIntValue(PROGRESS);
    }

    @Override
    public void setProgress(int percents) {
        setIntValue(PROGRESS, percents);
    }
}
