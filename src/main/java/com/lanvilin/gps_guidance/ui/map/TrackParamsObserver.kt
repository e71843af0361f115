package com.lanvilin.gps_guidance.ui.map

import androidx.lifecycle.Observer

class TrackParamsObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Observers wrapping the same function are treated as equal
    override fun equals(other: Any?): Boolean =
            other is TrackParamsObserver<*> && function == other.function

    /**
     * Hash follows the wrapped function, matching equals for hash-based collections.
     */
    override fun hashCode(): Int = function.hashCode()
}
