package com.selrivel.selrivel_sdk.model

/**
 * The IMU module fitted to the steering: its own (FB) or a Witmotion one (WM). UNKNOWN when the
 * device names another module, INVALID when it names none.
 */
enum class ImuType(val type: String) {
    FB("FB"),
    WM("WM"),
    UNKNOWN("unknown"),
    INVALID("");

    companion object {
        fun valueOfString(value: String?): ImuType = when {
            value.isNullOrBlank() -> INVALID
            else -> entries.firstOrNull { it.type.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
