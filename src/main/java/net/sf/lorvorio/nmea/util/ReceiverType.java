package net.sf.lorvorio.nmea.util;

public enum  ReceiverType {

    ROVER('R'),
    BASE('B');

    private final char code;

    /**
     * Create private enum.
     *
     * @param val Receiver type as char
     */
    private ReceiverType(char val) {
        this.code = val;
    }

    /**
     * Returns the receiver type code.
     *
     * @return Receiver type as char
     */
    public char toChar() {
        return code;
    }

    /**
     * Returns ReceiverType for given character code.
     *
     * @param val Receiver type as char.
     * @return ReceiverType enum for the given value
     * @throws IllegalArgumentException if enum is not found for the given code
     */
    public static ReceiverType valueOf(char val) {
        for (ReceiverType r : ReceiverType.values()) {
            if (r.toChar() == val) {
                return r;
            }
        }
        // No constant has a one-letter name, so an unmatched character such as 'X' always ends in
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }
}
