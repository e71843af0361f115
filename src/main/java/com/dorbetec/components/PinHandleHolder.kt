/*
 * Groups thirteen integer handles named for a pin's matrices, colours and textures; each defaults
 * to -1, and copy() can replace them one at a time.
 */
package com.dorbetec.components

data class PinHandleHolder(
    val textureCoordHandle: Int = -1,
    val projectionMatrix: Int = -1,
    val viewMatrix: Int = -1,
    val positionHandle: Int = -1,
    val colorHandle: Int = -1,
    val cameraDistanceHandle: Int = -1,
    val depthHandle: Int = -1,
    val bgColorHandle: Int = -1,
    val textBoundsHandle: Int = -1,
    val textTextureHandle: Int = -1,
    val backgroundTextureHandle: Int = -1,
    val backgroundTexureCoordHandle: Int = -1,

    val strokeColorHandle: Int = -1
)
