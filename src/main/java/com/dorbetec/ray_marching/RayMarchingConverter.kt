/*
 * Maps a screen touch to a point on the plane defined by MapInteraction's first triangle.
 * getOpenGlCoordinates reads the plane point and normal and the current projection and view
 * matrices. It then runs the chain: screen to NDC, unproject the near and far points to world
 * space, build a normalized ray, and intersect it with the plane. The callback receives only the
 * hit's x and y, and is not called when there is no hit.
 */
package com.dorbetec.ray_marching

import android.opengl.Matrix
import androidx.compose.ui.geometry.Offset
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.scene_objects.MapInteraction

class RayMarchingConverter(private val plane: MapInteraction, private val viewMatrixManager: ViewMatrixManager, private val viewSize: Pair<Int, Int>) {
    /**
     * Reads the plane twice through getPlaneAndNormalTriangles, which by default throws while the
     * first triangle is empty. onResultReady runs synchronously and at most once.
     */
    fun getOpenGlCoordinates(position: Offset, onResultReady: (Pair<Float, Float>) -> Unit) {
        val centerX = position.x
        val centerY = position.y
        val viewWidth = viewSize.first
        val viewHeight = viewSize.second

        val planeCenter = plane.getPlaneAndNormalTriangles().first.toFloatArray()
        val planeNormal = plane.getPlaneAndNormalTriangles().second.toFloatArray()
        val touchPoint = getTouchPointOnPlane(
            centerX,
            centerY,
            viewWidth,
            viewHeight,
            viewMatrixManager.getProjectionMatrix(),
            viewMatrixManager.getViewMatrix(),
            planeCenter,
            planeNormal
        )
        // The hit is null when the ray is parallel to the plane or the plane lies behind the near
        // point; z is dropped.
        touchPoint?.let {
            val (x, y, z) = it
            onResultReady(Pair(x, y))
        }
    }

    // Convert touch coordinates to Normalized Device Coordinates (NDC)
    private fun screenToNDC(x: Float, y: Float, screenWidth: Int, screenHeight: Int): Pair<Float, Float> {
        // For a view 1080 wide, x = 540 gives 2*540/1080 - 1 = 0, the center, while x = 0 gives -1
        // and x = 1080 gives 1.
        val ndcX = (2.0f * x) / screenWidth - 1.0f
        // Screen y grows downward, so y = 0 maps to 1 and y = screenHeight maps to -1.
        val ndcY = 1.0f - (2.0f * y) / screenHeight // Flip Y coordinate
        return Pair(ndcX, ndcY)
    }

    // Convert NDC to world space ray
    private fun unproject(
        ndcX: Float,
        ndcY: Float,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray
    ): Pair<FloatArray, FloatArray> {
        // Calculate inverse of projection * view matrix
        val viewProjectionMatrix = FloatArray(16)
        val invertedMatrix = FloatArray(16)

        // Projection times view, in that order, takes world points to clip space, so its inverse
        // takes clip points back to world space.
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        Matrix.invertM(invertedMatrix, 0, viewProjectionMatrix, 0)

        // Create near and far points in NDC space
        val nearPointNDC = floatArrayOf(ndcX, ndcY, -1.0f, 1.0f) // z = -1 (near plane)
        val farPointNDC = floatArrayOf(ndcX, ndcY, 1.0f, 1.0f)   // z = 1 (far plane)

        // Transform to world space
        val nearPointWorld = FloatArray(4)
        val farPointWorld = FloatArray(4)

        // The results are homogeneous; under a perspective projection w is not 1, hence the divide
        // below.
        Matrix.multiplyMV(nearPointWorld, 0, invertedMatrix, 0, nearPointNDC, 0)
        Matrix.multiplyMV(farPointWorld, 0, invertedMatrix, 0, farPointNDC, 0)

        // Perspective divide
        if (nearPointWorld[3] != 0.0f) {
            nearPointWorld[0] /= nearPointWorld[3]
            nearPointWorld[1] /= nearPointWorld[3]
            nearPointWorld[2] /= nearPointWorld[3]
        }

        if (farPointWorld[3] != 0.0f) {
            farPointWorld[0] /= farPointWorld[3]
            farPointWorld[1] /= farPointWorld[3]
            farPointWorld[2] /= farPointWorld[3]
        }

        return Pair(nearPointWorld, farPointWorld)
    }

    // Create a ray from near and far points
    private fun createRay(nearPoint: FloatArray, farPoint: FloatArray): Ray {
        // The origin is the near-plane point rather than the eye. Since the direction is
        // normalized, t in the intersection is the distance from the near plane.
        val origin = floatArrayOf(nearPoint[0], nearPoint[1], nearPoint[2])
        val direction = floatArrayOf(
            farPoint[0] - nearPoint[0],
            farPoint[1] - nearPoint[1],
            farPoint[2] - nearPoint[2]
        )

        // Normalize direction
        val length = Matrix.length(direction[0], direction[1], direction[2])
        direction[0] /= length
        direction[1] /= length
        direction[2] /= length

        return Ray(origin, direction)
    }

    // Main function to get touch point on plane
    private fun getTouchPointOnPlane(
        touchX: Float,
        touchY: Float,
        screenWidth: Int,
        screenHeight: Int,
        projectionMatrix: FloatArray,
        viewMatrix: FloatArray,
        planeCenter: FloatArray,
        planeNormal: FloatArray
    ): FloatArray? {

        // Step 1: Convert touch to NDC
        val (ndcX, ndcY) = screenToNDC(touchX, touchY, screenWidth, screenHeight)

        // Step 2: Unproject to get world space ray
        val (nearPoint, farPoint) = unproject(ndcX, ndcY, projectionMatrix, viewMatrix)

        // Step 3: Create ray
        val ray = createRay(nearPoint, farPoint)

        // Step 4: Intersect ray with plane
        return intersectRayWithPlane(ray, planeCenter, planeNormal)
    }

    private fun intersectRayWithPlane(
        ray: Ray,
        planeCenter: FloatArray,
        planeNormal: FloatArray
    ): FloatArray? {
        // Both vectors are unit length, so this is the cosine between ray and normal; only an
        // exact 0 counts as parallel.
        val denom = dotProduct(ray.direction, planeNormal)

        if (denom == 0.0f) return null // Ray parallel to plane

        val diff = floatArrayOf(
            planeCenter[0] - ray.origin[0],
            planeCenter[1] - ray.origin[1],
            planeCenter[2] - ray.origin[2]
        )

        // Solves (origin + t*dir - center)·normal = 0. Example: origin (0,0,5), dir (0,0,-1),
        // center (0,0,0), normal (0,0,1) give diff·n = -5 and denom = -1, so t = 5 and the hit is
        // (0,0,0).
        val t = dotProduct(diff, planeNormal) / denom

        if (t < 0) return null // Intersection behind camera

        // Calculate intersection point
        return floatArrayOf(
            ray.origin[0] + t * ray.direction[0],
            ray.origin[1] + t * ray.direction[1],
            ray.origin[2] + t * ray.direction[2]
        )
    }

    // Helper function for dot product
    private fun dotProduct(v1: FloatArray, v2: FloatArray): Float {
        // Reads only the first three entries, so longer arrays such as 4-element homogeneous
        // points also work.
        return v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2]
    }
}
