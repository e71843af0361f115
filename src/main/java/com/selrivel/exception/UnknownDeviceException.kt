package com.selrivel.exception

/**
 * A device answered with a type or version this SDK does not know.
 */
class UnknownDeviceException(value: Any?) : RuntimeException("Unknown device value: $value")
