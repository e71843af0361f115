/*
 * Declares camera moves, tilt, zoom and rotation, plus placing the model with a rotation.
 */
package com.dorbetec.scene_objects

interface Transformable {
    fun moveCamera(newPosition: Pair<Double, Double>)
    fun tiltCamera(tilt: Float)
    fun changeZoomFactor(factor: Float)
    fun rotateCamera(rotation: Float)
    fun moveModel(newPosition: Pair<Double, Double>, newRotation: Float)
}
