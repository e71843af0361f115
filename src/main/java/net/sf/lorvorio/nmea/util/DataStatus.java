package net.sf.lorvorio.nmea.util;

/** Validity of a sentence's data: A (active, valid) or V (void, warning). */
public enum DataStatus {

    ACTIVE('A'),
    VOID('V');

    private final char ch;

    DataStatus(char ch) {
        this.ch = ch;
    }

    public char toChar() {
        return ch;
    }

    public static DataStatus valueOf(char ch) {
        for (DataStatus s : values()) {
            if (s.toChar() == ch) {
                return s;
            }
        }
        return valueOf(String.valueOf(ch));
    }
}
