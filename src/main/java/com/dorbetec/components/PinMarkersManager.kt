/*
 * Manages map pin markers drawn with OpenGL ES 3.0. It builds three shader programs, a mask
 * texture and a font loader, and keeps PinMarker objects under keys the caller supplies.
 * createPinMarker queues markers until initialize has run with a current GL context; initialize
 * then flushes the queue, and later markers are built at once. Each draw() renders every circle
 * first, then every pin with the font texture on unit 0 and the mask on unit 1, and finally one
 * name label with its own program. onUserTap maps a tap back to the key of the first marker hit.
 */
package com.dorbetec.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES30
import android.opengl.GLUtils
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.PinMarker
import com.offmind.dorbetec.R

/**
 * mapStateData is read in two ways: once when a marker is built, and on demand through a lambda
 * each marker keeps. viewMatrixManager is passed unchanged to every marker.
 */
class PinMarkersManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager
) {

    companion object {
        /**
         * Asset names handed to FontTextureLoader in initialize; the .png and .fnt must describe
         * the same font atlas.
         */
        val fontBitmapName = "gl_font.png"
        val fontBitmapFnt = "gl_font.fnt"
    }

    /**
     * Program ids stay 0 until initialize; GL never gives 0 as a linked program name, so 0 means
     * not yet created.
     */
    private var glProgram = 0
    private var nameProgram = 0
    private var circleProgram = 0
    /**
     * Doubles as the initialized flag: createPinMarker queues while it is null, and draw() does
     * nothing while it is null.
     */
    private var fontTextureLoader: FontTextureLoader? = null
    /**
     * mutableMapOf keeps insertion order, so draw order and tap priority follow the order markers
     * were first added. Re-adding a key replaces the value but keeps the key's original position.
     */
    private val pinMarkers = mutableMapOf<Any, PinMarker>()
    // Markers requested before initialize() are kept here until GL resources exist
    private val pendingPinMarkers = mutableListOf<PinMarkerData>()
    /**
     * Placeholder holders until initializeHandles replaces them with real locations from the
     * linked programs.
     */
    private var attributeHandler = PinHandleHolder()
    private var nameAttributeHandler = PinNameHandleHolder()
    private var circleAttributeHandler = PinCircleHandleHolder()

    private var backgroundMasktextureId: Int = -1
    private var backgroundMaskAspectRatio: Float = 1f

    /**
     * Must run with a current GL context, since every step issues GL calls. Programs must be
     * linked before initializeHandles queries them. fontTextureLoader must be set before
     * addPendingMarkers, because building a marker dereferences it.
     */
    fun initialize(context: Context) {
        glProgram = createAndLinkProgram(vertexShader, fragmentShader)
        nameProgram = createAndLinkProgram(vertexNameShader, fragmentNameShader)
        circleProgram = createAndLinkProgram(circleVertexShader, circleFragmentShader)
        fontTextureLoader = FontTextureLoader(context, fontBitmapName, fontBitmapFnt)
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.marker_mask)
        loadBackgroundMask(bitmap)
        initializeHandles(glProgram, nameProgram, circleProgram)
        addPendingMarkers()
    }

    /**
     * Only touches built markers. A key still in the pending queue, or an unknown key, is silently
     * ignored, so a queued marker keeps the showName it was created with.
     */
    fun updatePinMarker(key: Any, showName: Boolean) {
        pinMarkers[key]?.let {
            it.showMarkerName = showName
        }
    }

    fun createPinMarker(
        key: Any,
        position: Pair<Double, Double>,
        radius: Double,
        label: Char,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color
    ) {
        // Before initialize, all arguments are stored as a PinMarkerData and replayed later in the
        // same order. If one key is queued twice, the later entry wins when flushed.
        if (fontTextureLoader == null) {
            pendingPinMarkers.add(
                PinMarkerData(
                    key,
                    position,
                    radius,
                    label,
                    backgroundColor,
                    strokeColor,
                    textColor,
                    showName,
                    name,
                    nameBackgroundColor
                )
            )
        } else {
            addPinMarkerInternally(
                key,
                position,
                radius,
                label,
                backgroundColor,
                strokeColor,
                textColor,
                showName,
                name,
                nameBackgroundColor
            )
        }
    }

    /**
     * Uploads the marker mask once and records its id for draw(), which binds it to unit 1.
     */
    private fun loadBackgroundMask(bitmap: Bitmap) {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        backgroundMasktextureId = textures[0]

        // No mipmaps are generated, so the min filter must be a non-mipmap mode such as LINEAR for
        // the texture to be complete and sample anything.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, backgroundMasktextureId)
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MIN_FILTER,
            GLES30.GL_LINEAR
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MAG_FILTER,
            GLES30.GL_LINEAR
        )
        // Clamping matters because the pin fragment shader samples slightly outside 0..1, down to
        // -0.03 for the inner shape. Clamping repeats edge texels there instead of wrapping to the
        // opposite side.
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_S,
            GLES30.GL_CLAMP_TO_EDGE
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_T,
            GLES30.GL_CLAMP_TO_EDGE
        )

        GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)
        // Unbinding leaves texture unit state neutral for whatever draws next.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

        // Width over height, e.g. a 128x256 mask gives 0.5.
        backgroundMaskAspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
    }

    /**
     * Removes from both stores, so a marker deleted before initialize is not resurrected by the
     * flush.
     */
    fun removePinMarker(key: Any) {
        pinMarkers.remove(key)
        pendingPinMarkers.removeAll { it.key == key }
    }

    private fun addPendingMarkers() {
        pendingPinMarkers.forEach { data ->
            addPinMarkerInternally(
                data.key,
                data.position,
                data.radius,
                data.label,
                data.backgroundColor,
                data.strokeColor,
                data.textColor,
                data.showName,
                data.name,
                data.nameBackgroundColor
            )
        }
        // Cleared after the loop rather than during it, since removing while iterating the list
        // would fail.
        pendingPinMarkers.clear()
    }

    fun draw() {
        if (fontTextureLoader == null) return

        // Circles are drawn for every marker before any pin body, so pins always layer over
        // circles within this pass. Each marker receives the circle program id itself.
        pinMarkers.forEach { (key, marker) ->
            marker.drawCircle(circleAttributeHandler, circleProgram)
        }

        // The program must be current before glUniform1i, because uniforms apply to the program in
        // use.
        GLES30.glUseProgram(glProgram)
        var markerForLabel: PinMarker? = null

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        // Sampler uniforms hold texture unit indices, not texture ids: uTextTexture reads unit 0
        // (font atlas) and uBackgroundTexture reads unit 1 (mask).
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, fontTextureLoader!!.textureId)
        GLES30.glUniform1i(attributeHandler.textTextureHandle, 0)

        GLES30.glActiveTexture(GLES30.GL_TEXTURE1)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, backgroundMasktextureId)
        GLES30.glUniform1i(attributeHandler.backgroundTextureHandle, 1)

        // Only the last marker with a visible name gets its name label drawn
        pinMarkers.forEach { (key, marker) ->
            marker.draw(attributeHandler)
            // Later entries overwrite earlier ones, so the selected label depends on map insertion
            // order.
            if (marker.showMarkerName) {
                markerForLabel = marker
            }
        }

        // The name pass runs last, after all pins, and the font texture remains bound on unit 0
        // from above.
        markerForLabel?.let {
            GLES30.glUseProgram(nameProgram)
            it.drawName(nameAttributeHandler)
        }

    }

    private fun addPinMarkerInternally(
        key: Any,
        position: Pair<Double, Double>,
        radius: Double,
        label: Char,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        showName: Boolean,
        name: String,
        nameBackgroundColor: Color
    ) {

        // Passed as PinMarker's second constructor argument as a zero pair.
        val defaultPair = 0.0 to 0.0
        // fieldScale is a snapshot taken at creation time. The trailing lambda instead lets the
        // marker read the live cameraState whenever it needs it.
        val fieldScale = mapStateData.cameraState.fieldScale

        val pinMarker = PinMarker(
            position,
            defaultPair,
            radius,
            fieldScale,
            fontTextureLoader!!,
            label,
            viewMatrixManager,
            showName,
            name,
            textColor,
            backgroundColor,
            nameBackgroundColor,
            strokeColor
        ) { mapStateData.cameraState }
        // Overwrites any existing marker under the same key.
        pinMarkers[key] = pinMarker
    }

    private fun initializeHandles(glProgram: Int, nameProgram: Int, circleProgram: Int) {
        // Locations are looked up by the names used in the shader sources below. A name the
        // compiler drops as inactive yields -1, which GL ignores when set.
        val vTexCoord = GLES30.glGetAttribLocation(glProgram, "vTexCoord")
        val mvpMatrixHandle = GLES30.glGetUniformLocation(glProgram, "uMVPMatrix")
        val viewMatrixHandle = GLES30.glGetUniformLocation(glProgram, "uViewMatrix")
        val positionHandle = GLES30.glGetAttribLocation(glProgram, "vPosition")
        val textColorHandle = GLES30.glGetUniformLocation(glProgram, "textColor")
        val cameraDistanceHandle = GLES30.glGetUniformLocation(glProgram, "uCameraDistance")
        val depthHandle = GLES30.glGetUniformLocation(glProgram, "uDepth")
        val backgroundColorHandle = GLES30.glGetUniformLocation(glProgram, "backgroundColor")
        val strokeColorHandle = GLES30.glGetUniformLocation(glProgram, "strokeColor")
        val textBoundsHandle = GLES30.glGetUniformLocation(glProgram, "textBounds")
        val textTextureHandle = GLES30.glGetUniformLocation(glProgram, "uTextTexture")
        val backgroundTexCoordHandle = GLES30.glGetAttribLocation(glProgram, "bTexCoord")
        val backgroundTextureHandle = GLES30.glGetUniformLocation(glProgram, "uBackgroundTexture")

        attributeHandler = PinHandleHolder(
            vTexCoord,
            mvpMatrixHandle,
            viewMatrixHandle,
            positionHandle,
            textColorHandle,
            cameraDistanceHandle,
            depthHandle,
            backgroundColorHandle,
            textBoundsHandle,
            textTextureHandle,
            backgroundTextureHandle,
            backgroundTexCoordHandle,
            strokeColorHandle
        )

        // The name program reuses uniform names from the pin program, but locations belong to each
        // program and must be queried separately.
        nameAttributeHandler = PinNameHandleHolder(
            backgroundColor = GLES30.glGetUniformLocation(nameProgram, "backgroundColor"),
            projectionMatrix = GLES30.glGetUniformLocation(nameProgram, "uMVPMatrix"),
            depthHandle = GLES30.glGetUniformLocation(nameProgram, "uDepth"),
            viewMatrix = GLES30.glGetUniformLocation(nameProgram, "uViewMatrix"),
            cameraDistanceHandle = GLES30.glGetUniformLocation(nameProgram, "uCameraDistance"),
            positionHandle = GLES30.glGetAttribLocation(nameProgram, "vPosition"),
            textTextureHandle = GLES30.glGetUniformLocation(nameProgram, "uTextTexture"),
            textureCoordHandle = GLES30.glGetAttribLocation(nameProgram, "vTexCoord"),
            textColoHandle = GLES30.glGetUniformLocation(nameProgram, "textColor"),
            backgroundTexureCoordHandle = GLES30.glGetAttribLocation(nameProgram, "bTexCoord"),
            sizeHandle = GLES30.glGetUniformLocation(nameProgram, "size"),
        )

        // The circle program uses different attribute names (aPosition, aTexCoord) than the other
        // two, matching circleVertexShader.
        circleAttributeHandler = PinCircleHandleHolder(
            positionHandle = GLES30.glGetAttribLocation(circleProgram, "aPosition"),
            mvpMatrixHandle = GLES30.glGetUniformLocation(circleProgram, "uMVPMatrix"),
            fillColorHandle = GLES30.glGetUniformLocation(circleProgram, "uFillColor"),
            borderColorHandle = GLES30.glGetUniformLocation(circleProgram, "uBorderColor"),
            depthHandle = GLES30.glGetUniformLocation(circleProgram, "uDepth"),
            textureCoordHandle = GLES30.glGetAttribLocation(circleProgram, "aTexCoord"),
            radiusCorrectionHandle = GLES30.glGetUniformLocation(circleProgram, "uRadius")
        )
    }

    fun release() {
        fontTextureLoader?.release()
    }

    /**
     * Returns the key of the first marker, in insertion order, whose isMarkerTapped accepts the
     * point, or null if none does. The return inside forEach exits onUserTap itself, because
     * forEach is inline.
     */
    fun onUserTap(tapLocation: Offset) : Any? {
        pinMarkers.forEach { (key, marker) ->
            if (marker.isMarkerTapped(tapLocation)) {
                return key
            }
        }
        return null
    }
}

