/*
 * Holds GLSL ES 3.0 sources in two pairs. vertexShaderCode with fragmentShaderCode fills geometry
 * with the vColor uniform at a fixed depth of 0.2. vertexTextureShaderCode with
 * fragmentTextureShaderCode samples uTexture.
 */
package com.dorbetec.shaders

val fragmentShaderCode =
    """#version 300 es
precision mediump float;

uniform vec4 vColor;

out vec4 outColor;

void main() {
    outColor = vColor;
    gl_FragDepth = 0.2;
}"""

val fragmentTextureShaderCode =
    """#version 300 es
precision mediump float;

uniform sampler2D uTexture;

in vec2 vTexCoord;
out vec4 outColor;

void main() {
    if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 ||
        vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
        outColor = vec4(0.0, 0.0, 0.0, 0.0);
    } else {
        outColor = texture(uTexture, vTexCoord);
    }
}"""

val vertexShaderCode =
    """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
}"""

/**
 * The texture x coordinate is multiplied by uAspectRatio; with a ratio of 2, x = 0.75 becomes 1.5,
 * which the textured fragment shader outputs as transparent.
 */
val vertexTextureShaderCode =
    """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;
uniform float uAspectRatio;

in vec4 vPosition;
in vec2 aTexCoord;

out vec2 vTexCoord;

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord   = vec2(aTexCoord.x * uAspectRatio, aTexCoord.y);
}"""
