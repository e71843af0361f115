/*
 * Holds a route line number and its xte value as immutable data.
 */
package com.selrivel.selrivel_sdk.model

data class CanRoute(
    val line: Int,
    val xte: Double
)
