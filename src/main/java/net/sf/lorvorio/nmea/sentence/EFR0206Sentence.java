/*
 * Reports four independent boolean constellation flags, with has-prefixed getters and
 * setHas-prefixed setters.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0206Sentence extends EFRSentence {

    boolean hasGps();

    boolean hasGlonass();

    boolean hasGalileo();

    boolean hasBeidou();

    void setHasGps(boolean hasGps);

    void setHasGlonass(boolean hasGlonass);

    void setHasGalileo(boolean hasGalileo);

    void setHasBeidou(boolean hasBeidou);
}
