/*
 * Maps two-character GNSS signal codes, such as "G1" or "B3", to constants, one per constellation
 * and frequency band.
 */
package net.sf.lorvorio.nmea.util;

public enum  DesignateSignalType {

    GPS_L1_FREQUENCY("G1"),
    GPS_L2_FREQUENCY("G2"),
    GPS_L5_FREQUENCY("G5"),
    GLONASS_L1_FREQUENCY("R1"),
    GLONASS_L2_FREQUENCY("R2"),
    GLONASS_L3_FREQUENCY("R3"),
    GALILEO_E1_FREQUENCY("E1"),
    GALILEO_E5_FREQUENCY("E5"),
    GALILEO_E6_FREQUENCY("E6"),
    BEIDOU_B1_FREQUENCY("B1"),
    BEIDOU_B2_FREQUENCY("B2"),
    BEIDOU_B3_FREQUENCY("B3");

    private String type;

    DesignateSignalType(String type) {
        this.type = type;
    }

    public static DesignateSignalType valueOfString(String value) {
        for (DesignateSignalType type : DesignateSignalType.values()) {
            if (type.type.equals(value)) {
                return type;
            }
        }
        // No code matched, so the constant name is tried next: "E5" and "GALILEO_E5_FREQUENCY"
        // both resolve, and any other string throws IllegalArgumentException.
        return DesignateSignalType.valueOf(value);
    }
}
