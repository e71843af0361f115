package com.dorbetec.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import androidx.compose.ui.geometry.Offset
import com.dorbetec.FieldRenderer
import com.dorbetec.MapSurface
import com.dorbetec.components.GLLocation
import com.dorbetec.composable.MapColors

/**
 * GLSurfaceView that renders the field map using OpenGL.
 */
@SuppressLint("ViewConstructor")
class FieldSurface(
    context: Context,
    private val colors: MapColors,
    private val fieldCoordinates: FieldCoordinates = FieldCoordinates.DEFAULT,
) : GLSurfaceView(context), MapSurface {
    /**
     * The renderer gets only the point list and bounds. performRendererAction hands actions the
     * whole FieldCoordinates kept here.
     */
    private val renderer = FieldRendererImpl(
        context = context,
        colors = colors,
        fieldVertices = fieldCoordinates.fieldCoordinates,
        fieldBounds = fieldCoordinates.canvasBounds,
    )

    /**
     * Initializes the GLSurfaceView with the custom renderer and sets its render mode.
     */
    init {
        // The ES 3 context version has to be set before setRenderer. GLSurfaceView accepts
        // setRenderer only once.
        setEGLContextClientVersion(3)
        setRenderer(renderer)
        // Frames are drawn only on requestRender(), so the queued mutators below request a redraw
        // after changing the renderer.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Release resources held by the renderer
        renderer.release()
    }

    /**
     * queueEvent runs the block on the GL thread, so renderer changes happen in order with
     * drawing.
     */
    fun setScale(scaleFactor: Float) = queueEvent {
        renderer.scaleFactor = scaleFactor
        requestRender()
    }

    fun moveCamera(dx: Float, dy: Float) = queueEvent {
        renderer.updateCameraPosition(dx, dy)
        requestRender()
    }

    fun dragCamera(dx: Float, dy: Float) = queueEvent {
        renderer.changeCameraCenterPosition(dx, dy)
        requestRender()
    }

    fun tiltCamera(tiltAngle: Float) = queueEvent {
        renderer.tiltCamera(tiltAngle)
        requestRender()
    }

    fun updateUserLocation(
        userLocation: GLLocation,
        autoMoveCamera: Boolean = true,
        fieldRotation: Float = 0f
    ) = queueEvent {
        // Pass coordinates and rotation angle to the renderer
        renderer.rotateToTrack(fieldRotation)
        // The camera gets the raw coordinate. The marker below gets it multiplied by scaleFactor.
        if (autoMoveCamera) {
            renderer.updateCameraPosition(
                userLocation.coordinate.first.toFloat(),
                userLocation.coordinate.second.toFloat()
            )
        }
        // With scaleFactor 2, (10, 20) becomes (20, 40). Bearing 30 becomes -30.
        renderer.updateUserLocation(
            userLocation.copy(
                coordinate = Pair(
                    userLocation.coordinate.first * renderer.scaleFactor,
                    userLocation.coordinate.second * renderer.scaleFactor
                ),
                bearing = -userLocation.bearing
            )
        )
        requestRender()
    }

    fun updateUserBitmap(userBitmap: Bitmap) = queueEvent {
        renderer.updateUserLocationBitmap(userBitmap)
        requestRender()
    }

    /**
     * Sets the width of the implement and passes it to the renderer.
     *
     * @param width The width of the implement.
     */
    fun setImplementWidth(width: Float) {
        // Runs on the GL thread through queueEvent and requests a redraw.
        queueEvent {
            renderer.setImplementWidth(width)
            requestRender()
        }
    }

    override fun performRendererAction(
        requestRender: Boolean,
        action: (FieldCoordinates, FieldRenderer) -> Unit
    ) {
        // The action runs later on the GL thread. A redraw happens only when requestRender is
        // true.
        queueEvent {
            action(fieldCoordinates, renderer)
            if (requestRender) requestRender()
        }
    }

    /**
     * Handles user taps on the map. If a POI is tapped, `onPoiTapped` receives its identifying key;
     * otherwise `onCoordinateGet` receives the tapped coordinate.
     *
     * @param position The position of the tap.
     * @param onPoiTapped is a callback that will be fired when a POI is tapped, will give you the identifying key of the POI
     * @param onCoordinateGet will get called when no POI is tapped, will give you back which coordinate was tapped
     */
    fun onUserTap(
        position: Offset,
        onPoiTapped: (Any) -> Unit = {},
        onCoordinateGet: (Pair<Double, Double>) -> Unit = {},
    ) {
        // Called directly on the caller's thread, not queued.
        renderer.onUserTap(position, { onPoiTapped(it) }, { onCoordinateGet(it) })
    }

    /**
     * Sets a callback to be triggered when the grid scale changes.
     */
    fun setOnGridChangedCallback(callback: (Float, Float) -> Unit) {
        renderer.setGridScaleCallback(callback)
    }

    /**
     * Sets a callback to notify when the user's location is out of the view area.
     */
    fun setOnUserOutOfViewCallback(callback: (Boolean, Pair<Double, Double>, Double) -> Unit) {
        renderer.setUserOutOfBoundsCallback(callback)
    }

    /**
     * Returns the current zoom bounds from the renderer.
     */
    fun getZoomBounds(): Pair<Float, Float> {
        return renderer.getZoomBounds()
    }
}
