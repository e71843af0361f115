package net.sf.lorvorio.nmea.parser;

/**
 * Thrown when a sentence or one of its fields cannot be read.
 */
public class ParseException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public ParseException(String msg) {
        super(msg);
    }

    public ParseException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
