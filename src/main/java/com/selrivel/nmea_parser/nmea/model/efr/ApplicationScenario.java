/*
 * Maps application scenarios to integer codes and back by linear scan, so declaration order, which
 * is not sorted by code, does not affect lookup.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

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
    FLASH_M(0x10),
    Rover_LoRa_WiFi(6),
    ESP_CONF(0x20),
    TEST_ROVER_LORA(0x24),
    TEST_BASE_LORA(0x25),
    MAX_VALUE(0x3F);

    private final int scenario;

    ApplicationScenario(int scenario) {
        this.scenario = scenario;
    }

    public int toInt() {
        return scenario;
    }

    public static ApplicationScenario valueOf(int scenario) {
        for (ApplicationScenario e : values())
            if (e.toInt() == scenario) return e;
        // An unmatched code such as 1 reaches the name-based valueOf, which throws
        // IllegalArgumentException because no constant has a numeric name.
        return valueOf(String.valueOf(scenario));
    }
}
