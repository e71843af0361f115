/*
 * Describes a measurement output setting: an int rate, four constellation flags and five further
 * boolean flags, each with a setter.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0212Sentence extends EFRSentence {

    int getRate();

    boolean isGps();

    boolean isGlonass();

    boolean isGalileo();

    boolean isBeidou();

    boolean isRawMeasure();

    boolean isExtendedRawMeasure();

    boolean isTimeMeasure();

    /**
     * Unlike the is-prefixed flags, these two boolean getters use the get prefix, so callers must
     * use the names as they stand.
     */
    boolean getSvchStatus();

    boolean getRcvState();

    void setRate(int rate);

    void setGps(boolean gps);

    void setGlonass(boolean glonass);

    void setGalileo(boolean galileo);

    void setBeidou(boolean beidou);

    void setRawMeasure(boolean rawMeasure);

    void setExtendedRawMeasure(boolean extendedRawMeasure);

    void setTimeMeasure(boolean timeMeasure);

    void setSvchStatus(boolean svchStatus);

    void setRcvState(boolean rcvState);
}
