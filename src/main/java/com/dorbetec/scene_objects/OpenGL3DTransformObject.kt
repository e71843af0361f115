package com.dorbetec.scene_objects

import android.opengl.GLES30
import android.opengl.Matrix
import com.dorbetec.components.ViewMatrixManager

abstract class OpenGL3DTransformObject(private val viewMatrixManager: ViewMatrixManager) : OpenGLObject() {
    protected val modelMatrix = FloatArray(16)

    protected val mvpMatrix = FloatArray(16)
    protected val viewModelMatrix = FloatArray(16)

    protected var positionHandle: Int = -1
    protected var colorHandle: Int = -1

    var currentPosition: Pair<Double, Double> = Pair(0.0, 0.0)
        protected set
    var currentModelPosition: Pair<Double, Double> = Pair(0.0, 0.0)
        protected set

    /**
     * Identity means drawing before changePosition renders the vertices where they are.
     */
    init {
        Matrix.setIdentityM(modelMatrix, 0)
    }

    internal open fun updateViewMatrix(){

    }

    /**
     * Only currentPosition is updated; currentModelPosition is not touched here. Rotation is in
     * degrees, as rotateM expects.
     */
    fun changePosition(newPosition: Pair<Double, Double>, newRotation: Float) {
        // Reset to identity matrix
        Matrix.setIdentityM(modelMatrix, 0)
        currentPosition = newPosition

        // Translate to the new position, then rotate around the Z axis
        Matrix.translateM(modelMatrix, 0, newPosition.first.toFloat(), newPosition.second.toFloat(), 0f)

        // translateM post-multiplies, so vertices are rotated about their own origin first and
        // then moved to newPosition.
        Matrix.rotateM(modelMatrix, 0, newRotation, 0f, 0f, 1f)
    }

    open fun customDraw(program: Int) {
    }


    /**
     * A handle is -1 when the shader lacks that name.
     */
    override fun initialize(program: Int) {
        super.initialize(program)
        GLES30.glUseProgram(program)
        // get handle to vertex shader's vPosition member
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition")
        // get handle to fragment shader's vColor member
        colorHandle = GLES30.glGetUniformLocation(program, "vColor")
    }

    override fun draw(program: Int) {
        super.draw(program)

        // Returns before any GL call, so empty objects issue no draw.
        if(getVerticesCount() == 0) {
            return
        }

        // Combine VP * M
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrixManager.getViewMatrix(), 0, modelMatrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrixManager.getProjectionMatrix(), 0, viewModelMatrix, 0)

        // Enable a handle to the triangle vertices
        GLES30.glEnableVertexAttribArray(positionHandle)

        // Runs before color is uploaded, so a subclass can change color here and it still takes
        // effect.
        customDraw(program)

        // Prepare the triangle coordinate data
        GLES30.glVertexAttribPointer(
            positionHandle, 3,
            GLES30.GL_FLOAT, false,
            vertexStride, vertexBuffer
        )

        // Set color for drawing the triangle
        GLES30.glUniform4fv(colorHandle, 1, color, 0)

        // The shader must declare the combined matrix under the name uProjectionMatrix.
        val matrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        GLES30.glUniformMatrix4fv(matrixHandle, 1, false, mvpMatrix, 0)

        // Draw the model
        GLES30.glDrawArrays(getDrawMode(), 0, getVerticesCount())

        // Disable vertex array
        GLES30.glDisableVertexAttribArray(positionHandle)
    }

    abstract fun getDrawMode(): Int
}
