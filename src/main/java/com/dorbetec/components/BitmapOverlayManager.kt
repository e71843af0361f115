package com.dorbetec.components

import android.graphics.Bitmap
import android.opengl.GLES30

import androidx.compose.ui.graphics.Color

import com.dorbetec.core.MapStateData
import com.dorbetec.core.createAndLinkProgram
import com.dorbetec.scene_objects.custom.BitmapPolygonOverlay

import kotlin.Pair

/**
 *
 * Этот класс отвечает за создание, хранение и прорисовку изображений.
 *
 * @param mapStateData - состояние карты
 * @param viewMatrixManager - [ViewMatrixManager]
 * */
internal class BitmapOverlayManager(
    private val mapStateData: MapStateData,
    private val viewMatrixManager: ViewMatrixManager,
) {

    private var glProgram: Int = 0

    private val bitmapObjects: MutableMap<Any, BitmapPolygonOverlay> = mutableMapOf()

    // Изображения, ожидающие готовности камеры
    private val pendingBitmapObjects: MutableMap<Any, BitmapOverlayData> = mutableMapOf()

    /**
     * Must run before draw. Until then glProgram stays 0.
     */
    fun initialize() {
        glProgram = createAndLinkProgram(
            vertexShaderCode = vertexTextureShaderCode,
            fragmentShaderCode = fragmentTextureShaderCode
        )
    }

    fun addBitmapOverlay(
        key: Any,
        bitmap: Bitmap,
        bounds: List<Pair<Double, Double>>,
        color: Color? = null,
    ) {
        // Vertices are built from the camera's field scale and the field center, so until the
        // camera is ready the overlay waits in the pending map. A repeated key replaces the
        // earlier entry.
        if (mapStateData.cameraState.isReady) {
            addBitmapObjectInternally(
                key,
                bitmap,
                bounds,
                color,
            )
        } else {
            pendingBitmapObjects[key] = BitmapOverlayData(key, bitmap, bounds, color)
        }
    }

    private fun addBitmapObjectInternally(
        key: Any,
        bitmap: Bitmap,
        bounds: List<Pair<Double, Double>>,
        color: Color? = null,
    ) {
        val bitmapObject = BitmapPolygonOverlay(viewMatrixManager = viewMatrixManager).apply {
            this.bounds = bounds
            setColor(color)
            createVertexBuffer(
                center = mapStateData.fieldCoordinates.center,
                fieldScaleFactor = mapStateData.cameraState.fieldScale
            )
            loadTexture(bitmap)
        }
        bitmapObjects[key] = bitmapObject
    }

    private fun addPendingBitmaps() {
        if (!mapStateData.cameraState.isReady) return
        pendingBitmapObjects.forEach { (key, value) ->
            addBitmapObjectInternally(key, value.bitmap, value.bounds, value.color)
        }
        // Cleared only after every pending overlay is built. A camera that is not ready leaves the
        // map untouched.
        pendingBitmapObjects.clear()
    }

    /**
     * Removes the key from both maps, so an overlay still waiting for the camera is never added
     * later.
     */
    fun removeBitmapOverlay(key: Any) {
        bitmapObjects.remove(key)
        pendingBitmapObjects.remove(key)
    }

    fun draw() {
        // Pending overlays are built on the first draw after the camera becomes ready, just before
        // anything is drawn.
        if (pendingBitmapObjects.isNotEmpty()) addPendingBitmaps()
        GLES30.glUseProgram(glProgram)
        bitmapObjects.values.forEach { it.draw(glProgram) }
    }
}