/**
 * Billboard vertex shader. The view matrix rows hold the camera's right and up axes, so the quad
 * always faces the camera. Multiplying by uCameraDistance offsets the perspective divide, keeping
 * on-screen size about constant. The quad is built around the origin, so placing it in the world
 * depends on uMVPMatrix.
 */
private val vertexShader = """
#version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;  
uniform mat4 uViewMatrix;
uniform float uCameraDistance;

in vec4 vPosition;  
in vec2 vTexCoord;  
in vec2 bTexCoord;  

out vec2 v_TexCoord;
out vec2 v_BackgroundCoord;

void main() {
    vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
    vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

    vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;

    vec4 finalPos = vec4(billboardPos, 1.0);

    gl_Position = uMVPMatrix * finalPos;

    v_TexCoord       = vTexCoord;
    v_BackgroundCoord = bTexCoord;
}
""".trimIndent()

/**
 * The mask is sampled twice. The second sample, at coord*scale+translation, maps 0.5 to 0.5 and 0
 * to -0.03, so it yields the mask shrunk by about 6% horizontally and 4% vertically. Full minus
 * shrunk leaves a rim that keeps the mask's own colour, and the inner area is tinted by
 * backgroundColor. Text is blended over by atlas alpha. Any pixel whose luma is under 0.2 becomes
 * fully transparent. All fragments share the depth uDepth.
 */
