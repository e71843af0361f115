/*
 * Closed set of map layer z-index values, each a small float between 0 and 1. Named objects fix
 * their values, and Precise takes any value in that range, checked when it is built.
 */
package com.dorbetec.core

sealed class ZIndexPriority(open val value: Float = 0.001f) {
    data object GridLayer : ZIndexPriority(0.00061f)
    data object TopLayer : ZIndexPriority(0.00009f)
    data object ObjectsLayer : ZIndexPriority(0.00059f)
    data object UpperObjectsLayer : ZIndexPriority(0.00058f)
    data object UserLocationLayer : ZIndexPriority(0.00049f)

    data object GroundZero : ZIndexPriority(0.00099f)
    data object BackgroundFar : ZIndexPriority(0.00079f)
    data object BackgroundMiddle : ZIndexPriority(0.00075f)
    data object BackgroundNear : ZIndexPriority(0.00072f)
    data object BackgroundFarAway : ZIndexPriority(0.00089f)

    data class Precise(override val value: Float) : ZIndexPriority(value) {
        init {
            // Both ends of the range pass; any other value throws IllegalArgumentException.
            require(value in 0.0..1.0) {
                "Value must be greater or equal to 0 and less than or equal to 1"
            }
        }
    }
}
