/*
 * Draws a textured square marker, 0.06 on a side, as a four-vertex triangle fan.
 * createVertexBuffer fixes the model position, translates modelMatrix and fills the vertex and
 * texture-coordinate buffers. loadTexture uploads a bitmap and records its aspect ratio. draw then
 * binds both buffers, the texture and the combined matrix to the given program. createVertexBuffer
 * must run before draw, which returns early while the texture-coordinate buffer is null, and
 * loadTexture needs the GL context to be current.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import android.opengl.Matrix
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import kotlin.Pair
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class Marker(private val viewMatrixManager: ViewMatrixManager) :
    OpenGL3DTransformObject(viewMatrixManager) {

    /**
     * The corners are in fan order (upper left, lower left, lower right, upper right) and are
     * centred on the origin.
     */
    private val rectCoords = floatArrayOf(
        -0.03f,  0.03f, 0.0f,
        -0.03f, -0.03f, 0.0f,
        0.03f, -0.03f, 0.0f,
        0.03f,  0.03f, 0.0f
    )

    /**
     * Each pair belongs to the corner at the same index in rectCoords. The upper corners take t 0,
     * which is the bitmap row uploaded first.
     */
    private val texCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 1f,
        1f, 0f
    )

    private var textureBuffer: FloatBuffer? = null
    private var textureId = 0
    private var textureAspectRatio = 1f
    private var height = 0f
    private var normalizedPosition = Pair(0.0, 0.0)

    fun createVertexBuffer(
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        center: Pair<Double, Double>,
        heightOffset: Double,
        fieldScaleFactor: Float
    ): FloatBuffer {
        height = (heightOffset * fieldScaleFactor).toFloat()

        val fieldCoordinatesConverter = FieldCoordinatesConverter(
            center.first,
            center.second,
            fieldScaleFactor.toDouble()
        )

        // The converter receives the second component of position first and the first component
        // second.
        normalizedPosition = fieldCoordinatesConverter.convert(
            position.second,
            position.first
        )

        val byteBuffer = ByteBuffer.allocateDirect(rectCoords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())

        val vertexBuffer = byteBuffer.asFloatBuffer()
        vertexBuffer.put(rectCoords)
        vertexBuffer.position(0)
        this.vertexBuffer = vertexBuffer

        // Shift by the pivot relative to the quad centre (quad side is 0.06)
        val pivotOffsetX = (pivot.first - 0.5) * 0.06
        val pivotOffsetY = (pivot.second - 0.5) * 0.06

        val fixedPosition = Pair(
            normalizedPosition.first + pivotOffsetX,
            normalizedPosition.second + pivotOffsetY
        )

        // With a non-zero height the pivot shift is left out of currentModelPosition, although
        // modelMatrix below is still translated by fixedPosition.
        currentModelPosition = if (height == 0f) fixedPosition else normalizedPosition

        color = floatArrayOf(0.85f, 0.85f, 0.85f, 1.0f)

        val texBB = ByteBuffer.allocateDirect(texCoords.size * 4)
        texBB.order(ByteOrder.nativeOrder())
        val texBuffer = texBB.asFloatBuffer()
        texBuffer.put(texCoords)
        texBuffer.position(0)
        this.textureBuffer = texBuffer

        // translateM multiplies onto whatever modelMatrix already holds, and the shift is only in
        // x and y. Height changes neither this matrix nor the vertices.
        Matrix.translateM(
            modelMatrix,
            0,
            fixedPosition.first.toFloat(),
            fixedPosition.second.toFloat(),
            0f
        )

        return vertexBuffer
    }

    fun loadTexture(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MIN_FILTER,
            GLES30.GL_LINEAR
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MAG_FILTER,
            GLES30.GL_LINEAR
        )

        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        // A 200 by 100 bitmap gives 2.0. The vertex shader multiplies s by this value, so s runs
        // from 0 to 2, and the fragment shader leaves the right half of the quad transparent.
        textureAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }

    override fun draw(program: Int) {
        val textureBuffer = textureBuffer ?: return
        if (getVerticesCount() == 0) return

        GLES30.glUseProgram(program)
        GLES30.glUniform1f(
            GLES30.glGetUniformLocation(program, "uAspectRatio"),
            textureAspectRatio
        )

        // Blending lets transparent texels, and the out-of-range area the fragment shader writes
        // as transparent, show the scene behind.
        GLES30.glEnable(GLES30.GL_BLEND)
        GLES30.glBlendFunc(
            GLES30.GL_SRC_ALPHA,
            GLES30.GL_ONE_MINUS_SRC_ALPHA
        )

        // mvpMatrix is projection times view times model. It goes to the uniform named
        // uProjectionMatrix, which the vertex shader applies to each corner.
        Matrix.multiplyMM(
            viewModelMatrix, 0,
            viewMatrixManager.getViewMatrix(), 0,
            modelMatrix, 0
        )

        Matrix.multiplyMM(
            mvpMatrix, 0,
            viewMatrixManager.getProjectionMatrix(), 0,
            viewModelMatrix, 0
        )

        GLES30.glUniformMatrix4fv(
            GLES30.glGetUniformLocation(program, "uViewMatrix"),
            1, false, viewMatrixManager.getViewMatrix(), 0
        )

        GLES30.glUniform1f(
            GLES30.glGetUniformLocation(program, "uCameraDistance"),
            viewMatrixManager.provideDistance()
        )

        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        GLES30.glEnableVertexAttribArray(positionHandle)
        // A stride of 12 is three 4-byte floats per corner.
        GLES30.glVertexAttribPointer(
            positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            12,
            vertexBuffer
        )

        colorHandle = GLES30.glGetUniformLocation(program, "vColor")
        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        GLES30.glUniformMatrix4fv(
            GLES30.glGetUniformLocation(program, "uProjectionMatrix"),
            1, false, mvpMatrix, 0
        )

        val texHandle = GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(texHandle)
        // A stride of 0 means the two floats per corner are tightly packed.
        GLES30.glVertexAttribPointer(
            texHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            textureBuffer
        )

        // The texture is bound to unit 0, and uTexture is set to the same unit.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, "uTexture"), 0)

        // Four vertices in a fan make two triangles that cover the square.
        GLES30.glDrawArrays(getDrawMode(), 0, getVerticesCount())

        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(texHandle)
    }

    override fun getVerticesCount(): Int {
        return rectCoords.size / 3
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLE_FAN
    }
}
