/*
 * Wraps the 0204 sentence and exposes its single integer field at index 4 as the update rate. The
 * building constructor reserves that one field, and both accessors pass the int through unchanged.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0204Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0204 sentence parser.
 */
public class EFR0204Parser extends EFRParser implements EFR0204Sentence {

    private static final int UPDATE_RATE = 4;

    public EFR0204Parser(String nmea) {
        super(nmea);
    }

    public EFR0204Parser(TalkerId id) {
        super(id, "0204", 1);
    }

    @Override
    public int getUpdateRate() {
        return this.getIntValue(UPDATE_RATE);
    }

    @Override
    public void setUpdateRate(int updateRate) {
        this.setIntValue(UPDATE_RATE, updateRate);
    }
}
