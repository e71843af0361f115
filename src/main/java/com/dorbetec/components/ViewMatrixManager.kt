package com.dorbetec.components

import android.opengl.Matrix
import com.dorbetec.core.CameraState
import kotlin.math.cos
import kotlin.math.sin

/**
 * Orbit camera looking down at currentPosition: tilt swings it back along -Y, and heading rotates
 * the view about Z. Frustum planes are recomputed whenever the view or projection matrix changes,
 * so isPointInsideFrustum tests world-space points.
 */
class ViewMatrixManager {

    // -----------------------
    // Camera state
    // -----------------------
    private val viewMatrix = FloatArray(16)
    /**
     * All zeros until setupProjectionMatrix runs.
     */
    private val projectionMatrix = FloatArray(16)

    private var rotationAngle = 0f // Rotation of the view around the Z axis in degrees
    private var tiltAngle = 0f    // Tilt of the view around the X axis in degrees

    // -----------------------
    // Camera settings
    // -----------------------
    private val cameraPosition = FloatArray(3) { 0f } // Camera's position in world space
    private val lookAtPoint = FloatArray(3) { 0f } // Camera's target (look-at) point

    private var distance = 1f

    private var currentPosition = 0f to 0f

    private var fieldScale = 1f

    private val frustumPlanes = Array(6) { Plane(0f, 0f, 0f, 0f) }

    /**
     * Set by every setCameraParameters call and cleared only by clearDirty.
     */
    private var isDirty = false

    // Initialize the camera parameters
    init {
        cameraPosition[2] = distance
    }

    fun setFieldScale(scale: Float) {
        fieldScale = scale
    }

    // -----------------------
    // Update the view matrix using Matrix.setLookAtM()
    // -----------------------
    private fun updateViewMatrix() {
        // Example: distance 10 and tilt 60° give dy ≈ 8.66 and dz = 5, so the camera sits 8.66
        // behind and 5 above the target. Tilt 0 puts it straight overhead at height distance.
        val theta = Math.toRadians(tiltAngle.toDouble())
        val dy = distance * sin(theta).toFloat()
        val dz = distance * cos(theta).toFloat()

        cameraPosition[0] = currentPosition.first.toFloat()
        cameraPosition[1] = currentPosition.second.toFloat() - dy
        cameraPosition[2] = dz

        // The look-at point (target) is the current position
        lookAtPoint[0] = currentPosition.first.toFloat()
        lookAtPoint[1] = currentPosition.second.toFloat()

        // Generate the view matrix using the camera's position and look-at point
        Matrix.setLookAtM(
            viewMatrix, 0,
            cameraPosition[0], cameraPosition[1], cameraPosition[2], // Camera position
            lookAtPoint[0], lookAtPoint[1], lookAtPoint[2],          // Look-at point
            0f, 1f, 0f                                              // Up vector (Y-axis is up)
        )

        // Apply z axis rotation
        Matrix.rotateM(viewMatrix, 0, rotationAngle, 0f, 0f, 1f)

        // The planes are taken after the Z rotation, so culling matches the rotated view that is
        // drawn.
        updateFrustumPlanes()
    }

    /**
     * 45° vertical field of view. Points nearer than 0.01 or farther than 1000 from the camera
     * fall outside the frustum.
     */
    fun setupProjectionMatrix(aspectRatio: Float) {
        Matrix.perspectiveM(
            projectionMatrix, 0, 45f, aspectRatio,
            0.01f, 1000f
        )

        updateFrustumPlanes()
    }

    fun getViewMatrix(): FloatArray = viewMatrix
    fun getProjectionMatrix(): FloatArray = projectionMatrix

    fun isPointInsideFrustum(x: Float, y: Float, z: Float): Boolean {
        for (plane in frustumPlanes) {
            if (!plane.isInside(x, y, z)) {
                return false // If any plane rejects the point, it's not inside
            }
        }
        return true
    }

    fun setCameraParameters(
        cameraState: CameraState
    ) {
        isDirty = true

        // Camera state is scaled into world units. For example, position (0.5, 0.2) with
        // fieldScale 100 gives (50, 20). The value stored by setFieldScale is not used here.
        currentPosition =
            cameraState.cameraPosition.first.toFloat() * cameraState.fieldScale to
                    cameraState.cameraPosition.second.toFloat() * cameraState.fieldScale
        distance = cameraState.zoomFactor
        tiltAngle = cameraState.tilt
        rotationAngle = cameraState.heading

        updateViewMatrix()
    }

    fun provideTiltAngle(): Float {
        return tiltAngle
    }

    fun provideRotationAngle(): Float {
        return rotationAngle
    }

    fun provideDistance(): Float {
        return distance
    }

    fun provideCurrentPosition(): Pair<Float, Float> {
        return currentPosition
    }

    fun provideFieldScale(): Float {
        return fieldScale
    }

    fun isDirty(): Boolean {
        return isDirty
    }

    fun clearDirty() {
        isDirty = false
    }

    // Method to update the frustum planes
    private fun updateFrustumPlanes() {
        // Compute the view-projection matrix
        val vpMatrix = FloatArray(16)
        // Planes come from the rows of the view-projection matrix. Android matrices are
        // column-major, so row r is vpMatrix[r], [r+4], [r+8], [r+12]. Each plane is row 4 plus or
        // minus row 1, 2 or 3.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0)

        // Extract the frustum planes from the vpMatrix
        // Left plane
        frustumPlanes[0].a = vpMatrix[3] + vpMatrix[0]
        frustumPlanes[0].b = vpMatrix[7] + vpMatrix[4]
        frustumPlanes[0].c = vpMatrix[11] + vpMatrix[8]
        frustumPlanes[0].d = vpMatrix[15] + vpMatrix[12]

        // Right plane
        frustumPlanes[1].a = vpMatrix[3] - vpMatrix[0]
        frustumPlanes[1].b = vpMatrix[7] - vpMatrix[4]
        frustumPlanes[1].c = vpMatrix[11] - vpMatrix[8]
        frustumPlanes[1].d = vpMatrix[15] - vpMatrix[12]

        // Bottom plane
        frustumPlanes[2].a = vpMatrix[3] + vpMatrix[1]
        frustumPlanes[2].b = vpMatrix[7] + vpMatrix[5]
        frustumPlanes[2].c = vpMatrix[11] + vpMatrix[9]
        frustumPlanes[2].d = vpMatrix[15] + vpMatrix[13]

        // Top plane
        frustumPlanes[3].a = vpMatrix[3] - vpMatrix[1]
        frustumPlanes[3].b = vpMatrix[7] - vpMatrix[5]
        frustumPlanes[3].c = vpMatrix[11] - vpMatrix[9]
        frustumPlanes[3].d = vpMatrix[15] - vpMatrix[13]

        // Near plane
        frustumPlanes[4].a = vpMatrix[3] + vpMatrix[2]
        frustumPlanes[4].b = vpMatrix[7] + vpMatrix[6]
        frustumPlanes[4].c = vpMatrix[11] + vpMatrix[10]
        frustumPlanes[4].d = vpMatrix[15] + vpMatrix[14]

        // Far plane
        frustumPlanes[5].a = vpMatrix[3] - vpMatrix[2]
        frustumPlanes[5].b = vpMatrix[7] - vpMatrix[6]
        frustumPlanes[5].c = vpMatrix[11] - vpMatrix[10]
        frustumPlanes[5].d = vpMatrix[15] - vpMatrix[14]

        // Normalize the planes
        for (plane in frustumPlanes) {
            plane.normalize()
        }
    }
}
