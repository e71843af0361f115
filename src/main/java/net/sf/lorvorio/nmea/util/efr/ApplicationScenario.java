package net.sf.lorvorio.nmea.util.efr;

/**
 * Constants are not declared in code order: 7 follows 9 and 6 follows 16. Always look them up by
 * code, never by ordinal.
 */
public enum ApplicationScenario {

    TRANSPARENT(0),
    ROVER_WIFI(2),
    BASE_WIFI(3),
    ROVER_LORA(4),
    BASE_LORA(5),
    ROVER_FSK(8),
    BASE_FSK(9),
    BASE_LORA_WIFI(7),
    BASE_FSK_WIFI(11),
    FLASH_M(16),
    Rover_LoRa_WiFi(6),
    ESP_CONF(32),
    TEST_ROVER_LORA(36),
    TEST_BASE_LORA(37),
    MAX_VALUE(63);

    private final int scenario;

    /**
     * Create private enum.
     * @param val Scenario as int
     */
    private ApplicationScenario(int val) {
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
     * @return ApplicationScenario if enum is found for the given code
     * @throws IllegalArgumentException if ApplicationScenario is not found for the given
     * code
     */
    public static ApplicationScenario valueOf(int val) {
        for (ApplicationScenario s : ApplicationScenario.values()) {
            if (s.toInt() == val) {
                return s;
            }
        }
        // Unlisted codes such as 1 or 10 throw IllegalArgumentException, because no constant name
        // is numeric.
        return valueOf(String.valueOf(val));
    }
}