private val fragmentShader = """
#version 300 es
precision mediump float;

uniform vec4 textColor;
uniform vec4 backgroundColor;
uniform vec4 strokeColor;
uniform sampler2D uTextTexture;
uniform sampler2D uBackgroundTexture;
uniform float uDepth;

in vec2 v_TexCoord;
in vec2 v_BackgroundCoord;

out vec4 outColor;

void main() {
    vec4 textSample = texture(uTextTexture, v_TexCoord);

    vec4 backgroundSampleStroke = texture(uBackgroundTexture, v_BackgroundCoord);

    vec2 scale = vec2(1.06, 1.04);
    vec2 translation = (vec2(1.0) - scale) * 0.5;
    vec4 backgroundSample = texture(uBackgroundTexture, v_BackgroundCoord * scale + translation);

    backgroundSampleStroke *= vec4(1.0);
    backgroundSampleStroke -= backgroundSample;
    backgroundSampleStroke += backgroundSample * backgroundColor;

    vec4 image = mix(backgroundSampleStroke, textColor * textSample, textSample.a);

    float brightness = dot(image.rgb, vec3(0.299, 0.587, 0.114));
    float alpha = step(0.2, brightness);

    outColor = vec4(image.rgb, alpha);

    gl_FragDepth = uDepth;
}
""".trimIndent()

