package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.MapInteraction
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class Polygon(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager),
    MapInteraction {
    private var vertextBufferHash: Int = 0
    private var verticesCount: Int = 0

    override val firstTriangle: MutableList<Float> = mutableListOf()
    private var depth: Float = 0f

    /**
     * Builds triangle vertices from the input points and records a key of the raw inputs for
     * isSameVertices.
     */
    fun createVertexBuffer(
        newVertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float,
        color: Color,
        depth: Float
    ): FloatBuffer {
        this.color = floatArrayOf(color.red, color.green, color.blue, color.alpha)
        this.depth = depth
        val converter = FieldCoordinatesConverter(center.first, center.second, fieldScaleFactor.toDouble())
        val convertedVertecies= converter.convertAll(newVertices)
        // Takes the converted coordinates, before they are narrowed to float.
        setFirstTriangle(convertedVertecies)
        // Создаем буфер и заполняем данными
        val vertexBuffer =
            ByteBuffer.allocateDirect(convertedVertecies.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().apply {
                    put(convertedVertecies.map { it.toFloat() }.toFloatArray())
                    position(0)
                }

        this.vertexBuffer = vertexBuffer
        verticesCount = convertedVertecies.size / 3
        // Built from the raw inputs, not the converted ones, so isSameVertices can be checked
        // before converting again.
        vertextBufferHash =
            newVertices.hashCode() + center.hashCode() + fieldScaleFactor.hashCode()
        return vertexBuffer
    }

    override fun getVerticesCount() = verticesCount

    /**
     * Every 3 vertices (9 floats) form one triangle, so the input must already be triangulated.
     */
    override fun getDrawMode() = GLES30.GL_TRIANGLES

    fun isSameVertices(
        newVertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float
    ): Boolean {
        // Only the summed hash codes are compared.
        return newVertices.hashCode() + center.hashCode() + fieldScaleFactor.hashCode() == vertextBufferHash
    }

    var depthHandle: Int = -1
    fun setDepthHandle(depthHandle: Int) {
        this.depthHandle = depthHandle
    }

    override fun customDraw(program: Int) {
        // A uniform belongs to the program and is shared by every object drawn with it, so each
        // polygon uploads its own depth.
        GLES30.glUniform1f(depthHandle, depth)
    }
}
