/*
 * Holds left-to-right, back-to-front and height values as immutable data.
 */
package com.selrivel.selrivel_sdk.model

data class DeviceLinearOffset(
    val leftToRight: Double,
    val backToFront: Double,
    val height: Double
)