/**
 * Same billboard transform as the pin vertex shader, applied to the name label quad.
 */
private val vertexNameShader = """
#version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;
uniform mat4 uViewMatrix;
uniform float uCameraDistance;

in vec4 vPosition;
in vec2 vTexCoord;
in vec2 bTexCoord;

out vec2 v_TexCoord;
out vec2 v_BackgroundCoord;

void main() {
    vec3 right = vec3(uViewMatrix[0][0], uViewMatrix[1][0], uViewMatrix[2][0]);
    vec3 up    = vec3(uViewMatrix[0][1], uViewMatrix[1][1], uViewMatrix[2][1]);

    vec3 billboardPos = (right * vPosition.x + up * vPosition.y) * uCameraDistance;
    vec4 finalPos     = vec4(billboardPos, 1.0);

    gl_Position       = uMVPMatrix * finalPos;
    v_TexCoord        = vTexCoord;
    v_BackgroundCoord = bTexCoord;
}
""".trimIndent()

/**
 * box is a rounded-rectangle signed distance, negative inside. For example, at the box centre with
 * ratio 2, position becomes (-0.75,-0.2) and the distance is -0.2-0.15 = -0.35, so the mask is 1.
 * uv.x is scaled by the aspect ratio so corners stay round on wide labels. The box is shifted up
 * by 0.1 and a diamond Tail is added below it. The label colour is cut by this combined mask.
 */
