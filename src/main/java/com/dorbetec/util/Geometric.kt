/*
 * Builds 2D outlines (padded rectangles, circles, squares) as ordered coordinate pairs and turns
 * Vertex lists into flat triangle lists, each triangle a list of three Vertex values. Triangles
 * come either from index faces or from a fixed cube layout. The file also holds basic 2D vector
 * arithmetic on Double pairs.
 */
package com.dorbetec.util

import android.graphics.RectF
import kotlin.math.cos
import kotlin.math.sin

/**
 * Padding pushes each edge outward, and corners come in the order left-top, right-top,
 * right-bottom, left-bottom. A rect (0, 0, 10, 5) with padding 1 gives (-1,-1), (11,-1), (11,6),
 * (-1,6).
 */
fun RectF.toCoordinates(padding: Float = 0.0f): List<Pair<Double, Double>> {
    return listOf(
        left - padding.toDouble() to top - padding.toDouble(),
        right + padding.toDouble() to top - padding.toDouble(),
        right + padding.toDouble() to bottom + padding.toDouble(),
        left - padding.toDouble() to bottom + padding.toDouble(),

        )
}

/**
 * Joins each rim point with the next one and the apex; the modulo wraps the last point back to the
 * first. 4 rim points give 4 triangles and 12 vertices, and an empty circle gives an empty list.
 */
fun buildCone(circle: List<Vertex>, apex: Vertex): List<Vertex> {
    /**
     * Function that doesn't actually builds cone, it's building triangles
     * to work like cone surface.
     */
    return circle.mapIndexed { i, point ->
        val nextIndex = (i + 1) % circle.size
        listOf(point, circle[nextIndex], apex)
    }.flatten()
}

fun createCircleForObstacle(
    center: Pair<Double, Double>,
    radius: Double,
    numPoints: Int = 30
): List<Pair<Double, Double>> {
    val polygonPoints = mutableListOf<Pair<Double, Double>>()
    val centerX = center.first
    val centerY = center.second

    // Points start at angle 0, which is (cx + r, cy), and step counter-clockwise by 2π/numPoints
    // without repeating the first point. With numPoints 4 around (0,0) and radius 1 the points are
    // (1,0), (0,1), (-1,0), (0,-1), up to rounding. Zero or negative numPoints gives an empty
    // list.
    for (i in 0 until numPoints) {
        val t = 2 * Math.PI * i / numPoints
        val x = centerX + radius * cos(t)
        val y = centerY + radius * sin(t)
        polygonPoints.add(x to y)
    }

    return polygonPoints
}

/**
 * Face entries are indices into polygonVertices, and an out-of-range index throws
 * IndexOutOfBoundsException. A face of n indices yields n - 2 triangles.
 */
fun triangulatePolygon(
    polygonVertices: List<Vertex>,
    face: List<Int> // List of indices of vertices forming the face
): List<List<Vertex>> {
    if (face.size < 3) {
        throw IllegalArgumentException("Face must have 3 points")
    }

    val triangles = mutableListOf<List<Vertex>>()

    // If the face is a triangle already, return it directly.
    if (face.size == 3) {
        triangles.add(listOf(polygonVertices[face[0]], polygonVertices[face[1]], polygonVertices[face[2]]))
        return triangles
    }

    // Cut off one triangle at a time until only 3 vertices remain
    val remainingVertices = face.toMutableList()
    // Trace for face [0,1,2,3]: i = 0 gives triangle (v3, v0, v1) and leaves [1,2,3], which the
    // final step adds as (v1, v2, v3).
    while (remainingVertices.size > 3) {
        // Take the triangle around the first remaining vertex and drop that vertex
        val earFound = remainingVertices.indices.any { i ->
            val prevIndex = (i - 1 + remainingVertices.size) % remainingVertices.size
            val nextIndex = (i + 1) % remainingVertices.size
            val prevVertex = polygonVertices[remainingVertices[prevIndex]]
            val currentVertex = polygonVertices[remainingVertices[i]]
            val nextVertex = polygonVertices[remainingVertices[nextIndex]]

            val isValidTriangle = true

            if (isValidTriangle) {
                triangles.add(listOf(prevVertex, currentVertex, nextVertex))
                remainingVertices.removeAt(i)
                return@any true
            }
            false
        }

        if (!earFound) {
            break
        }
    }

    // Add the last triangle
    if (remainingVertices.size == 3) {
        triangles.add(listOf(
            polygonVertices[remainingVertices[0]],
            polygonVertices[remainingVertices[1]],
            polygonVertices[remainingVertices[2]])
        )
    }

    return triangles
}

