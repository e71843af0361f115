package net.sf.lorvorio.nmea.io;

import java.io.InputStream;

/**
 * Default data reader implementation using LineInputStream to read text lines
 * from any given input.
 * 
 */
public class DefaultDataReader extends AbstractDataReader {

    private final LineInputStream input;

    /**
     * Creates a new data reader for specified input.
     * 
     * @param in Input stream
     * @param parent Parent SentenceReader
     */
    public DefaultDataReader(InputStream in, SentenceReader parent) {
        super(parent);
        input = new LineInputStream(in);
    }

    /*
     * (non-Javadoc)
     * @see net.sf.lorvorio.nmea.io.AbstractDataReader#read()
     */
    @Override
    public String read() {
        String text = null;

        try {
            // Read errors go to the parent's handler and null is returned, the same value as at
            // end of stream.
            text = input.readLine();
        } catch (Exception e) {
            getParent().handleException("InputStream read failed", e);
        }

        return text;
    }

}
