/*
 * Bundles eleven integer handles, each defaulting to -1 until a caller supplies a value; the data
 * class has no behaviour of its own.
 */
package com.dorbetec.components

data class PinNameHandleHolder (
    val backgroundColor: Int = -1,
    val projectionMatrix: Int = -1,
    val depthHandle: Int = -1,
    val viewMatrix: Int = -1,
    val cameraDistanceHandle: Int = -1,
    val positionHandle: Int = -1,
    val textTextureHandle: Int = -1,
    val textureCoordHandle: Int = -1,
    val textColoHandle: Int = -1,
    val backgroundTexureCoordHandle: Int = -1,
    val sizeHandle: Int = -1,
)
