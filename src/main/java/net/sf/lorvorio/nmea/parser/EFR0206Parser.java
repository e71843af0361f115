/*
 * Wraps the 0206 sentence, which holds four boolean flags at indexes 4 to 7, one per satellite
 * system. Each getter and setter pair maps a flag to its index through the inherited boolean
 * accessors, and the building constructor reserves exactly those four fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0206Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0206 sentence parser.
 */
public class EFR0206Parser extends EFRParser implements EFR0206Sentence {

    protected static final int HAS_GPS = 4;
    protected static final int HAS_GLONASS = 5;
    protected static final int HAS_GALILEO = 6;
    protected static final int HAS_BEIDOU = 7;

    public EFR0206Parser(String nmea) {
        super(nmea);
    }

    public EFR0206Parser(TalkerId id) {
        // The 4 matches HAS_GPS through HAS_BEIDOU; adding a flag at index 8 means raising it to
        // keep the count and the indexes in step.
        super(id, "0206", 4);
    }

    @Override
    public boolean hasGps() {
        return this.getBooleanValue(HAS_GPS);
    }

    @Override
    public boolean hasGlonass() {
        return this.getBooleanValue(HAS_GLONASS);
    }

    @Override
    public boolean hasGalileo() {
        return this.getBooleanValue(HAS_GALILEO);
    }

    @Override
    public boolean hasBeidou() {
        return this.getBooleanValue(HAS_BEIDOU);
    }

    @Override
    public void setHasGps(boolean hasGps) {
        this.setBooleanValue(HAS_GPS, hasGps);
    }

    @Override
    public void setHasGlonass(boolean hasGlonass) {
        this.setBooleanValue(HAS_GLONASS, hasGlonass);
    }

    @Override
    public void setHasGalileo(boolean hasGalileo) {
        this.setBooleanValue(HAS_GALILEO, hasGalileo);
    }

    @Override
    public void setHasBeidou(boolean hasBeidou) {
        this.setBooleanValue(HAS_BEIDOU, hasBeidou);
    }
}
