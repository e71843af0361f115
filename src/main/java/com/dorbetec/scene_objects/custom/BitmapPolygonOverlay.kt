/*
 * Draws a bitmap textured over a polygon, with optional tint. Call order matters: setBounds first,
 * then createVertexBuffer to build the position and texture-coordinate buffers, and loadTexture on
 * the GL thread to upload the image. draw does its own full setup of matrices, attributes and
 * texture binding. Texture coordinates come from placing each converted vertex inside the bounding
 * box of the converted min and max corners and scaling that box to 0..1. updateViewMatrix rebuilds
 * the model matrix from position, tilt and map rotation.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.ranges.ClosedFloatingPointRange

class BitmapPolygonOverlay(private val viewMatrixManager: ViewMatrixManager) :
    OpenGL3DTransformObject(viewMatrixManager) {

    private var textureBuffer: FloatBuffer? = null
    private var textureId: Int = 0
    /**
     * Source points for createVertexBuffer; it must not be empty there, because minOf and maxOf
     * throw on an empty list.
     */
    private var bounds: List<Pair<Double, Double>> = listOf()
    private var verticesCount: Int = 0
    /**
     * Default coordinates; createVertexBuffer replaces them with one u,v pair per converted
     * vertex.
     */
    private var texCoords = floatArrayOf(
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
        1.0f, 0.0f,
        0.0f, 0.0f,
        1.0f, 1.0f
    )
    /**
     * Stays null until a non-null color is given; draw uses it to pick tinting.
     */
    private var overlayTint: FloatArray? = null
    private val textureMappedCoordinates = mutableListOf<Float>()
    /**
     * Sum of bounds, center and scale hash codes; nothing in this class reads it back.
     */
    private var vertextBufferHash: Int = 0

    fun setBounds(bounds: List<Pair<Double, Double>>){
        this.bounds = bounds
    }
    fun setColor(color: Color?) {
        // Passing null leaves any earlier tint in place, so once set it cannot be cleared here.
        if (color != null) overlayTint = floatArrayOf(color.red, color.green, color.blue, color.alpha)
    }

    // Преобразуем полигон в нужные координаты
    fun createVertexBuffer(
        center: Pair<Double, Double>,
        fieldScaleFactor: Float
    ): FloatBuffer {
        val converter = FieldCoordinatesConverter(center.first, center.second, fieldScaleFactor.toDouble())
        val convertedVertices = converter.convertAll(bounds)
        // Bounding box of the raw points; its corners are converted like the vertices so both
        // share the same space.
        val minX = bounds.minOf { it.first }
        val maxX = bounds.maxOf { it.first }
        val minY = bounds.minOf { it.second }
        val maxY = bounds.maxOf { it.second }
        val minPoint = minX to minY
        val maxPoint = maxX to maxY
        val convertMinPoint = converter.convert(minPoint.first, minPoint.second)
        val convertMaxPoint = converter.convert(maxPoint.first, maxPoint.second)
        textureMappedCoordinates.clear()
        // Each vertex is x,y,z; only x and y produce texture coordinates, so z does not affect the
        // mapping.
        convertedVertices.chunked(3).forEach { vertex ->
            textureMappedCoordinates.add(mapValue(vertex[0].toFloat(), convertMinPoint.first.toFloat()..convertMaxPoint.first.toFloat()))
            // The Y range runs from converted max to converted min, so the max-Y corner gets v 0
            // and the min-Y corner gets v 1. As a Kotlin range it is empty, but mapValue reads
            // only its start and endInclusive.
            textureMappedCoordinates.add(mapValue(vertex[1].toFloat(), convertMaxPoint.second.toFloat().. convertMinPoint.second.toFloat()))
        }
        texCoords = textureMappedCoordinates.toFloatArray()

        // Создаем буфер и заполняем данными
        val vertexBuffer =
            ByteBuffer.allocateDirect(convertedVertices.size * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().apply {
                    put(
                        convertedVertices.map { it.toFloat() }.toFloatArray()
                    )
                    position(0)
                }

        this.vertexBuffer = vertexBuffer
        verticesCount = convertedVertices.size / 3
        // Combined hash of the inputs that shaped the geometry; tint is not part of it.
        vertextBufferHash = bounds.hashCode() + center.hashCode() + fieldScaleFactor.hashCode()

        // Two floats per vertex at 4 bytes each, in native order as GL expects.
        val byteBuffer = ByteBuffer.allocateDirect(texCoords.size * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        textureBuffer = byteBuffer.asFloatBuffer()
        textureBuffer!!.put(texCoords)
        textureBuffer!!.position(0)
        return vertexBuffer
    }

    // Линейно переносит значение из одного диапазона в другой
    private fun mapValue(value: Float, fromFloatingRange: ClosedFloatingPointRange<Float>, toFloatingRange: ClosedFloatingPointRange<Float> = 0f..1f) =
        (value - fromFloatingRange.start) /
                (fromFloatingRange.endInclusive - fromFloatingRange.start) *
                (toFloatingRange.endInclusive - toFloatingRange.start) +
                toFloatingRange.start

    override fun getVerticesCount() = verticesCount

    override fun getDrawMode() = GLES30.GL_TRIANGLES

    /**
     * Each call generates a new texture name and replaces textureId. It needs a current GL
     * context.
     */
    fun loadTexture(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        // Linear filtering for minification means the texture works without mipmaps, which are
        // never generated here.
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
        // Row alignment of 1 lets rows of any width upload without padding assumptions.
        GLES30.glPixelStorei(GLES30.GL_UNPACK_ALIGNMENT, 1);


        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

        // Unbinds so later texture calls by other objects do not change this texture.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
    }

    override fun draw(program:Int){
        // Nothing is drawn until createVertexBuffer has produced buffers with at least one vertex.
        if(textureBuffer == null) return
        if(verticesCount == 0) return

        if(overlayTint!= null){
            GLES30.glUniform4fv(GLES30.glGetUniformLocation(program, "uColor"), 1, overlayTint, 0)
        }
        // Установка флага uColorFlag
        GLES30.glUniform1f(GLES30.glGetUniformLocation(program, "uColorFlag"), if (overlayTint != null) 1f else 0f)

        // Обновление матрицы MVP
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        // MVP is projection times view times model, computed here instead of relying on the base
        // class draw.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        // Установка вершин
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        GLES30.glEnableVertexAttribArray(positionHandle)
        // Positions are tightly packed triples with a 12-byte stride.
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT, false, 3 * 4, vertexBuffer)

        colorHandle = GLES30.glGetUniformLocation(program, "vColor")
        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        // Применяем матрицу трансформации
        val mProjectionMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mProjectionMatrixHandle, 1, false, mvpMatrix, 0)

        val textureCoordinateHandle = GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(textureCoordinateHandle)
        // Stride 0 means the u,v pairs are tightly packed.
        GLES30.glVertexAttribPointer(textureCoordinateHandle, 2, GLES30.GL_FLOAT, false, 0, textureBuffer)

        // Привязываем текстуру
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glUniform1i(GLES30.glGetUniformLocation(program, "uTexture"), 0)

        GLES30.glDrawArrays(getDrawMode(), 0,verticesCount)
        // Disables both arrays after drawing so later objects with other attribute layouts are not
        // affected.
        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(textureCoordinateHandle)
    }

    override fun updateViewMatrix() {
        super.updateViewMatrix()
        // Rebuilt from identity each time, so transforms do not build up across calls. Because
        // rotateM post-multiplies, vertices are first turned by the negated map rotation about Z,
        // then tilted about X, then moved to currentModelPosition.
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(
            modelMatrix,
            0,
            currentModelPosition.first.toFloat(),
            currentModelPosition.second.toFloat(),
            0f
        )
        Matrix.rotateM(
            modelMatrix,
            0,
            viewMatrixManager.provideTiltAngle(),
            1f,
            0f,
            0f
        )

        // Учитываем вращение карты
        Matrix.rotateM(
            modelMatrix,
            0,
            -viewMatrixManager.provideRotationAngle(),
            0f,
            0f,
            1f
        )
    }
}
