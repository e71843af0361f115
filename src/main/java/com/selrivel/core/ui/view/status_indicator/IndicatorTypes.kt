package com.selrivel.core.ui.view.status_indicator

/**
 * How a device status reads: an error, normal, ok, high, or not known. Each tints the indicator's
 * icon in its own color.
 */
enum class IndicatorTypes {
    ERROR,
    NORMAL,
    OK,
    HIGH,
    UNKNOWN,
}
