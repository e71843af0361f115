/*
 * Maps integer timing-mode codes 0 to 2 to the PVT, survey and static modes.
 */
package net.sf.lorvorio.nmea.util.efr;

public enum  TimingMode {

    PVT_MODE(0),
    SURVEY_MODE(1),
    STATIC_MODE(2);

    private final int mode;

    TimingMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return mode;
    }

    public static TimingMode valueOf(int val) {
        for (TimingMode p : TimingMode.values()) {
            if (p.toInt() == val) {
                return p;
            }
        }
        // Unmatched codes, e.g. 3, fall through to the name lookup and throw
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }


}
