/*
 * Wraps the 0216 sentence, which has three fields at indexes 4 to 6. The first is a mode held as
 * an integer and converted through ElevationCnrMode; the other two are integer masks passed
 * through unchanged. The building constructor reserves those three fields for the setters to fill.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0216Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.ElevationCnrMode;

/**
 * EFR0216 sentence parser.
 */
public class EFR0216Parser extends EFRParser implements EFR0216Sentence {

    protected static int MODE = 4;

    protected static int ELEVATION_MASK = 5;

    protected static int CNR_MASK = 6;

    public EFR0216Parser(String nmea) {
        super(nmea);
    }

    public EFR0216Parser(TalkerId id) {
        super(id, "0216", 3);
    }

    @Override
    public ElevationCnrMode getMode() {
        return ElevationCnrMode.valueOf(this.getIntValue(MODE));
    }

    @Override
    public int getElevationMask() {
        return this.getIntValue(ELEVATION_MASK);
    }

    @Override
    public int getCnrMask() {
        return this.getIntValue(CNR_MASK);
    }

    @Override
    public void setMode(ElevationCnrMode mode) {
        // A null mode throws NullPointerException at toInt, leaving field 4 unchanged.
        this.setIntValue(MODE, mode.toInt());
    }

    @Override
    public void setElevationMask(int elevationMask) {
        this.setIntValue(ELEVATION_MASK, elevationMask);
    }

    @Override
    public void setCnrMask(int cnrMask) {
        this.setIntValue(CNR_MASK, cnrMask);
    }
}
