/*
 * Holds one int update rate, and the interface sets no unit or range for it.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0204Sentence extends EFRSentence {

    int getUpdateRate();

    void setUpdateRate(int updateRate);
}
