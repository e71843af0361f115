/*
 * Sealed states for a timed wait: initial, a carried value, or a final outcome of done or timeout.
 */
package com.lanvilin.domain.common.extention

sealed class TimeoutState {
    data class Value<T>(val value: T) : TimeoutState()
    sealed class Final : TimeoutState() {
        object Done : Final()
        object Timeout : Final()
    }

    object Initial : TimeoutState()
}