private val fragmentNameShader = """
#version 300 es
precision mediump float;

uniform vec4 textColor;
uniform vec4 backgroundColor;
uniform vec4 strokeColor;
uniform sampler2D uTextTexture;
uniform sampler2D uBackgroundTexture;
uniform float uDepth;
uniform vec2 size;

in vec2 v_TexCoord;
in vec2 v_BackgroundCoord;

out vec4 outColor;

float box(vec2 position, vec2 halfSize, float cornerRadius) {
    position = abs(position) - halfSize + cornerRadius;
    return length(max(position, 0.0)) + min(max(position.x, position.y), 0.0) - cornerRadius;
}

float Tail(vec2 uv) {
    return smoothstep(0.25, 0.23, abs(uv.x) + 0.5 * length(uv.y));
}

void main() {
    vec4 textSample = texture(uTextTexture, v_TexCoord);

    vec2 uv = v_BackgroundCoord - vec2(0.5);
    float ratio = size.x / size.y;
    uv.x *= ratio;
    
    float mask = smoothstep(0.03, 0.0,
                            box(uv + vec2(0.0, 0.1),
                                vec2(0.45 * ratio, 0.35),
                                0.15));
    mask += Tail(uv);

    outColor = mix(backgroundColor, textColor * textSample, textSample.a);
    outColor.a *= mask;

    gl_FragDepth = uDepth;
}
""".trimIndent()

/**
 * Plain transform; unlike the pin shaders this quad is not billboarded, so it lies in the plane
 * given by its vertices.
 */
private val circleVertexShader = """ #version 300 es
precision mediump float;

uniform mat4 uMVPMatrix;

in vec4 aPosition;
in vec2 aTexCoord;

out vec2 v_TexCoord;

void main() {
    gl_Position = uMVPMatrix * aPosition;
    v_TexCoord  = aTexCoord;
}
""".trimIndent()

/**
 * radiusCorrection sets edge widths in texture units, shrinking as uRadius grows. With uRadius 1
 * it is 0.02: circle1 fades from 0.48 to 0.5, circle2 from 0.44 to 0.46, and the band between them
 * takes the border colour. The whole disc uses the larger of the two alphas.
 */
private val circleFragmentShader = """
#version 300 es
precision mediump float;

uniform vec4 uFillColor;
uniform vec4 uBorderColor;
uniform float uDepth;
uniform float uRadius;

in vec2 v_TexCoord;

out vec4 outColor;

void main() {
    vec2 uv = v_TexCoord - 0.5;

    float radiusCorrection = 1.0 / (50.0 * uRadius);

    float circle1 = smoothstep(0.5, 0.5 - radiusCorrection, length(uv));
    float circle2 = smoothstep(0.5 - 2.0 * radiusCorrection,
                               0.5 - 3.0 * radiusCorrection,
                               length(uv));

    vec3 col = uBorderColor.rgb * (circle1 - circle2) +
               uFillColor.rgb   * circle2;

    float alpha = circle1 * max(uBorderColor.a, uFillColor.a);

    outColor = vec4(col, alpha);

    gl_FragDepth = uDepth;
}
""".trimIndent()
