/*
 * Holds one int transport value, and its setter is named putNMEATransport rather than using a set
 * prefix.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0112Sentence extends EFRSentence {

    int getNMEATransport();

    void putNMEATransport(int nmeaTransport);
}
