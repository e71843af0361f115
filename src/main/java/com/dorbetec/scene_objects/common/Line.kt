/*
 * Builds a drawable line strip from a list of 2D points. createVertexBuffer stores the color,
 * width and depth, converts the points relative to a center and scale into a direct float buffer,
 * and records the vertex count. draw then sets the GL line width and the depth uniform before
 * handing off to the base draw. setDepthHandle must be given a uniform location before drawing;
 * until then the handle is -1, which GL ignores.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

open class Line(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {
    var lineWidth: Float = 1f

    private var verticesCount: Int = 0

    var depth: Float = 0f

    private var vertexStart: Pair<Double, Double> = 0.0 to 0.0
    private var vertexEnd: Pair<Double, Double> = 0.0 to 0.0
    fun createVertexBuffer(
        vertecies: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScale: Float,
        color: Color,
        depth: Float,
        width: Float
    ): FloatBuffer {
        this.color = floatArrayOf(color.red, color.green, color.blue, color.alpha)
        lineWidth = width
        this.depth = depth
        val converter = FieldCoordinatesConverter(center.first, center.second, fieldScale.toDouble())
        // The converted list is treated as flat x,y,z triples, matching the count of size / 3
        // below.
        val convertedVertecies= converter.convertAll(vertecies)
        // Создаем буфер и заполняем данными
        val vertexBuffer =
            ByteBuffer.allocateDirect(convertedVertecies.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().apply {
                    put(convertedVertecies.map { it.toFloat() }.toFloatArray())
                    // Rewinds the buffer so GL reads it from the first float, not from where put
                    // stopped.
                    position(0)
                }


        this.vertexBuffer = vertexBuffer
        // Integer division of the flat list, so 9 floats give 3 vertices.
        verticesCount = convertedVertecies.size / 3

        // Start and end are only updated for two or more points; an empty or single-point list
        // keeps the previous values.
        if (vertecies.size > 1) {
            vertexStart = vertecies.first()
            vertexEnd = vertecies.last()
        }
        return vertexBuffer
    }

    override fun getVerticesCount() = verticesCount

    override fun getDrawMode() = GLES30.GL_LINE_STRIP

    private var depthHandle: Int = -1
    fun setDepthHandle(depthHandle: Int) {
        this.depthHandle = depthHandle
    }

    override fun draw(program: Int) {
        // Line width is global GL state, so it is set again on every draw before the base draw
        // issues the strip.
        GLES30.glLineWidth(lineWidth)
        GLES30.glUniform1f(depthHandle, depth)
        super.draw(program)
    }
}
