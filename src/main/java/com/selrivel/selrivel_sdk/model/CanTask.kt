/*
 * Carries area, elapsed time and distance figures as immutable data.
 */
package com.selrivel.selrivel_sdk.model

data class CanTask(
    val area: Double,
    val elapsedTime: Int,
    val distance: Double
)
