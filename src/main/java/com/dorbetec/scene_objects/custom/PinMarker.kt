/*
 * Builds and draws a map pin that shows a single glyph icon, an optional name balloon and a ground
 * circle, and tests whether a screen tap hits the pin. At construction it runs several steps in
 * order: it builds the pin body and icon geometry, builds the name balloon with one textured quad
 * per character, sets modelMatrix to a pure translation, and builds a square for the circle. draw
 * and drawName compute projection × view × model, bind client-side float buffers and draw
 * triangles with whatever program the caller has active. drawCircle selects its own program.
 * isMarkerTapped projects the pin's box into normalized device coordinates and compares the tap
 * against it.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.PinCircleHandleHolder
import com.dorbetec.components.PinHandleHolder
import com.dorbetec.components.PinNameHandleHolder
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.CameraState
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.Glyph
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatArray
import com.dorbetec.util.toFloatBuffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class PinMarker(
    position: Pair<Double, Double>,
    center: Pair<Double, Double>,
    private val radius: Double,
    fieldScaleFactor: Float,
    private val fontLoader: FontTextureLoader,
    private val labelText: Char,
    private val viewMatrixManager: ViewMatrixManager,
    var showMarkerName: Boolean,
    name: String,
    textColor: Color,
    backgroundColor: Color,
    nameBackgroundColor: Color,
    strokeColor: Color,
    private val getFreshCameraState: () -> CameraState,
) : OpenGL3DTransformObject(viewMatrixManager) {
    /**
     * Set only when the label glyph exists in the font, so it stays 0 for a missing glyph and draw
     * then returns early.
     */
    private var vertexCount: Int = 0
    private var pinHeight: Float = PIN_HEIGHT
    private val textColorFloatArray: FloatArray = textColor.toFloatArray()
    private val backgroundColorFloatArray: FloatArray = backgroundColor.toFloatArray()
    /**
     * Background colour at half alpha, which drawCircle sends as the circle's border colour.
     */
    private val circleFillColorFloatArray: FloatArray = backgroundColor.copy(alpha = 0.5f).toFloatArray()
    private val strokeColorFloatArray: FloatArray = strokeColor.toFloatArray()
    val nameBackgroundColorFloatArray: FloatArray = nameBackgroundColor.toFloatArray()
    private var pinBackgroundUvBuffer: FloatBuffer? = null

    private var nameVertexCount: Int = 0
    private var nameBalloonVertexBuffer: FloatBuffer? = null
    private var nameBalloonBackgroundUvBuffer: FloatBuffer? = null
    private var nameBalloonTextUvBuffer: FloatBuffer? = null
    private var nameHeight: Float = PIN_HEIGHT * PIN_NAME_HEIGHT_RATIO
    private var markerBox: RectF = RectF()
    private var nameBox: RectF = RectF()
    /**
     * Fixed grey fill for the circle, independent of the colour parameters.
     */
    private val pinCircleMainColor: FloatArray = floatArrayOf(0.5f, 0.5f, 0.5f, 0.4f)
    /**
     * Corner order matches generateCircleGeometry: (-r,+r) maps to (0,1), (-r,-r) to (0,0),
     * (+r,-r) to (1,0) and (+r,+r) to (1,1).
     */
    private var texCircleCoordBuffer: List<Float> = listOf(
        0f,
        1f,
        0f,
        0f,
        1f,
        0f,
        1f,
        1f
    )
    private var iconUvBuffer: FloatBuffer? = null

    private var circleVertexBuffer: FloatBuffer? = null
    private var circleVertexCount: Int = 0

    init {
        var iconUv: FloatBuffer? = null

        val glyphData = getGlyphData(labelText)
        if (glyphData != null) {
            // Twelve zeros cover the six background-quad vertices, so the glyph's twelve UVs line
            // up with the icon quad that follows in vertexBuffer.
            val iconUvList = ArrayList<Float>(IMAGE_VALUES_COUNT)
            for (i in 0 until IMAGE_VALUES_COUNT) iconUvList.add(0f)
            iconUvList.addAll(glyphData.second)
            iconUv = iconUvList.toFloatBuffer()
            iconUvBuffer = iconUv
            setupTextAndPlaneGeometry(pinHeight, glyphData.first)
        }

        // Keeps characters 0 through 9 (IntRange is inclusive) and appends "..."; a 14-character
        // name becomes 10 characters plus the ellipsis, and a name of exactly 10 is kept whole.
        val truncatedName =
            if (name.length > PIN_NAME_LIMIT) name.substring(
                IntRange(
                    0,
                    PIN_NAME_LIMIT - 1
                )
            ) + "..." else name
        setupNameGeometry(pinHeight, nameHeight, truncatedName)
        // Sets modelMatrix, which the draw methods and the tap test rely on, so it must run before
        // any of them.
        calculatePositionAndOffset(position, center, fieldScaleFactor)

        // World half-side of the circle square is radius times the field scale; radius 5 with
        // scale 0.02 gives 0.1.
        val (buffer, count) = generateCircleGeometry(radius.toFloat() * fieldScaleFactor)
        circleVertexBuffer = buffer
        circleVertexCount = count
    }

    override fun getVerticesCount() = vertexCount

    override fun getDrawMode(): Int =
        GLES30.GL_TRIANGLES

    private fun setupNameGeometry(markerHeight: Float, nameHeight: Float, text: String) {
        val uv0 = listOf(0f, 0f)
        val uv1 = listOf(1f, 0f)
        val uv2 = listOf(1f, 1f)
        val uv3 = listOf(0f, 1f)

        val glyphs = ArrayList<Glyph>()
        // The first quad (the balloon) gets zero text UVs.
        val nameUvBuffer = ArrayList<Float>(IMAGE_VALUES_COUNT)
        // These zeros are the text UVs for the balloon's six vertices.
        repeat(IMAGE_VALUES_COUNT) { nameUvBuffer.add(0f) }

        val lineHeight = fontLoader.lineHeight.toFloat()
        val base = fontLoader.base.toFloat()

        var totalWidth = 0f
        var maxHeight = 0f
        // Characters missing from the font add neither width nor UVs, so glyphs and nameUvBuffer
        // stay in step at twelve UV values per glyph.
        for (char in text) {
            val glyphData = getGlyphData(char) ?: continue
            glyphs.add(glyphData.first)
            totalWidth += glyphData.first.xAdvance.toFloat()
            maxHeight = maxOf(maxHeight, glyphData.first.height.toFloat())
            nameUvBuffer += glyphData.second
        }

        // Converts font units to world units so a full line height fills the balloon minus
        // vertical padding; with the defaults, nameHeight 0.045 minus 0.03 over a lineHeight of 30
        // gives 0.0005.
        val scale = (nameHeight - 2 * NAME_Y_PAD) / lineHeight
        // Five glyphs advancing 20 each at scale 0.0005 give 0.05, plus 0.05 of padding, so the
        // width is 0.1; an empty name still gets a balloon 0.05 wide.
        val textWidth = totalWidth * scale + 2 * NAME_X_PAD

        // The balloon is centred on the pin axis and sits directly on top of the pin, spanning y
        // 0.1 to 0.145 with the defaults.
        val x0 = -textWidth * 0.5f
        val y0 = markerHeight + nameHeight
        val x1 = textWidth * 0.5f
        val y1 = markerHeight

        val p00 = listOf(x0, y0, 0f)
        val p01 = listOf(x0, y1, 0f)
        val p11 = listOf(x1, y1, 0f)
        val p10 = listOf(x1, y0, 0f)

        // Two triangles (p00,p11,p01 and p00,p10,p11), giving six vertices to match the twelve
        // zero text UVs.
        val balloonVertices = p00 + p11 + p01 + p00 + p10 + p11

        // Starts at the balloon's vertical midpoint, moves down by a fraction of the line height
        // and up by the font's base, all scaled; yChar then shifts this by 3% of its own value.
        val baseY = (p00[1] + p01[1]) * 0.5f - lineHeight * scale * FONT_BASELINE_RATIO + base * scale

        val yChar = baseY + BASELINE_CORRECTION_RATIO * baseY
        var xChar = p00[0] + NAME_X_PAD

        val textVertices = ArrayList<Float>()
        for (glyph in glyphs) {
            val width = glyph.width.toFloat() * scale
            val height = glyph.height.toFloat() * scale
            val yOffset = glyph.yOffset.toFloat()

            // A larger glyph yOffset moves the glyph's top further down from the pen line.
            val yTop = yChar - yOffset * scale
            val yBot = yTop - height

            val xLeft = xChar + glyph.xOffset.toFloat() * scale
            val glyphTopLeft = listOf(xLeft, yTop, 0f)
            val glyphBottomLeft = listOf(xLeft, yBot, 0f)
            val glyphTopRight = listOf(xLeft + width, yTop, 0f)
            val glyphBottomRight = listOf(xLeft + width, yBot, 0f)

            // The vertex order bottom-left, top-left, top-right, bottom-left, top-right,
            // bottom-right matches the UV order from getGlyphData, where v1 is the top edge.
            textVertices.addAll(glyphBottomLeft + glyphTopLeft + glyphTopRight + glyphBottomLeft + glyphTopRight + glyphBottomRight)
            xChar += glyph.xAdvance.toFloat() * scale
        }

        // Balloon vertices come first, then glyph quads; both UV buffers follow the same order.
        val vertices = balloonVertices + textVertices

        // UV for background: balloon UV followed by a constant 0.5 UV for every text UV value
        val bgUv = uv0 + uv2 + uv3 + uv0 + uv1 + uv2
        val bgColorUv =
            ArrayList<Float>(nameUvBuffer.size).apply { repeat(nameUvBuffer.size) { add(0.5f) } }

        // Each UV buffer holds 12 values for the balloon plus 12 per glyph, which is two floats
        // per vertex.
        nameBalloonBackgroundUvBuffer = (bgUv + bgColorUv).toFloatBuffer()
        nameBalloonTextUvBuffer = nameUvBuffer.toFloatBuffer()

        nameBalloonVertexBuffer = vertices.toFloatBuffer()
        // Six vertices for the balloon plus six per glyph; a five-glyph name gives 36.
        nameVertexCount = vertices.size / COORDINATES_PER_VERTEX
        // The lower y is stored as top and the higher as bottom, so height() comes out positive
        // and equals nameHeight.
        nameBox = RectF(p00[0], p11[1], p11[0], p00[1])
    }

    private fun calculatePositionAndOffset(
        position: Pair<Double, Double>,
        center: Pair<Double, Double>,
        fieldScaleFactor: Float,
    ) {
        // Its converted result is used directly as the x/y translation of the pin relative to
        // center.
        val fieldCoordinatesConverter =
            FieldCoordinatesConverter(center.first, center.second, fieldScaleFactor.toDouble())
        val pinPosition = fieldCoordinatesConverter.convert(position.first, position.second)

        val offsetVector = floatArrayOf(
            pinPosition.first.toFloat(),
            pinPosition.second.toFloat(),
            0f,
            1f,
        )

        // Resetting first leaves the model matrix as a translation only, with z fixed at 0.
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(
            modelMatrix,
            0,
            offsetVector[0],
            offsetVector[1],
            0f
        )
    }

    private fun setupTextAndPlaneGeometry(markerHeight: Float, glyph: Glyph) {

        // With PIN_HEIGHT 0.1: width ≈ 0.073, inset ≈ 0.018, top offset 0.015 and bottom offset
        // 0.043.
        val width = markerHeight / GEOM_WIDTH_TO_HEIGHT_RATIO
        val circleRadius = width * GEOM_CIRCLE_RADIUS_RATIO
        val topPlaneOffset = markerHeight * GEOM_TOP_PLANE_OFFSET_RATIO
        val bottomPlaneOffset = markerHeight * GEOM_BOTTOM_PLANE_OFFSET_RATIO

        val glyphWidth = glyph.width.toFloat()
        val glyphHeight = glyph.height.toFloat()
        val glyphAspectRatio = glyphWidth / glyphHeight

        val z = 0.0f

        // The background quad spans y from 0 to markerHeight and is centred on x = 0, so the pin's
        // base sits at the model origin.
        val p00 = listOf(-width / 2, markerHeight, z)
        val p01 = listOf(-width / 2, z, z)
        val p11 = listOf(width / 2, markerHeight, z)
        val p10 = listOf(width / 2, z, z)

        // The icon area is inset horizontally on each side and runs from markerHeight -
        // topPlaneOffset (0.085) down to bottomPlaneOffset (0.043), so centerY is 0.064.
        val p20 = listOf(p00[0] + circleRadius, p00[1] - topPlaneOffset, z)
        val p21 = listOf(p00[0] + circleRadius, bottomPlaneOffset, z)
        val p30 = listOf(p11[0] - circleRadius, p00[1] - topPlaneOffset, z)
        val p31 = listOf(p11[0] - circleRadius, bottomPlaneOffset, z)

        val rectH = p20[1] - p21[1]
        val centerX = z
        val centerY = bottomPlaneOffset + rectH * 0.5f

        val p40: List<Float>
        val p41: List<Float>
        val p50: List<Float>
        val p51: List<Float>

        // A wider-than-tall glyph fills the inset width, and its height comes from the aspect
        // ratio; a 20×10 glyph across a width of ≈0.036 gets a height of ≈0.018, centred on
        // centerY.
        if (glyphWidth > glyphHeight) {
            val rectW = p30[0] - p21[0]
            val glyphWidth2 = rectW / glyphAspectRatio
            val glyphHalf = glyphWidth2 * 0.5f

            p40 = listOf(p20[0], centerY + glyphHalf, z)
            p50 = listOf(p20[0], centerY - glyphHalf, z)
            p41 = listOf(p30[0], centerY + glyphHalf, z)
            p51 = listOf(p30[0], centerY - glyphHalf, z)
        } else {
            // Here both operands are y values, so this is the inset area's height; the glyph fills
            // it, and width = height × aspect, centred on x = 0. Square glyphs take this branch.
            val rectW = p30[1] - p21[1]
            val glyphWidth2 = rectW * glyphAspectRatio
            val glyphHalf = glyphWidth2 * 0.5f

            p40 = listOf(centerX - glyphHalf, p20[1], z)
            p50 = listOf(centerX - glyphHalf, p21[1], z)
            p41 = listOf(centerX + glyphHalf, p30[1], z)
            p51 = listOf(centerX + glyphHalf, p31[1], z)
        }

        val uv00 = listOf(0f, 0f)
        val uv10 = listOf(1f, 0f)
        val uv11 = listOf(1f, 1f)
        val uv01 = listOf(0f, 1f)

        // Twelve vertices: two background triangles, then the icon quad as p50 (bottom-left), p40,
        // p41, p50, p41, p51, matching the glyph UV corner order.
        val vertices = p00 + p10 + p01 +
                p00 + p11 + p10 +
                p50 + p40 + p41 +
                p50 + p41 + p51

        // Maps the background quad's corners to 0..1 in the same order as its position vertices.
        val uvBg = uv00 + uv11 + uv01 + uv00 + uv10 + uv11
        pinBackgroundUvBuffer = uvBg.toFloatBuffer()

        vertexBuffer = vertices.toFloatBuffer()
        vertexCount = vertices.size / COORDINATES_PER_VERTEX
        // Here top holds the larger y; transformMarkerBoundsToNDC takes min and max, so the
        // orientation does not matter there.
        markerBox = RectF(p00[0], p00[1], p10[0], p10[1])
    }

    fun isMarkerTapped(tapLocation: Offset): Boolean {
        val cameraState = getFreshCameraState()

        val screenWidth = cameraState.surfaceSize.first
        val screenHeight = cameraState.surfaceSize.second

        // Pixel to NDC with y flipped: on a 1080-wide surface, x 540 maps to 0, and a tap at y 0
        // maps to +1.
        val clickX = (2f * tapLocation.x) / screenWidth - 1f
        val clickY = 1f - (2f * tapLocation.y) / screenHeight

        val box = transformMarkerBoundsToNDC()

        // The name balloon is not included, so a tap on it alone returns false.
        val insideX = clickX in box.first[0]..box.second[0]
        val insideY = clickY in box.first[1]..box.second[1]

        return insideX && insideY
    }

    private fun transformMarkerBoundsToNDC(): Pair<FloatArray, FloatArray> {
        val vm = viewMatrixManager.getViewMatrix()
        val pm = viewMatrixManager.getProjectionMatrix()
        val camera = viewMatrixManager.provideDistance()

        // In this column-major view matrix these entries are its first two rows, which are the
        // camera's right and up axes in world space, so the box is laid out facing the camera.
        val worldRight = floatArrayOf(vm[0], vm[4], vm[8])
        val worldUp = floatArrayOf(vm[1], vm[5], vm[9])

        val model = modelMatrix
        val originLocal = floatArrayOf(0f, 0f, 0f, 1f)
        val originWorld = FloatArray(4)
        // Because the model is a pure translation, this is just the pin's world position.
        Matrix.multiplyMV(originWorld, 0, model, 0, originLocal, 0)

        val mvp = FloatArray(16)
        // Only projection × view, because the model translation is already in originWorld.
        Matrix.multiplyMM(mvp, 0, pm, 0, vm, 0)

        val corners2D = listOf(
            Pair(markerBox.left, markerBox.bottom),
            Pair(markerBox.left, markerBox.top),
            Pair(markerBox.right, markerBox.top),
            Pair(markerBox.right, markerBox.bottom),
        )

        // Offsets are multiplied by the camera distance, so the box's world size grows as the
        // camera moves away.
        val ndcCorners = corners2D.map { (x, y) ->
            // Build world position of this quad corner
            val world = floatArrayOf(
                originWorld[0] + (worldRight[0] * x + worldUp[0] * y) * camera,
                originWorld[1] + (worldRight[1] * x + worldUp[1] * y) * camera,
                originWorld[2] + (worldRight[2] * x + worldUp[2] * y) * camera,
                1f
            )

            val clip = FloatArray(4)
            Matrix.multiplyMV(clip, 0, mvp, 0, world, 0)
            // Perspective divide from clip space to NDC.
            val ndcX = clip[0] / clip[3]
            val ndcY = clip[1] / clip[3]
            floatArrayOf(ndcX, ndcY)
        }

        // reduce is safe here because the list always has exactly four corners.
        val ndcMin = ndcCorners.reduce { acc, pt ->
            floatArrayOf(minOf(acc[0], pt[0]), minOf(acc[1], pt[1]))
        }
        val ndcMax = ndcCorners.reduce { acc, pt ->
            floatArrayOf(maxOf(acc[0], pt[0]), maxOf(acc[1], pt[1]))
        }

        return Pair(ndcMin, ndcMax)
    }

    private fun getGlyphData(c: Char): Pair<Glyph, List<Float>>? {
        val uvCoordinates = ArrayList<Float>()
        // Returns null for characters the font lacks; callers skip them.
        val glyph = fontLoader.getGlyph(c) ?: return null

        // Atlas pixel rectangle to normalized UVs: x 64 and width 32 in a 512-wide atlas give u1
        // 0.125 and u2 0.1875.
        val u1 = glyph.x.toFloat() / fontLoader.atlasWidth
        val v1 = glyph.y.toFloat() / fontLoader.atlasHeight
        val u2 = (glyph.x + glyph.width).toFloat() / fontLoader.atlasWidth
        val v2 = (glyph.y + glyph.height).toFloat() / fontLoader.atlasHeight

        // Six UV pairs for two triangles, bottom-left, top-left, top-right and bottom-left,
        // top-right, bottom-right, with v1 (glyph.y) as the top.
        uvCoordinates.addAll(listOf(u1, v2, u1, v1, u2, v1, u1, v2, u2, v1, u2, v2))
        return Pair(glyph, uvCoordinates)
    }


    fun draw(attributes: PinHandleHolder) {
        if (vertexCount == 0) return

        // Fills the shared viewModelMatrix and mvpMatrix fields; drawName overwrites them on its
        // next call.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(
            mvpMatrix,
            0,
            viewMatrixManager.getProjectionMatrix(),
            0,
            viewModelMatrix,
            0
        )
        GLES30.glUniformMatrix4fv(
            attributes.viewMatrix,
            1,
            false,
            viewMatrixManager.getViewMatrix(),
            0
        )
        // The handle named projectionMatrix receives the full projection × view × model product.
        GLES30.glUniformMatrix4fv(attributes.projectionMatrix, 1, false, mvpMatrix, 0)
        GLES30.glUniform4fv(attributes.colorHandle, 1, textColorFloatArray, 0)
        GLES30.glUniform4fv(attributes.bgColorHandle, 1, backgroundColorFloatArray, 0)
        GLES30.glUniform4fv(attributes.strokeColorHandle, 1, strokeColorFloatArray, 0)

        GLES30.glUniform1f(attributes.depthHandle, ZIndexPriority.ObjectsLayer.value)
        GLES30.glUniform1f(
            attributes.cameraDistanceHandle,
            viewMatrixManager.provideDistance()
        )


        // The arrays are enabled only for this call and disabled after it, so they do not affect
        // later draws that use the same locations.
        GLES30.glEnableVertexAttribArray(attributes.positionHandle)
        GLES30.glEnableVertexAttribArray(attributes.textureCoordHandle)
        GLES30.glEnableVertexAttribArray(attributes.backgroundTexureCoordHandle)

        // Client-side buffers with stride 0, meaning tightly packed floats.
        GLES30.glVertexAttribPointer(
            attributes.positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        GLES30.glVertexAttribPointer(
            attributes.textureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            iconUvBuffer
        )
        GLES30.glVertexAttribPointer(
            attributes.backgroundTexureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            pinBackgroundUvBuffer
        )
        // Twelve vertices make four triangles: the background and the icon.
        GLES30.glDrawArrays(getDrawMode(), 0, vertexCount)

        GLES30.glDisableVertexAttribArray(attributes.positionHandle)
        GLES30.glDisableVertexAttribArray(attributes.textureCoordHandle)
        GLES30.glDisableVertexAttribArray(attributes.backgroundTexureCoordHandle)
    }

    fun drawName(nameAttributes: PinNameHandleHolder) {
        // There is no vertex-count guard here; a name with no glyphs still draws its six-vertex
        // balloon. showMarkerName is not consulted in this method.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(
            mvpMatrix,
            0,
            viewMatrixManager.getProjectionMatrix(),
            0,
            viewModelMatrix,
            0
        )
        GLES30.glUniformMatrix4fv(
            nameAttributes.viewMatrix,
            1,
            false,
            viewMatrixManager.getViewMatrix(),
            0
        )
        GLES30.glUniformMatrix4fv(nameAttributes.projectionMatrix, 1, false, mvpMatrix, 0)

        GLES30.glUniform4fv(nameAttributes.backgroundColor, 1, nameBackgroundColorFloatArray, 0)
        GLES30.glUniform1f(nameAttributes.depthHandle, ZIndexPriority.ObjectsLayer.value)
        GLES30.glUniform4fv(nameAttributes.textColoHandle, 1, textColorFloatArray, 0)
        GLES30.glUniform1f(
            nameAttributes.cameraDistanceHandle,
            viewMatrixManager.provideDistance()
        )
        // Balloon size in world units; with the defaults the height is 0.045.
        GLES30.glUniform2f(
            nameAttributes.sizeHandle,
            nameBox.width(),
            nameBox.height()
        )



        GLES30.glEnableVertexAttribArray(nameAttributes.positionHandle)
        GLES30.glEnableVertexAttribArray(nameAttributes.textureCoordHandle)
        GLES30.glEnableVertexAttribArray(nameAttributes.backgroundTexureCoordHandle)

        GLES30.glVertexAttribPointer(
            nameAttributes.positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonVertexBuffer
        )
        GLES30.glVertexAttribPointer(
            nameAttributes.textureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonTextUvBuffer
        )
        GLES30.glVertexAttribPointer(
            nameAttributes.backgroundTexureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            nameBalloonBackgroundUvBuffer
        )

        GLES30.glDrawArrays(getDrawMode(), 0, nameVertexCount)

        GLES30.glDisableVertexAttribArray(nameAttributes.positionHandle)
        GLES30.glDisableVertexAttribArray(nameAttributes.textureCoordHandle)
        GLES30.glDisableVertexAttribArray(nameAttributes.backgroundTexureCoordHandle)
    }

    private fun generateCircleGeometry(
        radius: Float,
    ): Pair<FloatBuffer, Int> {
        val r = radius

        // 4 vertices for a quad: (x, y, z)
        val vertices = floatArrayOf(
            -r, +r, 0f,
            -r, -r, 0f,
            +r, -r, 0f,
            +r, +r, 0f,
        )

        // Create FloatBuffer
        val byteBuffer = ByteBuffer
            .allocateDirect(vertices.size * 4)
            .order(ByteOrder.nativeOrder())
        val buffer = byteBuffer.asFloatBuffer()
        buffer.put(vertices)
        buffer.position(0)

        return Pair(buffer, 4)
    }

    fun drawCircle(
        circleHandles: PinCircleHandleHolder,
        circleProgramId: Int,
    ) {
        // Uses local matrices rather than the shared fields, unlike draw and drawName.
        if (circleVertexBuffer == null) return

        val mvMatrix = FloatArray(16)
        Matrix.multiplyMM(mvMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)

        val mvpMatrix = FloatArray(16)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, mvMatrix, 0)

        // Switches to the circle program and leaves it bound, so the caller must reselect its own
        // program before calling draw or drawName again.
        GLES30.glUseProgram(circleProgramId)

        GLES30.glUniformMatrix4fv(circleHandles.mvpMatrixHandle, 1, false, mvpMatrix, 0)
        GLES30.glUniform4fv(circleHandles.fillColorHandle, 1, pinCircleMainColor, 0)
        GLES30.glUniform4fv(circleHandles.borderColorHandle, 1, circleFillColorFloatArray, 0)
        GLES30.glUniform1f(
            circleHandles.radiusCorrectionHandle, (radius.takeIf { it >= 1.0 } ?: 1.0).toFloat()
        )
        GLES30.glUniform1f(circleHandles.depthHandle, ZIndexPriority.ObjectsLayer.value)

        // Enable position and texture coordinate attributes
        GLES30.glEnableVertexAttribArray(circleHandles.positionHandle)
        GLES30.glEnableVertexAttribArray(circleHandles.textureCoordHandle)

        GLES30.glVertexAttribPointer(
            circleHandles.positionHandle,
            3,
            GLES30.GL_FLOAT,
            false,
            0,
            circleVertexBuffer
        )
        GLES30.glVertexAttribPointer(
            circleHandles.textureCoordHandle,
            2,
            GLES30.GL_FLOAT,
            false,
            0,
            texCircleCoordBuffer.toFloatBuffer()
        )

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_FAN, 0, circleVertexCount)

        GLES30.glDisableVertexAttribArray(circleHandles.positionHandle)
        GLES30.glDisableVertexAttribArray(circleHandles.textureCoordHandle)
    }

    private companion object {
        // --- Geometry (pin body + circle geometry)
        const val PIN_HEIGHT = 0.1f

        // Ratio of pin height to pin width.
        const val GEOM_WIDTH_TO_HEIGHT_RATIO = 1.37f
        // Horizontal inset of the icon area, expressed as fraction of pin width.
        const val GEOM_CIRCLE_RADIUS_RATIO = 0.25f
        // Vertical offset of the icon area from the pin top, expressed as fraction of pin height.
        const val GEOM_TOP_PLANE_OFFSET_RATIO = 0.15f
        // Vertical offset of the "bottom plane", expressed as fraction of pin height.
        const val GEOM_BOTTOM_PLANE_OFFSET_RATIO = 0.43f

        // --- Name label balloon geometry
        // Name label height expressed as ratio of pin height.
        const val PIN_NAME_HEIGHT_RATIO = 0.45f
        // Padding around label text inside the balloon (world units).
        const val NAME_X_PAD = 0.025f
        /**
         * Vertical padding above and below the text, in world units.
         */
        const val NAME_Y_PAD = 0.015f
        // Helps to visually center the text inside the balloon.
        const val FONT_BASELINE_RATIO = 0.25f
        // Fine tune for vertical alignment of glyph quads.
        const val BASELINE_CORRECTION_RATIO = 0.03f

        /**
         * Maximum characters kept from the name before "..." is appended.
         */
        const val PIN_NAME_LIMIT = 10

        // --- Vertex/UV formats
        const val COORDINATES_PER_VERTEX = 3
        const val POINTS_PER_SQUARE = 6
        /**
         * Two triangles per quad make six vertices, which need twelve UV floats.
         */
        const val IMAGE_VALUES_COUNT = POINTS_PER_SQUARE * 2
    }
}
