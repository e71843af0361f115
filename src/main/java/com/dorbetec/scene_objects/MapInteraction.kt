/*
 * Keeps a polygon's first triangle as nine floats and derives a plane from it. The first vertex
 * serves as the point on the plane, and the normalized cross product of its two edges serves as
 * the normal. RayMarchingConverter uses this pair for touch picking.
 */
package com.dorbetec.scene_objects

import com.dorbetec.util.Vertex
import kotlin.math.sqrt

interface MapInteraction {
    val firstTriangle: MutableList<Float>

    /**
     * Appends the first nine values, three vertices of x, y, z each, and fails with fewer. A
     * second call appends after the earlier values, which are the only ones read later.
     */
    fun setFirstTriangle(normalizedVertices: List<Double>) {
        for (i in 0 until 9) {
            firstTriangle.add(normalizedVertices[i].toFloat())
        }
    }

    fun getPlaneAndNormalTriangles(): Pair<Vertex, Vertex> {
       if(firstTriangle.isEmpty()) {
           throw IllegalArgumentException("There is not initialized first triangle in polygon ")
       }
        // Get three vertices of the plane
        val v0x = firstTriangle[0]
        val v0y = firstTriangle[1]
        val v0z = firstTriangle[2]

        val v1x = firstTriangle[3]
        val v1y = firstTriangle[4]
        val v1z = firstTriangle[5]

        val v2x = firstTriangle[6]
        val v2y = firstTriangle[7]
        val v2z = firstTriangle[8]

        val planeCenter = floatArrayOf(v0x, v0y, v0z)

        // Calculate two edge vectors on the plane
        val edge1 = floatArrayOf(
            v1x - v0x,
            v1y - v0y,
            v1z - v0z
        )

        val edge2 = floatArrayOf(
            v2x - v0x,
            v2y - v0y,
            v2z - v0z
        )

        // Calculate normal using cross product

        val planeNormal = crossProduct(edge1, edge2)

        // Normalize the plane normal
        val length = sqrt(planeNormal[0] * planeNormal[0] + planeNormal[1] * planeNormal[1] + planeNormal[2] * planeNormal[2])
        planeNormal[0] /= length
        planeNormal[1] /= length
        planeNormal[2] /= length

        return Pair(
            Vertex(planeCenter[0], planeCenter[1], planeCenter[2]),
            Vertex(planeNormal[0], planeNormal[1], planeNormal[2])
        )
    }

    // Cross product helper
    private fun crossProduct(v1: FloatArray, v2: FloatArray): FloatArray {
        return floatArrayOf(
            v1[1] * v2[2] - v1[2] * v2[1],
            v1[2] * v2[0] - v1[0] * v2[2],
            v1[0] * v2[1] - v1[1] * v2[0]
        )
    }
}
