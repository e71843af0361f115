/*
 * Builds and draws a polyline whose dashes come from the fragment shader, not from geometry.
 * createDashedVertexBuffer turns the points into interleaved x, y, z and running path length, and
 * must run before draw, which returns early until then. draw feeds that buffer and the dash
 * settings to a program built from the two shader strings at the end of the file.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

class DashedLine(private val viewMatrixManager: ViewMatrixManager) :
    Line(viewMatrixManager) {
    /**
     * Set only at the end of createDashedVertexBuffer, so draw never reads a half-filled
     * vertexBuffer.
     */
    protected var wasInited = false

    private var verticesCount = 0
    private val mvMatrix = FloatArray(16)
    /**
     * Measured in the same units as the input pairs, because calculateDistances works on raw
     * coordinates before centering and before fieldScale is applied.
     */
    private var dashSize = 0f
    private var gapSize = 0f

    fun createDashedVertexBuffer(
        vertices: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        fieldScale: Float,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        this.dashSize = dashSize
        this.gapSize = gapSize
        super.color = floatArrayOf(color.red, color.green, color.blue, color.alpha)
        lineWidth = width
        depth = ZIndexPriority.ObjectsLayer.value

        val distances = calculateDistances(vertices)
        val vertexData = FloatArray(vertices.size * 4)

        for (i in vertices.indices) {
            val offset = i * 4
            // The pair's second component becomes x and its first becomes y, both relative to
            // center and scaled, while the distance in slot 3 stays unscaled.
            vertexData[offset] = ((vertices[i].second - center.second).toFloat() * fieldScale)
            vertexData[offset + 1] = ((vertices[i].first - center.first).toFloat() * fieldScale)
            vertexData[offset + 2] = 0f
            vertexData[offset + 3] = distances[i]
        }

        this.verticesCount = vertices.size

        // Each float takes 4 bytes, and GL reads the data from a direct buffer in native byte
        // order.
        val byteBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        vertexBuffer = byteBuffer.asFloatBuffer()
        vertexBuffer.put(vertexData)
        // Rewinds so that later reads start at the first vertex.
        vertexBuffer.position(0)

        wasInited = true
    }

    override fun getVerticesCount(): Int = verticesCount

    /**
     * Running path length from the first vertex, with dx taken from second and dy from first. For
     * example, pairs (0,0), (4,3), (4,5) give [0, 5, 7].
     */
    fun calculateDistances(vertices: List<Pair<Double, Double>>): FloatArray {
        val distances = FloatArray(vertices.size)
        var cumulativeDistance = 0.0

        for (i in vertices.indices) {
            if (i > 0) {
                val dx = vertices[i].second - vertices[i - 1].second
                val dy = vertices[i].first - vertices[i - 1].first
                cumulativeDistance += sqrt(dx * dx + dy * dy)
            }
            distances[i] = cumulativeDistance.toFloat()
        }

        return distances
    }

    override fun draw(program: Int) {
        // Skips drawing when no buffer has been built or it is empty.
        if (getVerticesCount() == 0 || !wasInited) return

        GLES30.glLineWidth(lineWidth)

        // Update matrices
        Matrix.multiplyMM(mvMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        // The result is projection * (view * model). The second multiply reads view * model from
        // mvMatrix and writes into mvpMatrix.
        Matrix.multiplyMM(
            mvpMatrix,
            0,
            viewMatrixManager.getProjectionMatrix(),
            0,
            mvMatrix,
            0
        )

        // Dash pattern for the fragment shader
        val dashP = GLES30.glGetUniformLocation(program, "dashSize")
        val gapP = GLES30.glGetUniformLocation(program, "gapSize")
        // Uniforms go to the currently used program, so the caller must already have made program
        // current, since this method never calls glUseProgram.
        GLES30.glUniform1f(dashP, dashSize)
        GLES30.glUniform1f(gapP, gapSize)

        // Get locations
        val positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        val distanceHandle = GLES30.glGetAttribLocation(program, "aDistance")

        // Enable attributes
        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(distanceHandle)

        // Interleaved layout: x, y, z, distance
        vertexBuffer.position(0)
        GLES30.glVertexAttribPointer(
            positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            Float.SIZE_BYTES * 4,
            vertexBuffer
        )
        // The buffer position counts floats, so the distance starts 3 floats (12 bytes) into each
        // 16-byte vertex.
        vertexBuffer.position(3)
        GLES30.glVertexAttribPointer(
            distanceHandle,
            1,
            GLES30.GL_FLOAT,
            false,
            Float.SIZE_BYTES * 4,
            vertexBuffer
        )

        val colorHandle = GLES30.glGetUniformLocation(program, "vColor")
        GLES30.glUniform4fv(colorHandle, 1, color, 0)
        GLES30.glUniformMatrix4fv(
            GLES30.glGetUniformLocation(program, "uProjectionMatrix"),
            1, false, mvpMatrix, 0
        )
        // A line strip joins consecutive vertices, and GL interpolates aDistance along each
        // segment so that dashes continue across joints.
        GLES30.glDrawArrays(GLES30.GL_LINE_STRIP, 0, getVerticesCount())

        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(distanceHandle)
    }
}

val vertexDashedShader = """
#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in float aDistance; 

out float vDistance; 

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vDistance = aDistance;
}
""".trimIndent()

/**
 * Keeps a fragment only in the first dashSize of each dash-plus-gap period. With dash 2 and gap 1,
 * a distance of 4.5 gives mod 1.5 and is drawn, while 5.5 gives 2.5 and is discarded.
 */
val fragmentDashedShader = """
#version 300 es
precision mediump float;

uniform vec4 vColor;
uniform float dashSize;
uniform float gapSize;

in float vDistance;
out vec4 outColor;

void main() {
    float totalSize = dashSize + gapSize;
    float distance  = mod(vDistance, totalSize);

    if (distance < dashSize) {
        outColor = vColor;
        gl_FragDepth = 0.00059;
    } else {
        gl_FragDepth = 0.00059;
        discard;
    }
}
""".trimIndent()
