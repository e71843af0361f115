/*
 * Pairs each duty-cycle percentage with its display caption, lists the captions and resolves a
 * caption or number back to a constant, falling back to 100 percent.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DutyCycle {
    DUTY_1(1, "1%"),
    DUTY_2(2, "2%"),
    DUTY_5(5, "5%"),
    DUTY_10(10, "10%"),
    DUTY_50(50, "50%"),
    DUTY_100(100, "100%");

    private final int valueInt;
    private final String caption;

    DutyCycle(int valueInt, String caption) {
        this.valueInt = valueInt;
        this.caption = caption;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Captions come out in declaration order, so index 0 is 1% and index 5 is 100%.
     */
    public static String[] getCaptions() {
        String[] array = new String[values().length];
        for (int i = 0; i < values().length; i++) {
            array[i] = values()[i].caption;
        }
        return array;
    }

    public static DutyCycle getDutyCycleByCaption(String dutyCaption) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].caption.equals(dutyCaption))
                return values()[i];
        }
        // An unmatched caption, including null or 20%, yields DUTY_100 rather than an error.
        return DUTY_100;
    }

    public static DutyCycle getDutyCycleByValue(int dutyValueInt) {
        for (int i = 0; i < values().length; i++) {
            if (values()[i].valueInt == dutyValueInt)
                return values()[i];
        }
        // Likewise an unmatched value such as 20 yields DUTY_100.
        return DUTY_100;
    }

}
