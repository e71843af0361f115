package net.sf.lorvorio.nmea.event;

/**
 * Receives the sentences that a SentenceReader reads, and the start, pause and stop of reading.
 */
public interface SentenceListener {

    void readingPaused();

    void readingStarted();

    void readingStopped();

    void sentenceRead(SentenceEvent event);
}
