/*
 * Builds a cone mesh standing on the field. A ring of `segments` base points is computed around
 * the center in raw coordinates and converted to field space at z 0. The apex sits above the
 * converted center at a height of radius times the scale factor. buildCone turns ring and apex
 * into vertices, which are flattened into x,y,z floats and drawn as triangles. isSameVertices lets
 * callers skip rebuilding when center and scale are unchanged.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.Vertex
import com.dorbetec.util.buildCone
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.sin

class ConeModel(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {
    private var vertextBufferHash: Int = 0
    private var verticesCount: Int = 0

    fun createVertexBuffer(
        center: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        fieldCenter: Pair<Double, Double>,
        color: Color,
        fieldScaleFactor: Float
    ): FloatBuffer {
        this.color = floatArrayOf(color.red, color.green, color.blue, color.alpha)
        var cylinderVertex = mutableListOf<Vertex>()
        var allVertex    = mutableListOf<Float>()

        // Converted with the pair order swapped, second then first; the ring points below use the
        // same swapped order, so apex and base line up.
        val convertedCenter = FieldCoordinatesConverter(fieldCenter.first, fieldCenter.second, fieldScaleFactor.toDouble()).convert(center.second, center.first)
        // Apex height grows with the field scale, while the base radius is applied before
        // conversion.
        val cylinderTop = Vertex(convertedCenter.first.toFloat(), convertedCenter.second.toFloat(), radius * fieldScaleFactor)
        // генерация нижней части (цилиндра)
        for (i in 0 until segments) {
            // Evenly spaced angles; with segments 4 they are 0, π/2, π and 3π/2. With 0 segments
            // the loop does not run and the ring is empty.
            val angle = (2.0f * Math.PI * i / (segments)).toFloat()
            // Ring radius is half of radius, measured in the raw coordinate units of center.
            val x = (center.first + radius/2 * cos(angle)).toFloat()
            val y = (center.second + radius/2 * sin(angle)).toFloat()
            val xp = FieldCoordinatesConverter(fieldCenter.first, fieldCenter.second, fieldScaleFactor.toDouble()).convert(y.toDouble(), x.toDouble())
            cylinderVertex.add(Vertex(xp.first.toFloat(), xp.second.toFloat(), 0f))
        }

        val buildCone = buildCone(cylinderVertex, cylinderTop)

        buildCone.forEach { vertex -> allVertex.addAll(listOf(vertex.x, vertex.y, vertex.z)) }

        var vertexBuffer = ByteBuffer.allocateDirect(allVertex.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(allVertex.toFloatArray())
            position(0)
        }

        this.vertexBuffer = vertexBuffer

        // Flat x,y,z list, so the vertex count is the float count divided by 3.
        verticesCount = allVertex.size/3
        // Only center and scale form the hash, so a new radius, segment count, field center or
        // color still reports the same vertices.
        vertextBufferHash = center.hashCode() + fieldScaleFactor.hashCode()
        return vertexBuffer
    }

    override fun getVerticesCount() = verticesCount

    override fun getDrawMode() = GLES30.GL_TRIANGLES

    fun isSameVertices(center: Pair<Double, Double>,
                       fieldScaleFactor: Float): Boolean {
        return  center.hashCode() + fieldScaleFactor.hashCode() == vertextBufferHash
    }
}
