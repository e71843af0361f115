/*
 * GLSL ES 3.0 line shaders: vertices are multiplied by uProjectionMatrix, and fragments output the
 * vColor uniform and write uDepth as their depth.
 */
@file:JvmName("LinesManagerKt")

package com.dorbetec.components

val lineVertexShaderCode =
    """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
}"""

val lineFragmentShaderCode =
    """#version 300 es
precision mediump float;

uniform vec4 vColor;
uniform float uDepth;

out vec4 outColor;

void main() {
    outColor = vColor;
    gl_FragDepth = uDepth;
}"""
