/*
 * Draws a round marker on a flat square quad: the shaders turn each fragment's texture coordinate
 * into a gray disc with a white rim, and they discard the corners outside that disc.
 * loadVertexBuffer scales the quad's corners once into a direct buffer. initialize compiles the
 * shader pair and looks up the depth uniform. On each draw, the ViewMatrixManager's view and
 * projection matrices are combined with the model matrix and the quad goes out as one triangle
 * fan. initialize needs a current GL context, and draw does nothing until loadVertexBuffer has
 * run.
 */
package com.dorbetec.scene_objects.custom

import android.opengl.GLES30
import android.opengl.Matrix
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import com.dorbetec.util.toFloatArray
import com.dorbetec.util.toFloatBuffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Vertex shader: uProjectionMatrix receives the full projection × view × model product built in
 * draw, and texture coordinates pass through unchanged.
 */
val vertexShaderUserPoint =  """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 v_TexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    v_TexCoord  = aTexCoord;
}"""

/**
 * uv is centered, so length(uv) is the distance from the quad's middle, 0.5 at the edge midpoints.
 * circle1 masks the outer disc and circle2 the inner one; their difference is the white rim and
 * circle2 alone is the 0.2 gray fill. Alpha follows circle1, so fragments outside the disc are
 * discarded and write neither color nor depth, while every kept fragment writes uDepth instead of
 * its interpolated depth.
 */
val fragmentShaderUserPoint = """#version 300 es
precision mediump float;

uniform float uDepth;

in vec2 v_TexCoord;
out vec4 outColor;

void main() {
    vec2 uv = v_TexCoord - 0.5;

    float circle1 = smoothstep(0.5, 0.49, length(uv));
    float circle2 = smoothstep(0.44, 0.43, length(uv));

    vec3 circleColor = vec3(0.2);
    vec3 strokeColor = vec3(1.0);
    vec3 col = strokeColor * (circle1 - circle2) + circleColor * circle2;
    vec4 color = vec4(col, circle1);
    if (color.a < 0.01) discard;
    outColor = color;
    gl_FragDepth = uDepth;
}"""

class UserPoint(
    private val viewMatrixManager: ViewMatrixManager
): OpenGL3DTransformObject(viewMatrixManager) {

    /**
     * Corners are listed in fan order: top-left, bottom-left, bottom-right, top-right. A fan from
     * the first corner therefore covers the square with two triangles.
     */
    private val userPointCoords = floatArrayOf(
        -0.4f,  0.4f, 0.0f,
        -0.4f, -0.4f, 0.0f,
        0.4f, -0.4f, 0.0f,
        0.4f,  0.4f, 0.0f,
    )

    /**
     * Pairs with the corners in the same order, so (0,0) lands on the bottom-left corner and the
     * shader's centered uv is (0,0) at the quad's middle.
     */
    private var texCoordBuffer = listOf(
        0.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 0.0f,
        1.0f, 1.0f
    )

    /**
     * Set only by loadVertexBuffer; draw returns early while it is false, because vertexBuffer
     * does not yet hold this quad.
     */
    private var wasInitied = false

    // Location of the "uDepth" uniform, -1 until initialized
    private var depthHandle : Int = -1

    override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLE_FAN
    }

    override fun getVerticesCount(): Int {
        // 12 floats at three components per corner gives 4 vertices.
        return userPointCoords.size / 3
    }

    /**
     * Every coordinate, including z (always 0), is multiplied by fieldScale; with 2.0 the square
     * spans -0.8 to 0.8. Rewinding the buffer to 0 lets GL read from the first corner, and calling
     * this again replaces the buffer.
     */
    fun loadVertexBuffer(fieldScale: Float) {
        color = Color.Black.toFloatArray()
        val bb = ByteBuffer.allocateDirect(userPointCoords.size * 4) // 4 bytes per float
        bb.order(ByteOrder.nativeOrder()) // use the device hardware's native byte order
        val buffer = bb.asFloatBuffer()
        buffer.put(
            userPointCoords
                .map { it * fieldScale }
                .toFloatArray()
        )
        buffer.position(0)

        vertexBuffer = buffer

        wasInitied = true
    }

    /**
     * Must run with a current GL context and before draw, since draw relies on program and
     * depthHandle.
     */
    fun initialize() {
        program = createAndLinkProgram(
            vertexShaderUserPoint,
            fragmentShaderUserPoint
        )
        depthHandle = GLES30.glGetUniformLocation(program, "uDepth")
        super.initialize(program)
    }

    /**
     * Binds this object's program first, because the overload below only sets attributes and
     * uniforms on whatever program is current.
     */
    fun draw() {
        GLES30.glUseProgram(program)
        draw(program)
    }

    override fun draw(program: Int) {
        if(getVerticesCount() == 0 || !wasInitied) {
            return
        }
        // First viewModelMatrix = view × model, then mvp = projection × viewModelMatrix, so the
        // model transform applies first and the projection last.
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        val textureCoordIndex = GLES30.glGetAttribLocation(program, "aTexCoord")

        GLES30.glEnableVertexAttribArray(positionHandle)
        GLES30.glEnableVertexAttribArray(textureCoordIndex)

        // Prepare the triangle coordinate data
        GLES30.glVertexAttribPointer(positionHandle, 3, GLES30.GL_FLOAT, false, 12, vertexBuffer)

        // The position stride of 12 above is three 4-byte floats; stride 0 here means tightly
        // packed pairs. A new direct buffer is built from the list on every draw.
        GLES30.glVertexAttribPointer(textureCoordIndex, 2, GLES30.GL_FLOAT, false, 0, texCoordBuffer.toFloatBuffer())

        // Every kept fragment of the marker gets this one depth, just below the UserLocationLayer
        // value, whatever the quad's position in view space.
        GLES30.glUniform1f(depthHandle, ZIndexPriority.UserLocationLayer.value - 0.01f)


        val mProjectionMatrix = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(mProjectionMatrix, 1, false, mvpMatrix, 0)

        // Draws the 4 fan vertices, then disables both attribute arrays so later draws with other
        // programs do not inherit them.
        GLES30.glDrawArrays(getDrawMode(), 0, getVerticesCount())
        GLES30.glDisableVertexAttribArray(positionHandle)
        GLES30.glDisableVertexAttribArray(textureCoordIndex)
    }
}
