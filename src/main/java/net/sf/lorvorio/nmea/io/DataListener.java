package net.sf.lorvorio.nmea.io;

/**
 * Receives the lines that a SentenceReader reads and that are no NMEA sentence.
 */
public interface DataListener {

    void dataRead(String data);
}
