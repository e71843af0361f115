/*
 * Holds seven integer handles named for a circular pin's drawing inputs, each defaulting to -1
 * when not supplied.
 */
package com.dorbetec.components

data class PinCircleHandleHolder(
    val positionHandle: Int = -1,
    val mvpMatrixHandle: Int = -1,
    val fillColorHandle: Int = -1,
    val borderColorHandle: Int = -1,
    val depthHandle: Int = -1,
    val textureCoordHandle: Int = -1,
    val radiusCorrectionHandle: Int = -1
)
