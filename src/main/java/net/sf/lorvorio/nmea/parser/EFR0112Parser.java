package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0112Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0112 sentence parser.
 *
 */

public class EFR0112Parser extends EFRParser implements EFR0112Sentence {

    /**
     * Create a new EFR0112 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0112Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0112 sentence.
     *
     * @param id Talker id
     */
    public EFR0112Parser(TalkerId id, String type, int fieldCount) {
        // type and fieldCount are not used; the sentence is always "0112" with one field.
        super(id, "0112", 1);
    }

    @Override
    public int getNMEATransport() {
        // The transport is an integer at index 4.
        return getIntValue(4);
    }

    @Override
    public void putNMEATransport(int nmeaTransport) {
        setIntValue(4, nmeaTransport);
    }
}
