package com.dorbetec.components

/**
 * Contains handler IDs for common OpenGL attributes and uniforms.
 *
 *
 * `textureCoordHandle` — texture coordinates;
 * `projectionMatrix` — projection matrix;
 * `viewMatrix` — view matrix;
 * `positionHandle` — positions;
 * `colorHandle` — color;
 * `resolutionHandle` — screen resolution;
 * `cameraDistanceHandle` — camera distance;
 * `offsetHandle` — view offset;
 * `depthHandle` — depth.
 */
data class HandlerPointerHolder(
    val textureCoordHandle: Int = -1,
    val projectionMatrix: Int = -1,
    val viewMatrix: Int = -1,
    val positionHandle: Int = -1,
    val colorHandle: Int = -1,
    val resolutionHandle: Int = -1,
    val cameraDistanceHandle: Int = -1,
    val offsetHandle: Int = -1,
    val depthHandle: Int = -1,
)
