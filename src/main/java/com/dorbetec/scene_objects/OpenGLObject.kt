package com.dorbetec.scene_objects

import java.nio.FloatBuffer

abstract class OpenGLObject {
    // Number of coordinates per vertex
    companion object {
        const val COORDS_PER_VERTEX = 3 // x, y, z
    }
    // Declare vertex and index buffers
    protected var vertexBuffer: FloatBuffer = FloatBuffer.allocate(0)

    protected var color = floatArrayOf(1f, 1f, 1f, 1.0f)

    /**
     * Three floats of four bytes each give a 12-byte stride.
     */
    protected val vertexStride: Int = COORDS_PER_VERTEX * 4 // 4 bytes per float

    abstract fun getVerticesCount(): Int

    protected var program: Int = -1

    protected open fun initialize(program: Int){
        this.program = program
    }

    open fun draw(program: Int){
        // -1 marks not initialised. Only the first draw's program is used for initialize.
        if(this.program == -1) {
            initialize(program)
        }
    }
}
