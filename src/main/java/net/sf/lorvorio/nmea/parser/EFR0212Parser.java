/*
 * Wraps the 0212 sentence: ten fields at indexes 4 to 13, made up of an integer rate followed by
 * nine boolean switches, with one switch per satellite system at 10 to 13. Each getter reads its
 * field through getIntValue or getBooleanValue, and each setter writes the same index back, so
 * every field has exactly one accessor pair. The building constructor reserves those ten fields.
 */
package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0212Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;

/**
 * EFR0212 sentence parser.
 */
public class EFR0212Parser extends EFRParser implements EFR0212Sentence {

    protected static int RATE = 4;
    protected static int TIME_MEASURE = 5;
    protected static int RAW_MEASURE = 6;
    protected static int SVCH_STATUS = 7;
    protected static int RCV_STATE = 8;
    protected static int EXTENDED_RAW_MEASURE = 9;
    protected static int GPS = 10;
    protected static int GLONASS = 11;
    protected static int GALILEO = 12;
    protected static int BEIDOU = 13;

    public EFR0212Parser(String nmea) {
        super(nmea);
    }

    public EFR0212Parser(TalkerId id) {
        // The 10 equals the count of index constants, from RATE at 4 through BEIDOU at 13.
        super(id, "0212", 10);
    }

    @Override
    public int getRate() {
        return this.getIntValue(RATE);
    }

    @Override
    public boolean isTimeMeasure() {
        return this.getBooleanValue(TIME_MEASURE);
    }

    @Override
    public boolean isRawMeasure() {
        return this.getBooleanValue(RAW_MEASURE);
    }

    /**
     * Despite the get prefix, this reads a boolean field exactly as the is methods do.
     */
    @Override
    public boolean getSvchStatus() {
        return this.getBooleanValue(SVCH_STATUS);
    }

    @Override
    public boolean getRcvState() {
        return this.getBooleanValue(RCV_STATE);
    }

    @Override
    public boolean isExtendedRawMeasure() {
        return this.getBooleanValue(EXTENDED_RAW_MEASURE);
    }

    @Override
    public boolean isGps() {
        return this.getBooleanValue(GPS);
    }

    @Override
    public boolean isGlonass() {
        return this.getBooleanValue(GLONASS);
    }

    @Override
    public boolean isGalileo() {
        return this.getBooleanValue(GALILEO);
    }

    @Override
    public boolean isBeidou() {
        return this.getBooleanValue(BEIDOU);
    }

    @Override
    public void setRate(int rate) {
        // The rate is stored as given, with no range check, so zero or negative values are written
        // unchanged.
        this.setIntValue(RATE, rate);
    }

    @Override
    public void setTimeMeasure(boolean timeMeasure) {
        this.setBooleanValue(TIME_MEASURE, timeMeasure);
    }

    @Override
    public void setRawMeasure(boolean rawMeasure) {
        this.setBooleanValue(RAW_MEASURE, rawMeasure);
    }

    @Override
    public void setSvchStatus(boolean svchStatus) {
        this.setBooleanValue(SVCH_STATUS, svchStatus);
    }

    @Override
    public void setRcvState(boolean rcvState) {
        this.setBooleanValue(RCV_STATE, rcvState);
    }

    @Override
    public void setExtendedRawMeasure(boolean extendedRawMeasure) {
        this.setBooleanValue(EXTENDED_RAW_MEASURE, extendedRawMeasure);
    }

    @Override
    public void setGps(boolean gps) {
        // The four system flags at 10 to 13 are independent fields; setting one leaves the others,
        // and the measurement switches at 5 to 9, as they were.
        this.setBooleanValue(GPS, gps);
    }

    @Override
    public void setGlonass(boolean glonass) {
        this.setBooleanValue(GLONASS, glonass);
    }

    @Override
    public void setGalileo(boolean galileo) {
        this.setBooleanValue(GALILEO, galileo);
    }

    @Override
    public void setBeidou(boolean beidou) {
        this.setBooleanValue(BEIDOU, beidou);
    }
}
