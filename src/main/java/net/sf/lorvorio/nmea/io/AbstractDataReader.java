package net.sf.lorvorio.nmea.io;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.lorvorio.nmea.parser.SentenceFactory;
import net.sf.lorvorio.nmea.parser.SentenceParser;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import net.sf.lorvorio.nmea.sentence.SentenceValidator;

/**
 * AbstractDataReader class.
 * 
 */
abstract class AbstractDataReader implements DataReader {

    private static final Logger LOG = Logger.getLogger(AbstractDataReader.class.getName());

    private volatile boolean isRunning = true;
    private final SentenceReader parent;

    /**
     * Creates a new AbstractDataReader.
     * 
     * @param parent Parent SentenceReader.
     */
    public AbstractDataReader(SentenceReader parent) {
        this.parent = parent;
    }

    /*
     * (non-Javadoc)
     * @see net.sf.lorvorio.nmea.io.DataReader#isRunning()
     */
    @Override
    public boolean isRunning() {
        return isRunning;
    }

    /*
     * (non-Javadoc)
     * @see net.sf.lorvorio.nmea.io.DataReader#stop()
     */
    @Override
    public void stop() {
        isRunning = false;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // init activity monitor
        ActivityMonitor monitor = new ActivityMonitor(parent);
        SentenceFactory factory = SentenceFactory.getInstance();

        // The volatile flag is checked only between reads, so stop() takes effect after the
        // current read returns.
        while (isRunning) {

            try {
                final String line = read();
                // Valid lines refresh the monitor and go to the registered parser, or to a generic
                // SentenceParser when none exists for the id. Lines that look like sentences but
                // fail validation are dropped; other lines are passed on as raw data.
                if (SentenceValidator.isValid(line)) {
                    monitor.refresh();
                    String sid = SentenceId.parseStr(line);
                    Sentence s = factory.hasParser(sid) ? factory.createParser(line) : new SentenceParser(line);
                    parent.fireSentenceEvent(s);
                } else if (!SentenceValidator.isSentence(line)) {
                    // not a valid sentence, but we still may have data?
                    parent.fireDataEvent(line);
                }
                // Ticks for every line read, valid or not.
                monitor.tick();
            } catch (Exception e) {
                // Any failure is logged and the loop goes on, so one bad line does not end
                // reading.
                LOG.log(Level.WARNING, "Data read failed", e);
            }
        }

        // Reset runs only after the loop has ended, then listeners are told that reading stopped.
        monitor.reset();
        parent.fireReadingStopped();
    }

    /**
     * Gets the parent SentenceReader.
     * 
     * @return SentenceReader.
     */
    protected SentenceReader getParent() {
        return parent;
    }

    /**
     * Implemented by subclasses to read the actual input data line by line.
     * 
     * @return Data line read from input.
     */
    public abstract String read();

}
