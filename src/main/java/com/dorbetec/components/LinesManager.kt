/*
 * Keeps GPU line objects under caller-chosen keys and draws them all with one shared shader
 * program. Building a line's vertex buffer needs the field center and camera scale, so lines added
 * before the camera is ready wait as LineData in a pending map. The next draw call turns them into
 * Line objects once the camera is ready. initialize must run first, or the program stays 0 and the
 * uniform handles stay -1.
 */
package com.dorbetec.components

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.core.MapStateData
import com.dorbetec.scene_objects.common.Line
import kotlin.Pair

internal class LinesManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager,
) {
    /**
     * Zero until initialize links the program; draw binds it before every line is drawn.
     */
    private var glProgram = 0
    private val lineObjects: MutableMap<Any, Line> = mutableMapOf()
    /**
     * Shares keys with lineObjects, so a second addLine for one key before readiness replaces the
     * earlier pending entry.
     */
    private val pendingLineObjects: MutableMap<Any, LineData> = mutableMapOf()
    private var depthHandle = -1
    private var colorHandle = -1

    fun initialize() {
        glProgram = createAndLinkProgram(lineVertexShaderCode, lineFragmentShaderCode)
        depthHandle = GLES30.glGetUniformLocation(glProgram, "uDepth")
        colorHandle = GLES30.glGetUniformLocation(glProgram, "vColor")
    }

    fun updateLine(key: Any, width: Float, vertices: List<Pair<Double, Double>>, color: Color, depth: Float) {
        // Removing from both maps first keeps a stale pending entry from also being built at the
        // next draw.
        removeLine(key)
        addLine(key, vertices, width, color, depth)
    }

    fun addLine(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        width: Float,
        color: Color,
        depth: Float
    ) {
        if (mapStateData.cameraState.isReady) {
            addLineInternally(key, vertices, color, width, depth)
        } else {
            pendingLineObjects[key] = LineData(
                key = key,
                vertices = vertices,
                width = width,
                color = color,
                depth = depth
            )
        }
    }

    private fun addLineInternally(
        key: Any,
        vertices: List<Pair<Double, Double>>,
        color: Color,
        width: Float,
        depth: Float,
    ) {
        val line = Line(viewMatrixManager)
        line.setDepthHandle(depthHandle)
        line.createVertexBuffer(
            vertecies = vertices,
            center = mapStateData.fieldCoordinates.center,
            fieldScale = mapStateData.cameraState.fieldScale,
            color = color,
            depth = depth,
            width = width
        )
        lineObjects[key] = line
    }

    /**
     * Leaves the queue untouched while the camera is not ready, so a later draw call retries.
     */
    private fun addPendingPolygons() {
        if (!mapStateData.cameraState.isReady) return
        for ((key, polygonData) in pendingLineObjects) {
            // Add the line to the map
            addLineInternally(
                key = key,
                vertices = polygonData.vertices,
                color = polygonData.color,
                width = polygonData.width,
                depth = polygonData.depth)
        }
        // Clear the list of pending lines
        pendingLineObjects.clear()
    }

    fun removeLine(key: Any) {
        lineObjects.remove(key)
        pendingLineObjects.remove(key)
    }

    fun draw() {
        // Add pending lines
        if (pendingLineObjects.isNotEmpty()) {
            addPendingPolygons()
        }

        // Draw lines
        GLES30.glUseProgram(glProgram)
        for ((_, line) in lineObjects) {
            line.draw(glProgram)
        }
    }


    /**
     * The linked program is kept, so lines can be added and drawn again without calling
     * initialize.
     */
    fun clear() {
        lineObjects.clear()
        pendingLineObjects.clear()
    }
}
