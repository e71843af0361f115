package net.sf.lorvorio.nmea.util;

/** Units of altitude and heights: M for meters, f for feet. */
public enum Units {

    METER('M'),
    FEET('f');

    private final char ch;

    Units(char ch) {
        this.ch = ch;
    }

    public char toChar() {
        return ch;
    }

    public static Units valueOf(char ch) {
        for (Units u : values()) {
            if (u.toChar() == ch) {
                return u;
            }
        }
        return valueOf(String.valueOf(ch));
    }
}
