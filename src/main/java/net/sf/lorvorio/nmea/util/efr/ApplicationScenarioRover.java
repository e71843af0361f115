package net.sf.lorvorio.nmea.util.efr;

public enum ApplicationScenarioRover {

    ROVER_WIFI(2),
    ROVER_LORA(4),
    ROVER_LORA_WIFI(6),

    TEST_ROVER_LORA(36);

    private final int scenario;

    /**
     * Create private enum.
     * @param val Scenario as int
     */
    private ApplicationScenarioRover(int val) {
        this.scenario = val;
    }

    /**
     * Returns the scenario code.
     * @return Scenario as int
     */
    public int toInt() {
        return scenario;
    }

    /**
     * Returns enum for given int.
     *
     * @param val A int
     * @return ApplicationScenarioRover if enum is found for the given code
     * @throws IllegalArgumentException if ApplicationScenarioRover is not found for the given
     * code
     */
    public static ApplicationScenarioRover valueOf(int val) {
        for (ApplicationScenarioRover s : ApplicationScenarioRover.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Codes of non-rover scenarios, such as 3, have no constant here and throw
        // IllegalArgumentException.
        return valueOf(String.valueOf(val));
    }

    /**
     * This indexes by declaration order, not by code, so position 2 gives ROVER_LORA_WIFI (code
     * 6). Positions past the last constant return null; a negative position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ApplicationScenarioRover valueOfPosition(int position) {
        if (position < ApplicationScenarioRover.values().length) {
            return ApplicationScenarioRover.values()[position];
        }
        return null;
    }
}
