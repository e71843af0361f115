package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Function

/**
 * Only two values ever come out of here: 3 and 2.
 */
internal object SteeringStateToPassMode : Function<Boolean, Int> {
    // Pass mode 3 while steering is active, 2 otherwise
    override fun apply(steering: Boolean): Int {
        return (if (steering) 3
        else 2)
    }
}
