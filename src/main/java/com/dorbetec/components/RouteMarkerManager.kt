/*
 * Draws numbered route labels over the map, two billboard markers (A and B) per caller key, each a
 * bubble with text on top. Calls to createMarker made before initialize are queued, because a
 * RouteMarker needs the font loader that initialize creates. Once initialize has built both GL
 * programs and looked up their handles, the queue is replayed. draw recomputes visibility while
 * the view matrix manager reports a change, then renders with the current GL context. The
 * visibility rule is either a per-marker frustum test or, at small implement widths, only the last
 * active pair.
 */
package com.dorbetec.components

import android.content.Context
import android.opengl.GLES30
import androidx.compose.ui.graphics.Color
import com.dorbetec.core.FontTextureLoader
import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.RouteMarker
import com.dorbetec.util.toFloatArray

class RouteMarkerManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager
) {

    private var textGLProgram: Int = 0
    private var backgroundGLProgram: Int = 0

    private var fontTextureLoader: FontTextureLoader? = null
    /**
     * When true, draw shows only the pair under lastActiveKey; updateMarkersVisibility sets it
     * from implement width and grid spacing, not from the frustum.
     */
    private var visibleOnlyActiveMarker = false
    private var activeIndexColor = Color(0.584f, 0.733f, 0.972f, 0.9f)
    private var indexColor = Color.White

    companion object {
        val fontBitmapName = "opengl_font.png"
        val fontBitmapFnt = "opengl_font.fnt"
    }

    /**
     * Creating with a key that is already present replaces the old pair; each item carries both
     * markers and their visibleA and visibleB flags.
     */
    private val routeMarkers: MutableMap<Any, MarkerItem> = mutableMapOf()

    /**
     * Collects createMarker calls made while fontTextureLoader is still null; addPendingMarkers
     * empties it once.
     */
    private val pendingMarkers = mutableListOf<MarkerData>()

    /**
     * A fresh private object that no caller key equals, so routeMarkers[lastActiveKey] finds
     * nothing until a marker is created or updated with active set.
     */
    private var lastActiveKey: Any = Any()

    private var textAttributeHandler = HandlerPointerHolder()
    private var backgroundAttributeHandler = HandlerPointerHolder()

    /**
     * Both programs share the billboard vertex shader and differ only in fragment shader, so
     * attribute and uniform locations are looked up per program.
     */
    fun initialize(context: Context) {
        textGLProgram = createAndLinkProgram(
            vertexBillboardShader,
            fragmentTextShaderCode
        )
        backgroundGLProgram = createAndLinkProgram(
            vertexBillboardShader,
            fragmentBubbleBgShaderCode
        )

        fontTextureLoader = FontTextureLoader(context, fontBitmapName, fontBitmapFnt)

        initializeTextHandles(textGLProgram)
        initializeBackgroundHandles(backgroundGLProgram)

        // Must come after the font loader is assigned, since createMarkerInternally dereferences
        // it with !!.
        addPendingMarkers()
    }

    /**
     * Replays queued calls in order: a repeated key keeps the last pair, and the last active call
     * decides lastActiveKey. Visibility is then refreshed so the new items have flags before the
     * first draw.
     */
    private fun addPendingMarkers() {
        for (m in pendingMarkers) {
            createMarkerInternally(
                key = m.key,
                positionA = m.positionA,
                positionB = m.positionB,
                routeIndex = m.routeIndex,
                fieldCenter = m.fieldCenter,
                active = m.active
            )
        }
        pendingMarkers.clear()

        updateMarkersVisibility()
    }

    /**
     * Draws in two passes, every bubble with the background program and then every label with the
     * text program, so each program is bound once per frame and text is issued after its bubble.
     * isDirty is only read here, so visibility is recomputed on each frame while it stays set.
     */
    fun draw() {
        if (viewMatrixManager.isDirty()) {
            updateMarkersVisibility()
        }

        val markersToDraw = if (!visibleOnlyActiveMarker) {
            routeMarkers.values.filter { it.visibleA || it.visibleB }
        } else {
            // Yields an empty list when no marker holds the active key, for example before any
            // active marker exists, and then nothing is drawn.
            listOfNotNull(routeMarkers[lastActiveKey])
        }

        GLES30.glUseProgram(backgroundGLProgram)
        for (item in markersToDraw) {
            if (item.visibleA) {
                item.markerA.drawBubble(
                    backgroundAttributes = backgroundAttributeHandler
                )
            }
            if (item.visibleB) {
                item.markerB.drawBubble(
                    backgroundAttributes = backgroundAttributeHandler
                )
            }
        }

        GLES30.glUseProgram(textGLProgram)
        val uTextureLoc = GLES30.glGetUniformLocation(textGLProgram, "uTexture")
        // The font atlas goes on texture unit 0 and uTexture is pointed at unit 0 once, before the
        // loop, because every label samples the same atlas.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, fontTextureLoader!!.textureId)
        GLES30.glUniform1i(uTextureLoc, 0)

        for (item in markersToDraw) {
            if (item.visibleA) {
                item.markerA.drawText(
                    textAttributes = textAttributeHandler
                )
            }
            if (item.visibleB) {
                item.markerB.drawText(
                    textAttributes = textAttributeHandler
                )
            }
        }
    }

    fun createMarker(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean
    ) {
        // A null fontTextureLoader means initialize has not run yet, so it doubles as the
        // readiness check.
        if (fontTextureLoader == null) {
            pendingMarkers.add(
                MarkerData(key, positionA, positionB, routeIndex, fieldCenter, active)
            )
        } else {
            createMarkerInternally(key, positionA, positionB, routeIndex, fieldCenter, active)
        }
    }

    /**
     * Both markers get the decimal routeIndex as label (3 gives "3" on each) and the field scale
     * current at the moment of creation.
     */
    private fun createMarkerInternally(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean
    ) {
        val markerA = RouteMarker(
            position = positionA,
            center = fieldCenter,
            fieldScaleFactor = mapStateData.cameraState.fieldScale,
            fontLoader = fontTextureLoader!!,
            labelText = routeIndex.toString(),
            viewMatrixManager = viewMatrixManager,
        ).apply {
            // activeIndexColor for the active route, white otherwise; both markers of a pair
            // always share the colour.
            textColor = (if (active) activeIndexColor else indexColor).toFloatArray()
        }
        val markerB = RouteMarker(
            position = positionB,
            center = fieldCenter,
            fieldScaleFactor = mapStateData.cameraState.fieldScale,
            fontLoader = fontTextureLoader!!,
            labelText = routeIndex.toString(),
            viewMatrixManager = viewMatrixManager,
        ).apply {
            textColor = (if (active) activeIndexColor else indexColor).toFloatArray()
        }
        // An inactive creation leaves lastActiveKey alone, so the previously active key stays the
        // one shown in active-only mode.
        if (active) {
            lastActiveKey = key
        }
        routeMarkers[key] = MarkerItem(markerA, markerB)
    }

    fun removeRouteMarker(key: Any) {
        routeMarkers.remove(key)
    }

    private fun updateMarkersVisibility() {
        // When implement width is under half the grid spacing (width 2, spacing 5: 2 < 2.5), only
        // the active pair is shown and the frustum test is skipped, leaving the stored flags as
        // they were. Otherwise each marker's normalized x,y is tested at z = 0.
        if (mapStateData.implementWidthMeters < mapStateData.gridSpacing / 2) {
            visibleOnlyActiveMarker = true
            return
        }
        visibleOnlyActiveMarker = false
        for (markerItem in routeMarkers.values) {
            val visibleA = viewMatrixManager.isPointInsideFrustum(
                markerItem.markerA.normalizedPosition.first.toFloat(),
                markerItem.markerA.normalizedPosition.second.toFloat(),
                0f
            )
            val visibleB = viewMatrixManager.isPointInsideFrustum(
                markerItem.markerB.normalizedPosition.first.toFloat(),
                markerItem.markerB.normalizedPosition.second.toFloat(),
                0f
            )
            markerItem.visibleA = visibleA
            markerItem.visibleB = visibleB
        }
    }

    /**
     * An unknown key still moves lastActiveKey and recomputes visibility but changes no marker.
     * The centre comes from mapStateData.fieldCoordinates, not from a caller value as in
     * createMarker.
     */
    fun updateMarker(key: Any, active: Boolean, locationA: Pair<Double, Double>, locationB: Pair<Double, Double>) {
        if (active) {
            lastActiveKey = key
        }
        val color = (if (active) activeIndexColor else indexColor).toFloatArray()
        routeMarkers[key]?.let {
            it.markerA.textColor = color
            it.markerA.updateMarkerLocation(
                position = locationA,
                center = mapStateData.fieldCoordinates.center,
                fieldScaleFactor = mapStateData.cameraState.fieldScale,
            )
            it.markerB.textColor = color
            it.markerB.updateMarkerLocation(
                position = locationB,
                center = mapStateData.fieldCoordinates.center,
                fieldScaleFactor = mapStateData.cameraState.fieldScale,
            )
        }

        updateMarkersVisibility()
    }

    /**
     * Does nothing before initialize because fontTextureLoader is still null then.
     */
    fun release() {
        fontTextureLoader?.release()
    }

    /**
     * Must run after linking, since locations are only valid for a linked program; the result
     * feeds drawText.
     */
    private fun initializeTextHandles(program: Int) {
        val aTexCoord = GLES30.glGetAttribLocation(program, "aTexCoord")
        val uProjectionMatrix = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        val uTextColor = GLES30.glGetUniformLocation(program, "uTextColor")
        val vPosition = GLES30.glGetAttribLocation(program, "vPosition")
        val uViewMatrix = GLES30.glGetUniformLocation(program, "uViewMatrix")
        val uOffset = GLES30.glGetUniformLocation(program, "uOffset")
        val uCameraDistance = GLES30.glGetUniformLocation(program, "uCameraDistance")
        val uDepth = GLES30.glGetUniformLocation(program, "uDepth")

        textAttributeHandler = HandlerPointerHolder(
            textureCoordHandle = aTexCoord,
            positionHandle = vPosition,
            projectionMatrix = uProjectionMatrix,
            colorHandle = uTextColor,
            viewMatrix = uViewMatrix,
            offsetHandle = uOffset,
            cameraDistanceHandle = uCameraDistance,
            depthHandle = uDepth,
        )
    }

    /**
     * Mirrors the text lookup, but the colour uniform is named uColor and uResolution is added;
     * the bubble shader uses it to keep its rounded corners circular.
     */
    private fun initializeBackgroundHandles(program: Int) {
        val aTexCoord = GLES30.glGetAttribLocation(program, "aTexCoord")
        val uProjectionMatrix = GLES30.glGetUniformLocation(program, "uProjectionMatrix")
        val uBgColor = GLES30.glGetUniformLocation(program, "uColor")
        val uResolution = GLES30.glGetUniformLocation(program, "uResolution")
        val vPosition = GLES30.glGetAttribLocation(program, "vPosition")
        val uViewMatrix = GLES30.glGetUniformLocation(program, "uViewMatrix")
        val uOffset = GLES30.glGetUniformLocation(program, "uOffset")
        val uCameraDistance = GLES30.glGetUniformLocation(program, "uCameraDistance")
        val uDepth = GLES30.glGetUniformLocation(program, "uDepth")

        backgroundAttributeHandler = HandlerPointerHolder(
            textureCoordHandle = aTexCoord,
            positionHandle = vPosition,
            projectionMatrix = uProjectionMatrix,
            colorHandle = uBgColor,
            resolutionHandle = uResolution,
            viewMatrix = uViewMatrix, offsetHandle = uOffset,
            cameraDistanceHandle = uCameraDistance,
            depthHandle = uDepth
        )
    }
}
