/*
 * Maps the states FAILED, IN_PROGRESS and SUCCESS to the codes 0, 1 and 2.
 */
package com.selrivel.selrivel_sdk.model

enum class MotorParamsState(internal val value: Int) {
    FAILED(value = 0),
    IN_PROGRESS(value = 1),
    SUCCESS(value = 2);

    companion object {
        fun valueOf(value: Int): MotorParamsState {
            // An unknown code falls back to FAILED rather than throwing, so 5 gives FAILED.
            return entries.find { it.value == value } ?: FAILED
        }
    }
}
