/*
 * Maps each hemisphere or direction to the single letter a sentence writes for it.
 */
package net.sf.lorvorio.nmea.util;

/** Hemispheres and directions, as one letter in a sentence. */
public enum CompassPoint {

    NORTH('N'),
    EAST('E'),
    SOUTH('S'),
    WEST('W');

    private final char ch;

    CompassPoint(char ch) {
        this.ch = ch;
    }

    public char toChar() {
        return ch;
    }

    public static CompassPoint valueOf(char ch) {
        for (CompassPoint p : values()) {
            if (p.toChar() == ch) {
                return p;
            }
        }
        // A char with no match falls back to the name lookup, so 'X' becomes valueOf("X"), which
        // throws IllegalArgumentException.
        return valueOf(String.valueOf(ch));
    }
}