fun triangulateShape(
    vertices: List<Vertex>,
    faces: List<List<Int>>
): List<List<Vertex>> {
    // Faces are triangulated in order and concatenated; any face with fewer than 3 indices throws,
    // so nothing is returned.
    val allTriangles = mutableListOf<List<Vertex>>()
    for (face in faces) {
        val triangles = triangulatePolygon(vertices, face)
        allTriangles.addAll(triangles)
    }
    return allTriangles
}

/**
 * Expects vertices 0–3 as one face and 4–7 as the opposite face, with vertex i+4 across from
 * vertex i. Each of the six faces splits along a diagonal into two triangles, 12 in all.
 */
fun triangulateCube(cubeVertices: List<Vertex>): List<List<Vertex>> {
    if (cubeVertices.size != 8) {
        throw IllegalArgumentException("8 vertices")
    }

    return listOf(
        // Front face (two triangles)
        listOf(cubeVertices[0], cubeVertices[1], cubeVertices[2]),
        listOf(cubeVertices[0], cubeVertices[2], cubeVertices[3]),
        // Back face (two triangles)
        listOf(cubeVertices[4], cubeVertices[5], cubeVertices[6]),
        listOf(cubeVertices[4], cubeVertices[6], cubeVertices[7]),
        // Left face (two triangles)
        listOf(cubeVertices[0], cubeVertices[1], cubeVertices[5]),
        listOf(cubeVertices[0], cubeVertices[5], cubeVertices[4]),
        // Right face (two triangles)
        listOf(cubeVertices[3], cubeVertices[2], cubeVertices[6]),
        listOf(cubeVertices[3], cubeVertices[6], cubeVertices[7]),
        // Top face (two triangles)
        listOf(cubeVertices[0], cubeVertices[3], cubeVertices[7]),
        listOf(cubeVertices[0], cubeVertices[7], cubeVertices[4]),
        // Bottom face (two triangles)
        listOf(cubeVertices[1], cubeVertices[2], cubeVertices[6]),
        listOf(cubeVertices[1], cubeVertices[6], cubeVertices[5])
    )
}

/**
 * Vertices sit at 0, 90, 180 and 270 degrees at distance radius/2 from the center, so the square's
 * corners lie on the axes. Center (0,0) with radius 2 gives (1,0), (0,1), (-1,0), (0,-1), up to
 * rounding.
 */
fun createSquareFromCenterCoordinates(center: Pair<Double, Double>, radius: Double): List<Pair<Double, Double>> {
    val squareVertices = mutableListOf<Pair<Double, Double>>()
    val numSides = 4

    for (i in 0 until numSides) {
        val angle = 2 * Math.PI * i / numSides
        val x = center.first + (radius / 2) * cos(angle)
        val y = center.second + (radius / 2) * sin(angle)
        squareVertices.add(x to y)
    }

    return squareVertices
}

fun Pair<Double, Double>.length(): Double {
    // Euclidean length: (3,4) gives 5.
    return kotlin.math.sqrt((first*first + second*second))
}

fun Pair<Double, Double>.minus(other: Pair<Double, Double>): Pair<Double, Double> {
    // Subtracts by adding the negated other: (5,5) minus (2,1) gives (3,4).
    return sumOfTwoVectors(this, other.copy(-other.first, -other.second))
}

fun sumOfTwoVectors(vector1: Pair<Double, Double>, vector2: Pair<Double, Double>): Pair<Double, Double> {
    return (vector1.first + vector2.first to vector1.second + vector2.second)
}

/**
 * Divides both components by the length, so (3,4) gives (0.6, 0.8). A zero vector gives NaN
 * components from 0/0.
 */
fun normalizeVector(vector: Pair<Double, Double>): Pair<Double, Double> {
    val length = Math.sqrt(vector.first * vector.first + vector.second * vector.second)
    val x = vector.first / length
    val y = vector.second / length
    return x to y
}
