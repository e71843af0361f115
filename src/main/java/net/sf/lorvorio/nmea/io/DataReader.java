package net.sf.lorvorio.nmea.io;

/**
 * Reads data from a source on its own thread and hands each line to its SentenceReader.
 */
interface DataReader extends Runnable {

    boolean isRunning();

    void stop();
}
