package com.selrivel

/**
 * Patterns of device addresses and names.
 */
object SelrivelRegEx {
    /**
     * A dotted IPv4 address, each part 0 to 255.
     */
    val IP_PATTERN = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /**
     * The WiFi name of a device in service mode: its device id, eight hex digits such as 42C20000.
     */
    val DEVICE_ID_SERVICE_MODE_PATTERN = Regex("^[\\da-fA-F]{8}$")
}
