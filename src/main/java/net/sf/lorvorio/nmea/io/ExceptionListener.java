package net.sf.lorvorio.nmea.io;

/**
 * Receives the exceptions that a SentenceReader meets while reading.
 */
public interface ExceptionListener {

    void onException(Exception e);
}
