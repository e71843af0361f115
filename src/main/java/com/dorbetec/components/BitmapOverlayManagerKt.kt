/*
 * Holds the GLSL ES 3.00 shader sources that BitmapOverlayManager links into its overlay program.
 */
@file:JvmName("BitmapOverlayManagerKt")

package com.dorbetec.components

internal val vertexTextureShaderCode = """#version 300 es
precision mediump float;

uniform mat4 uProjectionMatrix;

in vec4 vPosition;
in vec2 aTexCoord;      

out vec2 vTexCoord;     

void main() {
    gl_Position = uProjectionMatrix * vPosition;
    vTexCoord = aTexCoord;
}"""

/**
 * Fragments with texture coordinates outside 0..1 are fully transparent. With uColorFlag nonzero,
 * the texture only acts as a mask: a texel alpha of 0.2 gives step(0.3, 0.2) = 0, so alpha 0,
 * while an alpha of 0.5 gives uColor at uColor.a. Every fragment gets the same fixed depth.
 */
internal val fragmentTextureShaderCode = """#version 300 es
precision mediump float;

in vec2 vTexCoord;

uniform sampler2D uTexture;
uniform vec4 uColor;
uniform float uColorFlag;

out vec4 outColor;      

void main() {
    if (vTexCoord.x < 0.0 || vTexCoord.x > 1.0 || vTexCoord.y < 0.0 || vTexCoord.y > 1.0) {
        outColor = vec4(0.0, 0.0, 0.0, 0.0);
    } else {
        vec4 textureColor = texture(uTexture, vTexCoord);

        if (uColorFlag != 0.0) {
            outColor = vec4(uColor.rgb, uColor.a * step(0.3, textureColor.a));
        } else {
            outColor = textureColor;
        }
    }

    gl_FragDepth = 0.00058;
}"""
