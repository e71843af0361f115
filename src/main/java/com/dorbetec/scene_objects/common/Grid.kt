/*
 * Draws a background grid procedurally: a fixed two-triangle quad is rendered and the fragment
 * shader decides for each pixel whether it lies on a main line or a fainter sub-line.
 * setFieldScale and setZoomFactor derive a rounded grid spacing from scale, zoom, viewport height
 * and target pixels per line, then report it through onGridCellSizeChanged. setFieldOffset shifts
 * the grid. These setters only update fields that draw later uploads as uniforms. initProgram must
 * run with a GL context current before draw, which does nothing while gridProgram is still -1.
 */
package com.dorbetec.scene_objects.common

import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.MapInteraction
import com.dorbetec.util.toFloatBuffer
import java.nio.FloatBuffer
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin

open class Grid(
    private val viewMatrixManager: ViewMatrixManager,
    color: Color,
) : MapInteraction {

    private val modelMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)
    private val viewModelMatrix = FloatArray(16)
    private var colorHandle = -1

    private val lookAtPoint = FloatArray(3).apply {
        for (i in 0..2) {
            this[i] = 0f
        }
    }
    private val cameraPosition = FloatArray(3).apply {
        for (i in 0..2) {
            this[i] = 0f
        }
    }
    private val viewMatrix = FloatArray(16)

    private val gridColor = floatArrayOf(color.red, color.green, color.blue, color.alpha)

    private var gridProgram = -1

    private var fieldScale = 1.0f

    private var zoomFactor = 1.0f

    /**
     * World distance between main grid lines, always a power of ten times 1, 2 or 5.
     */
    var gridSpacing = 1.0f
        private set

    /**
     * Target screen distance between main lines, and it can be replaced through setFieldScale.
     */
    private var desiredPixelsPerGridLine = 50f

    private var gridOffset = Pair(0f, 0f)

    private var currentPosition = Pair(0f, 0f)

    var viewportWidth: Int = 0

    private var viewportHeight: Int = 0

    private var fieldOffsetX = 0f
    private var fieldOffsetY = 0f
    private var rotation = 0f

    /**
     * Two triangles covering -2..2 in x and y at z 0, and the UVs below map that square to 0..1 so
     * the shader can recover these coordinates.
     */
    private val rectangleVertices = listOf(
        -2f, 2f, 0f,  2f, 2f, 0f, -2f,-2f, 0f,
        2f, 2f, 0f, 2f,-2f,  0f, -2f,-2f, 0f
    )
    private val rectangleUVCoords = listOf(
        0f, 1f,  1f, 1f,  0f, 0f,
        1f, 1f,  1f, 0f,  0f, 0f
    )

    private val vertexGridBuffer: FloatBuffer = rectangleVertices.toFloatBuffer()
    private val textureGridBuffer: FloatBuffer = rectangleUVCoords.toFloatBuffer()

    // Handle
    private var fieldScaleHandle = -1
    private var fieldOffsetHandle = -1
    private var gridSpacingHandle = -1
    private var rotationHandle = -1
    private var positionHandle = -1
    private var texCoordHandle = -1
    private var mvpMatrixHandle = -1
    private var depthHandle = -1

    override val firstTriangle: MutableList<Float> = mutableListOf()

    /**
     * Called with the grid spacing and the pixel size of one cell every time setZoomFactor runs.
     */
    var onGridCellSizeChanged: ((Float, Float) -> Unit)? = null

    /**
     * Compiles the grid program and stores all attribute and uniform locations once, so that draw
     * can upload values without any lookups.
     */
    fun initProgram() {
        Matrix.setIdentityM(modelMatrix, 0)

        // Grid shader program and its uniform/attribute locations
        gridProgram = createAndLinkProgram(vertexShader, fragmentShader)
        fieldScaleHandle = GLES30.glGetUniformLocation(gridProgram, "uFieldScale")
        fieldOffsetHandle = GLES30.glGetUniformLocation(gridProgram, "uFieldOffset")
        gridSpacingHandle = GLES30.glGetUniformLocation(gridProgram, "uGridSpacing")
        rotationHandle = GLES30.glGetUniformLocation(gridProgram, "uRotation")
        positionHandle = GLES30.glGetAttribLocation(gridProgram, "vPosition")
        texCoordHandle = GLES30.glGetAttribLocation(gridProgram, "aTexCoord")
        mvpMatrixHandle = GLES30.glGetUniformLocation(gridProgram, "uProjectionMatrix")
        colorHandle = GLES30.glGetUniformLocation(gridProgram, "uMainGridColor")
        depthHandle = GLES30.glGetUniformLocation(gridProgram, "uDepth")

        setFirstTriangle(rectangleVertices.map { it.toDouble() })
    }

    fun setFieldScale(
        scale: Float,
        viewportHeight: Int,
        viewportWidth: Int,
        desiredPixelsPerGridLine: Float? = null,
        onFieldGridCalculated: ((min: Float, max: Float) -> Unit)? = null
    ) {
        fieldScale = scale
        this.viewportHeight = viewportHeight
        this.viewportWidth = viewportWidth
        desiredPixelsPerGridLine?.let {
            this.desiredPixelsPerGridLine = it
        }
        // Recomputes spacing and offset for the new scale at the current zoom.
        setZoomFactor(zoomFactor)

        updateViewMatrix()
        // Reports the zoom factors at which the spacing would be MIN_ZOOM_METERS and
        // MAX_ZOOM_METERS. With scale 0.5, height 800 and 50 px, the maximum is 200 * 0.5 * 400 /
        // 50 = 800.
        onFieldGridCalculated?.invoke(
            calculateZoomFactor(
                fieldScale,
                viewportHeight,
                this@Grid.desiredPixelsPerGridLine,
                MIN_ZOOM_METERS
            ),
            calculateZoomFactor(
                fieldScale,
                viewportHeight,
                this@Grid.desiredPixelsPerGridLine,
                MAX_ZOOM_METERS
            )
        )
    }

    /**
     * factor must be nonzero, because a zero factor gives an infinite effective scale, a desired
     * spacing of zero, and log10 of zero in roundToNiceNumber.
     */
    fun setZoomFactor(factor: Float) {
        zoomFactor = factor
        gridSpacing =
            calculateGridSpacing(fieldScale / factor, viewportHeight, desiredPixelsPerGridLine)
        calculateOffset()
        calculateCellPixelSize()
    }

    private fun calculateCellPixelSize() {
        // For example, scale 0.5, zoom 1, height 800 and spacing 0.2 give 0.5 * 200 * 0.2 = 20.
        val cellPixelSize = fieldScale / zoomFactor * (viewportHeight / 4f) * gridSpacing
        onGridCellSizeChanged?.invoke(gridSpacing, cellPixelSize)
    }

    fun setFieldOffset(offsetX: Float, offsetY: Float) {
        gridOffset = offsetX to offsetY
        calculateOffset()
        updateViewMatrix()
    }

    /**
     * Places the camera on the unit circle in the y-z plane at the tilt angle, so that tilt 0
     * gives (0, 0, 1) looking straight down and tilt 30 gives (0, -0.5, 0.866). The rotation angle
     * is not put into the view matrix but is passed to the shader.
     */
    private fun updateViewMatrix() {
        val angleInDegrees = viewMatrixManager.provideTiltAngle()

        val radianAngle = Math.toRadians(angleInDegrees.toDouble())
        val sinAngle = sin(radianAngle).toFloat()
        val cosAngle = cos(radianAngle).toFloat()

        cameraPosition[0] = 0f
        cameraPosition[1] = -sinAngle
        cameraPosition[2] = cosAngle

        lookAtPoint[0] = currentPosition.first
        lookAtPoint[1] = currentPosition.second

        Matrix.setLookAtM(
            viewMatrix, 0,
            cameraPosition[0], cameraPosition[1], cameraPosition[2],
            lookAtPoint[0], lookAtPoint[1], lookAtPoint[2],
            0f, 1f, 0f
        )

        rotation = viewMatrixManager.provideRotationAngle()
    }

    /**
     * Premultiplies by the effective scale so that the shader's subtract-then-divide shifts field
     * coordinates by exactly gridOffset. Offset 3 at scale 0.5 gives -1.5, and the center pixel
     * then maps to (0 + 1.5) / 0.5 = 3.
     */
    private fun calculateOffset() = with(gridOffset) {
        fieldOffsetX = -first * fieldScale / zoomFactor
        fieldOffsetY = -second * fieldScale / zoomFactor
    }

    fun draw() {
        if (gridProgram == -1) return

        // Picks up tilt and rotation changes made through the ViewMatrixManager since the last
        // update.
        if (viewMatrixManager.isDirty()) {
            updateViewMatrix()
        }

        GLES30.glUseProgram(gridProgram)

        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(texCoordHandle)

        // The shader gets scale divided by zoom, the same effective scale that was used for
        // spacing and offset.
        GLES30.glUniform1f(fieldScaleHandle, fieldScale / zoomFactor)
        GLES30.glUniform2f(fieldOffsetHandle, fieldOffsetX, fieldOffsetY)
        GLES30.glUniform1f(gridSpacingHandle, gridSpacing)
        GLES30.glUniform1f(rotationHandle, rotation)
        GLES30.glUniform4fv(colorHandle, 1, gridColor, 0)
        GLES30.glUniform1f(depthHandle, ZIndexPriority.GridLayer.value)

        GLES30.glVertexAttribPointer(
            positionHandle, 3,
            GLES30.GL_FLOAT,
            false, 3 * 4,
            vertexGridBuffer
        )

        // A stride of 0 means the two UV floats are tightly packed.
        GLES30.glVertexAttribPointer(
            texCoordHandle, 2,
            GLES30.GL_FLOAT,
            false, 0,
            textureGridBuffer
        )

        GLES30.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)

        GLES30.glDrawArrays(GLES30.GL_TRIANGLES, 0, getVerticesCount())

        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(texCoordHandle)
    }

    /**
     * 18 coordinates at 3 per vertex give 6 vertices.
     */
    fun getVerticesCount(): Int = rectangleVertices.size / 3

    private fun calculateGridSpacing(
        fieldScale: Float,
        viewportHeight: Int,
        desiredPixelsPerGridLine: Float
    ): Float {
        // Converts the pixel target into world units, where 2 / viewportHeight is the NDC size of
        // one pixel. Scale 0.5, height 800 and 50 px give 100 / 400 = 0.25.
        val desiredGridSpacing = (2f * desiredPixelsPerGridLine) / (fieldScale * viewportHeight)

        return roundToNiceNumber(desiredGridSpacing)
    }

    /**
     * value must be positive for log10. The value 0.25 gives exponent -1 and fraction 2.5, which
     * rounds to 2 and yields 0.2.
     */
    private fun roundToNiceNumber(value: Float): Float {
        val exponent = floor(log10(value.toDouble()).toFloat()).toInt()
        val fraction = value / 10.0.pow(exponent.toDouble())

        val niceFraction = when {
            fraction < 1.5 -> 1.0
            fraction < 3.0 -> 2.0
            fraction < 7.0 -> 5.0
            else -> 10.0
        }

        return (niceFraction * 10.0.pow(exponent.toDouble())).toFloat()
    }

    fun calculateZoomFactor(
        fieldScale: Float,
        viewportHeight: Int,
        desiredPixelsPerGridLine: Float,
        desiredGridSpacing: Float
    ): Float {
        // Gives the zoom factor for a given grid spacing, using the viewportHeight / 2 term from
        // calculateGridSpacing. For example, spacing 1, scale 0.5, height 800 and 50 px give 1 *
        // 0.5 * 400 / 50 = 4.
        return (desiredGridSpacing * fieldScale * (viewportHeight / 2f)) / desiredPixelsPerGridLine
    }

    companion object {
        private const val MIN_ZOOM_METERS = 1f
        private const val MAX_ZOOM_METERS = 200f
    }
}

