/*
 * Fixed values shared across the app: NTRIP caster and feeder endpoints and login, device and
 * log-server ports, OTA partition names, device type labels and selectable baud rates.
 */
package com.selrivel

object Constants {
    /**
     * Same value as the first entry of SELRIVEL_NTRIP_BASE_LIST.
     */
    const val MOUNT_POINT = "42C20000"
    const val SERVER_LOGIN = "42C2"
    const val SERVER_PASSWORD = "<server-password>"
    const val FEEDER_URL = "caster.example"
    const val CASTER_URL = "caster.example"
    const val FEEDER_IP = "203.0.113.10"
    const val CASTER_IP = "203.0.113.10"

    const val SELRIVEL_LOG_SERVER_IP = "203.0.113.10"

    const val PARTITION_NAME_OTA_0 = "ota_0"
    const val PARTITION_NAME_OTA_1 = "ota_1"
    const val PARTITION_NAME_FACTORY = "factory"

    const val FEEDER_PORT = 60001
    const val CASTER_PORT = 60008

    const val DEVICE_PORT = 8888
    const val DEVICE_PORT_LEGACY = 80

    const val SELRIVEL_LOG_SERVER_PORT = 64004

    const val SERVICE_MODE_DEVICE_IP = "192.168.0.1"

    private const val SELRIVEL_NTRIP_BASE_ID_1 = "42C20000"
    private const val SELRIVEL_NTRIP_BASE_ID_2 = "42D1B6F0"

    /**
     * A plain val rather than const because a List cannot be a compile-time constant; it is built
     * once, when Constants is first initialized.
     */
    val SELRIVEL_NTRIP_BASE_LIST = listOf(SELRIVEL_NTRIP_BASE_ID_1, SELRIVEL_NTRIP_BASE_ID_2)

    const val SELRIVEL_DEVICE_L2_BASE = "L2 Base Station"
    const val SELRIVEL_DEVICE_L2_ROVER = "L2 RTK Receiver"
    const val SELRIVEL_DEVICE_MOVING_BASE = "Secondary (PowerSteer Dual)"
    const val SELRIVEL_DEVICE_MOVING_ROVER = "Main (PowerSteer Dual)"
    const val SELRIVEL_DEVICE_POWERSTEER = "PowerSteer"
    const val SELRIVEL_DEVICE_CONTROL_SWITCH_PANEL = "Control Switch Panel"

    /**
     * The order is not ascending: 115200 comes first, ahead of 38 400 and 57 600, so any code that
     * takes the first entry gets 115200.
     */
    val BAUD_RATE_LIST = listOf(115200, 38_400, 57_600)
}
