/*
 * Immutable data class wrapping a list of Point values, compared by content.
 */
package com.selrivel.selrivel_sdk.model

data class AbCurve(
    val abCurve: List<Point>,
)