private val vertexShader = """
#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 vTexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord   = aTexCoord;
}
""".trimIndent()

/**
 * Maps UVs back to the quad's -2..2 coordinates, then applies offset, scale and rotation to reach
 * field space. fract of field / spacing is near 0 just after each line, and five sub-lines per
 * cell are drawn at half alpha unless a main line overrides them.
 */
val fragmentShader = """
#version 300 es
precision highp float;  

uniform float uFieldScale;
uniform vec2 uFieldOffset; // In NDC coordinates
uniform float uGridSpacing;
uniform float uRotation;
uniform vec4 uMainGridColor;
uniform float uDepth;

in vec2 vTexCoord;
out vec4 outColor;

vec2 rotate(vec2 coord, float angleDegrees) {
    float angleRadians = radians(angleDegrees);
    float cosA = cos(angleRadians);
    float sinA = sin(angleRadians);
    mat2 R = mat2(cosA, -sinA, sinA, cosA);
    return R * coord;
}

void main() {
    float subGridAlpha = 0.5;

    vec2 ndc = vTexCoord * 4.0 - 2.0;
    ndc -= uFieldOffset;

    vec2 fieldCoord = ndc / uFieldScale;
    fieldCoord = rotate(fieldCoord, uRotation);

    vec2 cell = fract(fieldCoord / uGridSpacing);
    float lineWidth = 0.02;
    float mainLine = smoothstep(lineWidth, lineWidth - 0.1, cell.x)
                   + smoothstep(lineWidth, lineWidth - 0.1, cell.y);

    float subGridCount = 5.0;
    float subGridSpacing = uGridSpacing / subGridCount;
    vec2 subCell = fract(fieldCoord / subGridSpacing);
    float subLineWidth = lineWidth;
    float subLine = smoothstep(subLineWidth, subLineWidth - 0.1, subCell.x)
                  + smoothstep(subLineWidth, subLineWidth - 0.1, subCell.y);

    vec4 mainGridColor = uMainGridColor;
    vec4 subGridColor  = vec4(mainGridColor.rgb, mainGridColor.a * subGridAlpha);

    vec4 color = vec4(0.0);
    if (subLine > 0.0) {
        color = subGridColor;
    }
    if (mainLine > 0.0) {
        color = mainGridColor;
    }

    outColor = color;
    gl_FragDepth = uDepth;
}
""".trimIndent()
