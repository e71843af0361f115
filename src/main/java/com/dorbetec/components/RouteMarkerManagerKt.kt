/*
 * GLSL ES 3.0 sources for the marker programs: one billboard vertex shader shared by both
 * programs, plus two fragment shaders. One fragment shader tints the font atlas for labels, and
 * the other draws a rounded bubble with a tail. Both write uDepth to gl_FragDepth, giving a whole
 * quad a single depth.
 */
@file:JvmName("RouteMarkerManagerKt")

package com.dorbetec.components

// Define a billboard shader that always faces the camera
val vertexBillboardShader = """
    #version 300 es
    precision mediump float;

    uniform mat4 uProjectionMatrix;
    uniform mat4 uViewMatrix;
    uniform float uCameraDistance;

    in vec4 vPosition;      
    in vec2 aTexCoord;

    out vec2 v_TexCoord;

    void main() {
        vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
        vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

        vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;

        vec4 finalPos = vec4(billboardPos, 1.0);

        gl_Position = uProjectionMatrix * finalPos;
        v_TexCoord  = aTexCoord;
    }
""".trimIndent()

/**
 * The texel is multiplied channel-wise by uTextColor, so the atlas supplies glyph shape and
 * coverage while the uniform sets colour and opacity.
 */
val fragmentTextShaderCode = """
    #version 300 es
    precision mediump float;

    uniform sampler2D uTexture;
    uniform vec4 uTextColor;
    uniform float uDepth;

    in vec2 v_TexCoord;          
    out vec4 outColor;          

    void main() {
        vec4 sampled = texture(uTexture, v_TexCoord);
        outColor = sampled * uTextColor;
        gl_FragDepth = uDepth;
    }
""".trimIndent()


/**
 * Box returns a signed distance, negative inside; with ratio 2 at the centre, position is (-0.8,
 * -0.3), giving -0.3 - 0.2 = -0.5, fully opaque. Tail adds a pointed shape centred 0.48 below the
 * middle.
 */
val fragmentBubbleBgShaderCode = """
    #version 300 es
    precision mediump float;

    uniform vec4 uColor;
    uniform vec2 uResolution;
    uniform float uDepth;

    in vec2 v_TexCoord;
    out vec4 outColor;

    float Box(vec2 position, vec2 halfSize, float cornerRadius) {
        position = abs(position) - halfSize + cornerRadius;
        return length(max(position, 0.0)) +
               min(max(position.x, position.y), 0.0) - cornerRadius;
    }

    float Tail(vec2 uv) {
        float distance = abs(uv.x) + length(uv.y);
        return smoothstep(0.1, 0.08, distance);
    }

    void main() {
        vec2 uv = v_TexCoord - 0.5;
        float ratio = uResolution.x / uResolution.y;
        uv.x *= ratio;

        float roundedBoxMask = Box(uv, vec2(0.5 * ratio, 0.5), 0.2);

        float tail = Tail((uv + vec2(0.0, 0.48)) * vec2(0.75, 0.75));

        float a = mix(0.0, 1.0, smoothstep(0.0, -0.02, roundedBoxMask) + tail);

        outColor = vec4(uColor.rgb, a);
        gl_FragDepth = uDepth;
    }
""".trimIndent()
