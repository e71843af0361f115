/*
 * Reads NMEA lines from an input stream on a daemon thread and turns them into listener callbacks.
 * start wraps the one data reader built in the constructor in a new thread, and that reader calls
 * back into the package-private fire and handle methods; stop tells the reader to stop and
 * interrupts the thread. Sentence listeners get lifecycle and sentence events, while a single
 * optional data listener and a single optional exception listener receive non-sentence lines and
 * errors.
 */
package net.sf.lorvorio.nmea.io;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.lorvorio.nmea.event.SentenceEvent;
import net.sf.lorvorio.nmea.event.SentenceListener;
import net.sf.lorvorio.nmea.sentence.Sentence;

/**
 * Reads NMEA 0183 lines from a stream on a thread of its own, parses each into its typed sentence
 * and fires it to the sentence listeners; lines that are no sentence go to the data listener.
 */
public class SentenceReader {

    /** Default pause timeout in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 5000;

    private static final Logger LOG = Logger.getLogger(SentenceReader.class.getName());

    /**
     * Copy-on-write list, so listeners can be added or removed from any thread while the reading
     * thread iterates over a snapshot in the fire methods.
     */
    private final List<SentenceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One data reader serves every start, so a restarted thread runs the same reader instance.
     */
    private final AbstractDataReader reader;
    private Thread thread;
    /**
     * Volatile so a value set on one thread is seen by other threads without locking.
     */
    private volatile int pauseTimeout = DEFAULT_TIMEOUT;
    private volatile DataListener dataListener;
    private volatile ExceptionListener exceptionListener;

    public SentenceReader(InputStream source) {
        this.reader = new DefaultDataReader(source, this);
    }

    public void addSentenceListener(SentenceListener listener) {
        listeners.add(listener);
    }

    public void removeSentenceListener(SentenceListener listener) {
        listeners.remove(listener);
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setExceptionListener(ExceptionListener listener) {
        this.exceptionListener = listener;
    }

    public int getPauseTimeout() {
        return pauseTimeout;
    }

    public void setPauseTimeout(int millis) {
        this.pauseTimeout = millis;
    }

    /**
     * Starts reading on a new thread.
     *
     * @throws IllegalStateException if already reading
     */
    public void start() {
        // A second start is refused only while the old thread is alive and its reader still runs;
        // after a stop or the end of reading, start makes a fresh thread over the same reader.
        if (thread != null && thread.isAlive() && reader.isRunning()) {
            throw new IllegalStateException("Reader is already running");
        }
        thread = new Thread(reader, "SentenceReader");
        // Daemon, so an unfinished read never keeps the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops reading; listeners get readingStopped once the current read returns.
     */
    public void stop() {
        reader.stop();
        if (thread != null) {
            // Besides telling the reader to stop, the thread is interrupted so that an
            // interruptible blocking call in it ends early.
            thread.interrupt();
        }
    }

    /**
     * Each listener's exception is caught and logged, so one failing listener neither skips the
     * rest nor escapes into the reading thread; the lifecycle and sentence methods below follow
     * the same pattern.
     */
    void fireReadingStarted() {
        for (SentenceListener listener : listeners) {
            try {
                listener.readingStarted();
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Exception thrown by SentenceListener", e);
            }
        }
    }

    void fireReadingPaused() {
        for (SentenceListener listener : listeners) {
            try {
                listener.readingPaused();
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Exception thrown by SentenceListener", e);
            }
        }
    }

    void fireReadingStopped() {
        for (SentenceListener listener : listeners) {
            try {
                listener.readingStopped();
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Exception thrown by SentenceListener", e);
            }
        }
    }

    void fireSentenceEvent(Sentence sentence) {
        // One event object is built and shared by every listener of this sentence.
        SentenceEvent event = new SentenceEvent(this, sentence);
        for (SentenceListener listener : listeners) {
            try {
                listener.sentenceRead(event);
            } catch (Exception e) {
                LOG.log(Level.WARNING, "Exception thrown by SentenceListener", e);
            }
        }
    }

    void fireDataEvent(String data) {
        // The volatile field is read once, so the null check and the call use the same listener
        // even if another thread replaces it in between.
        DataListener listener = dataListener;
        // At the end of the stream the data reader reads null, which is no line.
        if (listener != null && data != null) {
            listener.dataRead(data);
        }
    }

    void handleException(String msg, Exception ex) {
        ExceptionListener listener = exceptionListener;
        if (listener != null) {
            // With a listener set, the message is dropped and only the exception is passed on;
            // without one, both go to the log as a warning.
            listener.onException(ex);
        } else {
            LOG.log(Level.WARNING, msg, ex);
        }
    }
}
