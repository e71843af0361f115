/*
 * Keeps keyed polygons and draws them all with one shared shader program. Polygons added before
 * the camera state is ready are parked as PolygonData. They are built on the first draw after it
 * becomes ready, because building needs the field centre and scale. initialize must run before
 * draw so the program and uniform locations exist. Re-adding a key overwrites the entry in
 * whichever map it lands in.
 */
package com.dorbetec.components

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.common.Polygon

class PolygonsManager(private val mapStateData: MapStateData, private val viewMatrixManager: ViewMatrixManager) {

    private var glProgram = 0
    /**
     * Built polygons by key; only these are drawn.
     */
    private val polygonObjects = mutableMapOf<Any, Polygon>()
    /**
     * Polygons waiting for camera readiness; emptied once draw builds them.
     */
    private val pendingPolygonObjects = mutableMapOf<Any, PolygonData>()
    /**
     * Uniform locations stay -1 until initialize runs.
     */
    private var depthHandle = -1
    private var colorHandle = -1

    fun initialize() {
        glProgram = createAndLinkProgram(polygonVertexShaderCode, polygonFragmentShaderCode)

        depthHandle = GLES30.glGetUniformLocation(glProgram, "uDepth")
        colorHandle = GLES30.glGetUniformLocation(glProgram, "vColor")
    }

    fun updatePolygon(key: Any, vertices: List<Pair<Double, Double>>, color: Color, depth: Float) {
        // Removing first clears both maps, so neither an old built polygon nor a pending copy
        // under this key outlives the update.
        removePolygon(key)
        addPolygon(key, vertices, color, depth)
    }

    fun addPolygon(key: Any, vertices: List<Pair<Double, Double>>, color: Color, depth: Float) {
        if (mapStateData.cameraState.isReady) {
            addPolygonInternally(key, vertices, color, depth)
        } else {
            pendingPolygonObjects[key] = PolygonData(key, vertices, color, depth)
        }
    }

    private fun addPolygonInternally(key: Any, vertices: List<Pair<Double, Double>>, color: Color, depth: Float) {
        // Vertices are converted with the field centre and scale current at this moment.
        val polygon = Polygon(viewMatrixManager)

        polygon.setDepthHandle(depthHandle)

        polygon.createVertexBuffer(vertices, mapStateData.fieldCoordinates.center, mapStateData.cameraState.fieldScale, color, depth)

        polygonObjects[key] = polygon
    }

    private fun addPendingPolygons() {
        if (!mapStateData.cameraState.isReady) return

        // The map is cleared only after the loop, since removing entries while iterating would
        // break the iteration.
        for ((key, data) in pendingPolygonObjects) {
            addPolygonInternally(key, data.vertices, data.color, data.depth)
        }

        pendingPolygonObjects.clear()
    }

    fun removePolygon(key: Any) {
        polygonObjects.remove(key)
        pendingPolygonObjects.remove(key)
    }

    fun draw() {
        // Pending polygons are flushed on the draw path, so they are drawn in the same frame the
        // camera becomes ready.
        if (pendingPolygonObjects.isNotEmpty()) addPendingPolygons()

        GLES30.glUseProgram(glProgram)

        for ((_, polygon) in polygonObjects)
            polygon.draw(glProgram)
    }

    fun clear() {
        polygonObjects.clear()
        pendingPolygonObjects.clear()
    }

    /**
     * Returns null for unknown keys and for polygons still pending.
     */
    fun getPolygonByKey(key: Any) = polygonObjects[key]
}
