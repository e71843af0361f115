/*
 * GLSL ES 3.00 sources for flat polygons: the vertex stage projects positions by
 * uProjectionMatrix, and the fragment stage paints one uniform colour.
 */
@file:JvmName("PolygonsManagerKt")

package com.dorbetec.components

val polygonVertexShaderCode =
    """
    #version 300 es
    precision mediump float;
    
    uniform mat4 uProjectionMatrix;

    in vec4 vPosition;
    
    void main() {
        gl_Position = uProjectionMatrix * vPosition;
    }
    """.trimIndent()

/**
 * Writing gl_FragDepth replaces the rasterized depth with the uDepth uniform.
 */
val polygonFragmentShaderCode =
    """
    #version 300 es
    precision mediump float;
    
    uniform vec4 vColor;
    uniform float uDepth;
    
    out vec4 outColor; // вместо gl_FragColor
    
    void main() {
        outColor = vColor;
        gl_FragDepth = uDepth; // вместо gl_FragDepthEXT
    }
    """.trimIndent()
