/*
 * Draws an upright textured marker quad with its own shader program and writes a fixed depth value
 * for every visible fragment. loadVertexBuffer scales the template rectangle by the field scale
 * and fills the vertex and texture-coordinate buffers. initialize, or initializeWithBitmap,
 * compiles the program, looks up uDepth and uploads the bitmap, so it needs a current GL context.
 * draw does nothing until loadVertexBuffer has run and the program is not -1. It then binds its
 * own program, and customDraw supplies texture coordinates, texture unit 0 and the depth before
 * the base class draws.
 */
package com.dorbetec.scene_objects.custom

import android.graphics.Bitmap
import android.opengl.GLES30
import android.opengl.GLUtils
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.core.ZIndexPriority
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.OpenGL3DTransformObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class UserMark(viewMatrixManager: ViewMatrixManager) : OpenGL3DTransformObject(viewMatrixManager) {
    /**
     * Corners in fan order TL, BL, BR, TR. The quad spans x -1.5..1.5 and y -0.35..3.65, so the
     * origin sits near its bottom; with fieldScale 0.01 it becomes 0.03 wide and 0.04 tall.
     */
    private val userMarkCoords = floatArrayOf(
        -1.5f,  3.65f, 0.0f,
        -1.5f, -0.35f, 0.0f,
        1.5f, -0.35f, 0.0f,
        1.5f,  3.65f, 0.0f
    )

    private var isInited = false
    private var textureBuffer: FloatBuffer? = null

    private var textureId = 0
    private var textureAspectRatio = 1f

    private var depthHandle = -1

    /**
     * Same corner order as userMarkCoords, with v = 0 at the two top corners and 1 at the two
     * bottom ones.
     */
    private val texCoords = floatArrayOf(
        0f, 0f,
        0f, 1f,
        1f, 1f,
        1f, 0f,
    )

    public override fun getDrawMode(): Int {
        return GLES30.GL_TRIANGLE_FAN
    }

    fun loadVertexBuffer(fieldScale: Float) {
        color = floatArrayOf(0.85f, 0.85f, 0.85f, 1f)

        // Загрузка вершин метки
        val vbb = ByteBuffer.allocateDirect(userMarkCoords.size * 4)
        vbb.order(ByteOrder.nativeOrder())

        val buffer = vbb.asFloatBuffer()
        // Every component is scaled; z is 0, so it stays 0.
        buffer.put(userMarkCoords.map { it * fieldScale }.toFloatArray())
        buffer.position(0)

        vertexBuffer = buffer

        setTextureBuffer()

        // draw checks this flag, so it is set only after both buffers exist.
        isInited = true
    }

    private fun setTextureBuffer() {
        val texBB = ByteBuffer.allocateDirect(texCoords.size * 4).apply { order(ByteOrder.nativeOrder()) }
        val texBuf = texBB.asFloatBuffer().apply {
            put(texCoords)
            position(0)
        }
        textureBuffer = texBuf
    }

    fun initializeWithBitmap(userBitmap: Bitmap) {
        initialize()
        loadTexture(userBitmap)
    }

    fun initialize() {
        program = createAndLinkProgram(
            vertexShaderCode,
            fragmentShaderCode
        )

        // The result is -1 if the linked program has no active uDepth; GL ignores glUniform1f on
        // location -1.
        depthHandle = GLES30.glGetUniformLocation(program, "uDepth")

        super.initialize(program)
    }

    /**
     * The program argument is ignored; drawing always uses this marker's own program.
     */
    override fun draw(program: Int) {
        // Рисуем только своей программой и после загрузки буферов
        if (this.program != -1 && isInited) {
            GLES30.glUseProgram(this.program)
            super.draw(this.program)
        }
    }

    override fun customDraw(program: Int) {
        // Looked up on every draw by name, so the name must match the vertex shader's input.
        val iTextureCoordLocation = GLES30.glGetAttribLocation(program, "aTexCoord")
        GLES30.glEnableVertexAttribArray(iTextureCoordLocation)
        GLES30.glVertexAttribPointer(iTextureCoordLocation, 2, GLES30.GL_FLOAT, false, 0, textureBuffer)

        // Активируем текстуру и привязываем к юниформу
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)

        val iTextureLocation = GLES30.glGetUniformLocation(program, "uTexture")
        // Points the sampler at unit 0, the unit activated above.
        GLES30.glUniform1i(iTextureLocation, 0)

        GLES30.glUniform1f(depthHandle, ZIndexPriority.UserLocationLayer.value)
    }

    override fun getVerticesCount(): Int {
        // Twelve floats give four vertices, which the fan turns into two triangles.
        return userMarkCoords.size / 3
    }

    /**
     * Linear filtering without mipmaps. The texture is unbound at the end so later texture calls
     * do not change it. A 200×100 bitmap gives an aspect ratio of 2.
     */
    fun loadTexture(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        textureId = textures[0]
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR)
        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
        textureAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }

}

/**
 * The single matrix uniform is the only transform applied to vPosition.
 */
private val vertexShaderCode = """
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
 * Fragments outside the 0..1 texture range, or with alpha below 0.01, are discarded, so they
 * neither draw nor write depth. The rest output the texture colour unchanged, with uDepth as their
 * depth.
 */
private val fragmentShaderCode = """
        #version 300 es
        precision mediump float;

        uniform sampler2D uTexture;
        uniform float uDepth;

        in vec2 vTexCoord;
        out vec4 outColor;

        void main() {
            if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 ||
                vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
                discard;
            }

            vec4 tex = texture(uTexture, vTexCoord);

            if (tex.a < 0.01) {
                discard;
            }

            outColor = tex;
            gl_FragDepth = uDepth;
        }
    """.trimIndent()
