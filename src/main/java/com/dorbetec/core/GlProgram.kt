package com.dorbetec.core

import android.opengl.GLES30
import android.util.Log

private const val TAG = "GlProgram"

/**
 * Compiles both shaders and links them into a program, returning its id. A shader that fails to
 * compile, or a program that fails to link, is logged with its info log and 0 is returned.
 */
fun createAndLinkProgram(vertexShaderCode: String, fragmentShaderCode: String): Int {
    val vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode)
    val fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode)
    if (vertexShader == 0 || fragmentShader == 0) {
        if (vertexShader != 0) GLES30.glDeleteShader(vertexShader)
        if (fragmentShader != 0) GLES30.glDeleteShader(fragmentShader)
        return 0
    }

    val program = GLES30.glCreateProgram()
    GLES30.glAttachShader(program, vertexShader)
    GLES30.glAttachShader(program, fragmentShader)
    GLES30.glLinkProgram(program)
    // Once linked, the program keeps what it needs; the shader objects can go.
    GLES30.glDeleteShader(vertexShader)
    GLES30.glDeleteShader(fragmentShader)

    val status = IntArray(1)
    GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, status, 0)
    if (status[0] == 0) {
        Log.e(TAG, "Program link failed: " + GLES30.glGetProgramInfoLog(program))
        GLES30.glDeleteProgram(program)
        return 0
    }
    return program
}

private fun compileShader(type: Int, code: String): Int {
    val shader = GLES30.glCreateShader(type)
    GLES30.glShaderSource(shader, code)
    GLES30.glCompileShader(shader)
    val status = IntArray(1)
    GLES30.glGetShaderiv(shader, GLES30.GL_COMPILE_STATUS, status, 0)
    if (status[0] == 0) {
        Log.e(TAG, "Shader compile failed: " + GLES30.glGetShaderInfoLog(shader))
        GLES30.glDeleteShader(shader)
        return 0
    }
    return shader
}
