/*
 * Lists the allowed duty-cycle percentages, each with an integer value and a display caption, and
 * converts between them. Lookups by caption or by value fall back to DUTY_100 instead of failing.
 */
package net.sf.lorvorio.nmea.util.efr;

public enum  DutyCycle {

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
     * Captions follow declaration order, "1%" first and "100%" last, so index i of the array
     * matches values()[i].
     */
    public static String[] getCaptions() {
        String[] dutyText = new String[DutyCycle.values().length];
        for (int i = 0; i < DutyCycle.values().length; i++) {
            dutyText[i] = DutyCycle.values()[i].getCaption();
        }
        return dutyText;
    }

    public static DutyCycle getDutyCycleByCaption(String caption) {
        for (int i = 0; i < DutyCycle.values().length; i++) {
            if (DutyCycle.values()[i].getCaption().equals(caption)) {
                return DutyCycle.values()[i];
            }
        }
        // An unknown or null caption, such as "3%", yields DUTY_100 rather than an exception.
        return DUTY_100;
    }

    public static DutyCycle getDutyCycleByValue(int valueInt) {
        for (int i = 0; i < DutyCycle.values().length; i++) {
            if (DutyCycle.values()[i].getValueInt() == valueInt) {
                return DutyCycle.values()[i];
            }
        }
        // Likewise an unlisted value such as 20 maps to DUTY_100.
        return DUTY_100;
    }

}
