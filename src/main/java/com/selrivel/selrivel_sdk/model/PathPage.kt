package com.selrivel.selrivel_sdk.model

/**
 * The pages of a device's settings, as the first segment of their REST path.
 */
enum class PathPage(val path: String) {
    ECU("ECU"),
    SR("SR"),
    SIM("SIM"),
    KY_SDU("kySDU"),
    MSP("MSP"),
}
