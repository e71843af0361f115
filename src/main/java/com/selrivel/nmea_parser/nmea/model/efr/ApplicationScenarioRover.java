/*
 * Holds the rover subset of scenario codes, which can be looked up either by code or by
 * declaration position.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ApplicationScenarioRover {
    ROVER_WIFI(2),
    ROVER_LORA(4),
    ROVER_LORA_WIFI(6),
    TEST_ROVER_LORA(0x24);

    private final int scenario;

    ApplicationScenarioRover(int scenario) {
        this.scenario = scenario;
    }

    public int toInt() {
        return scenario;
    }

    public static ApplicationScenarioRover valueOf(int scenario) {
        for (ApplicationScenarioRover e : values())
            if (e.toInt() == scenario) return e;
        return valueOf(String.valueOf(scenario));
    }
    /**
     * Position is the declaration index, not the code: position 2 gives ROVER_LORA_WIFI (code 6),
     * and positions past the last constant return null.
     */
    public static ApplicationScenarioRover valueOfPosition(int position) {
        if (position < values().length)
            return values()[position];
        return null;
    }
}
