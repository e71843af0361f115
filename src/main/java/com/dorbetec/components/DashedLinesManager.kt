/*
 * Keeps dashed map lines under caller keys and draws them with one shared GL program. Lines added
 * before the camera is ready are held as DashedLineData and built on the next draw after it
 * becomes ready. initialize must run before draw.
 */
package com.dorbetec.components

import android.opengl.GLES30

import androidx.compose.ui.graphics.Color

import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.common.DashedLine
import com.dorbetec.scene_objects.common.fragmentDashedShader
import com.dorbetec.scene_objects.common.vertexDashedShader

import kotlin.Pair

internal class DashedLinesManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager,
) {

    private var glProgram: Int = 0

    /**
     * Draw order follows the insertion order of keys, and re-adding a key replaces the line in
     * place.
     */
    private val lineObjects: MutableMap<Any, DashedLine> = mutableMapOf()

    // Линии, ожидающие готовности камеры
    private val pendingLineObjects: MutableMap<Any, DashedLineData> = mutableMapOf()

    fun initialize() {
        glProgram = createAndLinkProgram(
            vertexShaderCode = vertexDashedShader,
            fragmentShaderCode = fragmentDashedShader
        )

    }

    fun addDashedLine(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        if (mapStateData.cameraState.isReady) {
            addDashedLineInternally(key, vertices, color, width, dashSize, gapSize)
        } else {
            // Before the camera is ready, a later call with the same key overwrites this pending
            // entry.
            pendingLineObjects[key] =
                DashedLineData(key, vertices, color, width, dashSize, gapSize)
        }
    }

    fun updateDashedLine(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        // Removing first clears both the built and the pending entry, so the key ends up in one
        // map only. As a result, the updated line moves to the end of the draw order.
        removeDashedLine(key)
        addDashedLine(key, vertices, color, width, dashSize, gapSize)
    }

    private fun addDashedLineInternally(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float,
    ) {
        val newLineObject = DashedLine(viewMatrixManager).apply {
            // Geometry, color and dash pattern are all baked into the buffer with the current
            // field center and scale, so changing any of them goes through updateDashedLine.
            createDashedVertexBuffer(
                vertices = vertices,
                center = mapStateData.fieldCoordinates.center,
                fieldScale = mapStateData.cameraState.fieldScale,
                color = color,
                width = width,
                dashSize = dashSize,
                gapSize = gapSize
            )
        }
        lineObjects[key] = newLineObject
    }

    private fun addPendingLines() {
        if (!mapStateData.cameraState.isReady) return
        pendingLineObjects.forEach { (key, value) ->
            addDashedLineInternally(
                key,
                value.vertices,
                value.color,
                value.width,
                value.dashSize,
                value.gapSize
            )
        }
        pendingLineObjects.clear()
    }

    fun removeDashedLine(key: Any) {
        lineObjects.remove(key)
        pendingLineObjects.remove(key)
    }

    fun draw() {
        // This builds the lines queued before the camera was ready; addPendingLines keeps them
        // queued if the camera still is not ready.
        if (pendingLineObjects.isNotEmpty()) addPendingLines()
        GLES30.glUseProgram(glProgram)
        lineObjects.forEach { (_, line) ->
            line.draw(glProgram)
        }
    }

    /**
     * Drops every line, built or pending; the GL program stays linked.
     */
    fun clear() {
        lineObjects.clear()
        pendingLineObjects.clear()
    }
}
