/*
 * Builds a text label with a padded background rectangle for one point on the field and draws both
 * with shader handles supplied by the caller. At construction the glyph quads are laid out from
 * the font atlas and shifted so the text is centred on x = 0 with its lowest edge at y = 0. The
 * measured text box is then padded to form the background. The field position is converted against
 * a fixed origin and written into the model matrix as a translation, and updateMarkerLocation
 * redoes this. drawBubble and drawText compute the same MVP but never bind a program, so the
 * caller binds each program and chooses the order of the two passes.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.Matrix
import com.dorbetec.components.HandlerPointerHolder
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.Glyph
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatBuffer
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min

class RouteMarker(
    position: Pair<Double, Double>,
    center: Pair<Double, Double>,
    fieldScaleFactor: Float,
    private val fontLoader: FontTextureLoader,
    private val labelText: String,
    private val viewMatrixManager: ViewMatrixManager
) : OpenGL3DTransformObject(viewMatrixManager) {

    /**
     * Texture coordinates for the glyph quads, two floats per vertex, in the same vertex order as
     * vertexBuffer.
     */
    private var texCoordBuffer: FloatBuffer? = null
    private var bgVertexBuffer: FloatBuffer? = null
    private var bgTexCoordBuffer: FloatBuffer? = null

    /**
     * Six vertices per character that has a glyph; characters the font lacks add nothing.
     */
    private var vertexCount: Int = 0
    private var bgVertexCount: Int = 0

    /**
     * RGBA value sent as the colour uniform on every drawText call, so a change takes effect on
     * the next frame.
     */
    var textColor: FloatArray = floatArrayOf(1.0f, 1.0f, 1.0f, 0.9f)

    /**
     * The converted field position, which is also the translation currently applied to
     * modelMatrix.
     */
    var normalizedPosition: Pair<Double, Double> = 0.0 to 0.0
        private set

    /**
     * Sent as the colour uniform in drawBubble.
     */
    private var bgColor: FloatArray = floatArrayOf(0.2f, 0.2f, 0.2f, 1.0f) // Темный фон

    // Рассчитанный размер текста
    private val boundingBox = RectF()

    // Границы фона; их размер передаётся в шейдер.
    private val backgroundBox = RectF()

    /**
     * Same local units as the scaled glyph geometry, added on every side of the text box.
     */
    val padding = 0.015f

    /**
     * setupBackgroundGeometry reads boundingBox, which setupTextBuffers first fills and centres;
     * swapping the two calls would size the background from an empty RectF.
     */
    init {
        setupTextBuffers()
        setupBackgroundGeometry(boundingBox)
        calculatePositionAndOffset(position, center, fieldScaleFactor)
    }

    // --- ОБЩАЯ ЛОГИКА ---

    fun updateMarkerLocation(position: Pair<Double, Double>, center: Pair<Double, Double>, fieldScaleFactor: Float) {
        // translateM multiplies onto the existing matrix, so without this reset each update would
        // add to the previous translation.
        Matrix.setIdentityM(modelMatrix, 0)
        calculatePositionAndOffset(position, center, fieldScaleFactor)
    }

    /**
     * A new converter is built on each call, so the result depends only on the arguments; the
     * converted pair is stored and applied as an XY translation with z = 0.
     */
    private fun calculatePositionAndOffset(pos: Pair<Double, Double>, fixedOrigin: Pair<Double, Double>, scale: Float) {
        val converter = FieldCoordinatesConverter(fixedOrigin.first, fixedOrigin.second, scale.toDouble())
        val (x, y) = converter.convert(pos.first, pos.second)
        normalizedPosition = x to y

        Matrix.translateM(modelMatrix, 0, x.toFloat(), y.toFloat(), 0f)
    }

    // --- ЛОГИКА ТЕКСТА ---

    private fun setupTextBuffers() {
        val vertices = mutableListOf<Float>()
        val texCoords = mutableListOf<Float>()

        // A glyph 40 atlas pixels wide becomes 0.02 local units.
        val scale = 0.0005f // Масштаб шрифта

        var currentX = 0f
        var currentY = 0f

        // Для расчета общего размера строки
        var minX = Float.MAX_VALUE
        // If no character has a glyph (for example, empty text), these sentinels are never
        // replaced, and the box and offsets below are computed from them.
        var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        for (char in labelText) {
            val glyph: Glyph? = fontLoader.getGlyph(char)
            if (glyph == null) continue

            // Y grows upward, so top subtracts yOffset and bottom lies below top; yOffset 10 and
            // height 30 give top -0.005 and bottom -0.02.
            val left = currentX + glyph.xOffset * scale
            val top = currentY - glyph.yOffset * scale
            val right = left + glyph.width * scale
            val bottom = top - glyph.height * scale

            // Обновляем границы
            minX = min(minX, min(left, right))
            maxX = max(maxX, max(left, right))
            minY = min(minY, min(top, bottom))
            maxY = max(maxY, max(top, bottom))

            // UV координаты
            val uLeft = glyph.x.toFloat() / fontLoader.atlasWidth
            val vTop = glyph.y.toFloat() / fontLoader.atlasHeight
            val uRight = (glyph.x + glyph.width).toFloat() / fontLoader.atlasWidth
            val vBottom = (glyph.y + glyph.height).toFloat() / fontLoader.atlasHeight

            // 2 Треугольника для глифа
            vertices.addAll(listOf(left, top, 0f)); texCoords.addAll(listOf(uLeft, vTop))
            vertices.addAll(listOf(left, bottom, 0f)); texCoords.addAll(listOf(uLeft, vBottom))
            vertices.addAll(listOf(right, bottom, 0f)); texCoords.addAll(listOf(uRight, vBottom))

            vertices.addAll(listOf(left, top, 0f)); texCoords.addAll(listOf(uLeft, vTop))
            vertices.addAll(listOf(right, bottom, 0f)); texCoords.addAll(listOf(uRight, vBottom))
            vertices.addAll(listOf(right, top, 0f)); texCoords.addAll(listOf(uRight, vTop))

            // Only x advances and currentY never changes, so all characters, including any
            // newline, lie on one line.
            currentX += glyph.xAdvance * scale
        }

        // Three floats per vertex.
        vertexCount = vertices.size / 3

        // Сохраняем bounding box текста
        boundingBox.set(minX, minY, maxX, maxY)

        // Центрируем текст по X, нижний край текста сдвигаем на Y = 0.
        val textWidth = maxX - minX
        // With minX 0.001 and maxX 0.051, the width is 0.05 and offsetX is -0.026, so the text
        // spans -0.025 to 0.025. offsetY puts the lowest glyph edge on the anchor's y.
        val offsetX = -(minX + textWidth / 2f)
        val offsetY = -minY

        // Only x and y of each vertex are shifted; z stays 0.
        for (i in 0 until vertices.size step 3) {
            vertices[i] += offsetX
            vertices[i + 1] += offsetY
        }

        // The same shift keeps the background built from this box aligned with the moved glyphs.
        boundingBox.offset(offsetX, offsetY)

        vertexBuffer = vertices.toFloatBuffer()
        texCoordBuffer = texCoords.toFloatBuffer()
    }

    // --- ЛОГИКА ФОНА (Bubble) ---

    private fun setupBackgroundGeometry(textBox: RectF) {
        val vertices = mutableListOf<Float>()
        val coords = mutableListOf<Float>()

        // Добавляем отступ (паддинг)
        val left = textBox.left - padding
        // boundingBox stores minY as top, so top - padding moves the lower edge down and bottom +
        // padding moves the upper edge up; the box grows by padding on every side.
        val top = textBox.top - padding
        val right = textBox.right + padding
        val bottom = textBox.bottom + padding

        // Z координата 0
        val z = 0f

        // Triangle 1
        vertices.addAll(listOf(left, top, z)); coords.addAll(listOf(0f, -0.12f)) // TL
        vertices.addAll(listOf(left, bottom, z)); coords.addAll(listOf(0f, 1f))   // BL
        vertices.addAll(listOf(right, bottom, z)); coords.addAll(listOf(1f, 1f))   // BR

        // Triangle 2
        vertices.addAll(listOf(left, top, z)); coords.addAll(listOf(0f, -0.12f))  // TL
        vertices.addAll(listOf(right, bottom, z)); coords.addAll(listOf(1f, 1f))   // BR
        vertices.addAll(listOf(right, top, z)); coords.addAll(listOf(1f, -0.12f))  // TR

        // Always six.
        bgVertexCount = vertices.size / 3
        bgVertexBuffer = vertices.toFloatBuffer()
        bgTexCoordBuffer = coords.toFloatBuffer()

        // Сохраняем границы фона для передачи размера в шейдер
        backgroundBox.set(left, top, right, bottom)
    }

    // --- ОТРИСОВКА ---

    fun drawText(textAttributes: HandlerPointerHolder) {
        // The full MVP goes into the handle named projectionMatrix; the view matrix is also sent
        // on its own.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        GLES30.glUniformMatrix4fv(textAttributes.projectionMatrix, 1, false, mvpMatrix, 0)
        GLES30.glUniformMatrix4fv(textAttributes.viewMatrix, 1, false, viewMatrixManager.getViewMatrix(), 0)
        GLES30.glUniform4fv(textAttributes.colorHandle, 1, textColor, 0)
        GLES30.glUniform1f(textAttributes.cameraDistanceHandle, viewMatrixManager.provideDistance())
        // Every marker writes the same depth layer value, whatever its position.
        GLES30.glUniform1f(textAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)

        GLES30.glEnableVertexAttribArray(textAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(textAttributes.textureCoordHandle)

        GLES30.glVertexAttribPointer(textAttributes.positionHandle, 3, GLES30.GL_FLOAT, false, 0, vertexBuffer)
        GLES30.glVertexAttribPointer(textAttributes.textureCoordHandle, 2, GLES30.GL_FLOAT, false, 0, texCoordBuffer)

        GLES30.glDrawArrays(getDrawMode(), 0, vertexCount)

        // Disabling the arrays stops later draws that use the same attribute slots from reading
        // these buffers.
        GLES30.glDisableVertexAttribArray(textAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(textAttributes.textureCoordHandle)
    }

    fun drawBubble(backgroundAttributes: HandlerPointerHolder) {
        // MVP для фона тот же самый
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        GLES30.glUniformMatrix4fv(backgroundAttributes.projectionMatrix, 1, false, mvpMatrix, 0)
        GLES30.glUniformMatrix4fv(backgroundAttributes.viewMatrix, 1, false, viewMatrixManager.getViewMatrix(), 0)
        GLES30.glUniform4fv(backgroundAttributes.colorHandle, 1, bgColor, 0)

        // The size is in local label units, not screen pixels.
        GLES30.glUniform2f(backgroundAttributes.resolutionHandle, backgroundBox.width(), backgroundBox.height())

        GLES30.glUniform1f(backgroundAttributes.cameraDistanceHandle, viewMatrixManager.provideDistance())
        GLES30.glUniform1f(backgroundAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)

        GLES30.glEnableVertexAttribArray(backgroundAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(backgroundAttributes.textureCoordHandle)

        GLES30.glVertexAttribPointer(backgroundAttributes.positionHandle, 3, GLES30.GL_FLOAT, false, 0, bgVertexBuffer)
        GLES30.glVertexAttribPointer(backgroundAttributes.textureCoordHandle, 2, GLES30.GL_FLOAT, false, 0, bgTexCoordBuffer)

        GLES30.glDrawArrays(getDrawMode(), 0, bgVertexCount)

        GLES30.glDisableVertexAttribArray(backgroundAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(backgroundAttributes.textureCoordHandle)
    }

    /**
     * Text vertices only; the six background vertices are counted in bgVertexCount.
     */
    override fun getVerticesCount(): Int {
        // Количество вершин текста
        return vertexCount
    }

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLES
    }
}
