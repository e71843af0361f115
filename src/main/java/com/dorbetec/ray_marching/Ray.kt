/*
 * Holds a ray as origin and direction float arrays. The overrides compare and hash array contents,
 * because data class defaults would compare the array references.
 */
package com.dorbetec.ray_marching

// 3D Ray representation
data class Ray(
    val origin: FloatArray,
    val direction: FloatArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Ray

        if (!origin.contentEquals(other.origin)) return false
        if (!direction.contentEquals(other.direction)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = origin.contentHashCode()
        result = 31 * result + direction.contentHashCode()
        return result
    }
}
