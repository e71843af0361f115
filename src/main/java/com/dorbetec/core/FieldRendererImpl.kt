/*
 * Renders a field map with OpenGL ES 3.0. The GLSurfaceView.Renderer callbacks set up the GL state
 * and draw each frame. The FieldRenderer methods take caller-chosen keys and pass shape data
 * either to a drawing manager or into one of three per-key model maps. One ViewMatrixManager is
 * shared by every manager and scene object the class creates. Each camera change replaces
 * cameraState with a copy and then pushes that copy to the ViewMatrixManager. onSurfaceChanged
 * must run before drawing is useful, because it computes the field scale, builds both shader
 * programs and initializes every manager. A tap is checked against pin markers first and otherwise
 * ray-marched onto the map and converted back to field coordinates.
 */
package com.dorbetec.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.FieldRenderer
import com.dorbetec.components.BitmapOverlayManager
import com.dorbetec.components.DashedLinesManager
import com.dorbetec.components.GLLocation
import com.dorbetec.components.LinesManager
import com.dorbetec.components.PinMarkersManager
import com.dorbetec.components.PolygonsManager
import com.dorbetec.components.RouteMarkerManager
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.composable.MapColors
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.ray_marching.RayMarchingConverter
import com.dorbetec.scene_objects.common.Grid
import com.dorbetec.scene_objects.custom.ConeModel
import com.dorbetec.scene_objects.custom.CubeModel
import com.dorbetec.scene_objects.custom.Marker
import com.dorbetec.scene_objects.custom.UserMark
import com.dorbetec.scene_objects.custom.UserPoint
import com.dorbetec.scene_objects.custom.markerFragmentTextureShaderCode
import com.dorbetec.scene_objects.custom.markerVertexTextureShaderCode
import com.dorbetec.shaders.fragmentShaderCode
import com.dorbetec.shaders.vertexShaderCode
import com.dorbetec.util.length
import com.dorbetec.util.minus
import com.dorbetec.util.normalizeVector
import com.offmind.dorbetec.R
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * fieldBounds sets the overall field scale. fieldVertices is only passed into FieldCoordinates.
 * colors supplies the grid color and the clear color.
 */
internal class FieldRendererImpl(
    private val context: Context,
    private val colors: MapColors,
    private val fieldVertices: List<Pair<Double, Double>>,
    private val fieldBounds: RectF
) : GLSurfaceView.Renderer, FieldRenderer, MapStateData {

    /**
     * A value of 0 means no program exists yet. onSurfaceCreated resets both to 0, so
     * onSurfaceChanged does not call glDeleteProgram on handles from an earlier GL context.
     */
    private var program = 0
    private var textureProgram = 0

    private val viewMatrixManager = ViewMatrixManager()
    /**
     * Set by setImplementWidth and returned by getImplementWidthMeters; nothing in this class
     * draws with it.
     */
    private var implementWidth = 0f

    // Managers
    private val routeMarkerManager = RouteMarkerManager(this, viewMatrixManager)
    /**
     * Each manager receives this renderer as MapStateData along with the shared view matrix
     * manager, so managers can read camera state, field coordinates and grid spacing through the
     * getters at the end of this class.
     */
    private val bitmapOverlayManager = BitmapOverlayManager(this, viewMatrixManager)
    private val polygonsManager = PolygonsManager(this, viewMatrixManager)
    private val linesManager = LinesManager(this, viewMatrixManager)
    private val dashedLinesManager = DashedLinesManager(this, viewMatrixManager)
    private val pinMarkersManager = PinMarkersManager(this, viewMatrixManager)

    private val userMark = UserMark(viewMatrixManager)
    private val userPoint = UserPoint(viewMatrixManager)
    private val grid = Grid(viewMatrixManager, color = colors.gridColor)

    /**
     * Keyed by the caller's key. Adding again under the same key replaces the old model, and
     * onDrawFrame draws every value in each map.
     */
    private val coneModels = mutableMapOf<Any, ConeModel>()
    private val cubeModels = mutableMapOf<Any, CubeModel>()
    private val markers = mutableMapOf<Any, Marker>()

    // Renderer state
    private var cameraState: CameraState = CameraState()
    /**
     * Stays at DEFAULT until loadFieldGeometry runs on the first onSurfaceChanged.
     */
    private var fieldCoordinates = FieldCoordinates.DEFAULT
    /**
     * Holds (width, height) and is 0 to 0 until the surface exists. The grid and the ray-march tap
     * conversion both read it.
     */
    private var surfaceSize = 0 to 0
    /**
     * Used as the origin by FieldCoordinates, by the pan clamp offset and by inverseConvert.
     */
    private var center: Pair<Double, Double> = Pair(0.0, 0.0)
    /**
     * Receives three values: whether the user is inside the frustum, the unit direction from the
     * camera position to the user, and the distance in meters. The default callback ignores all
     * three.
     */
    private var userOutOfBoundsCallback: (Boolean, Pair<Double, Double>, Double) -> Unit =
        { _, _, _ -> }

    /**
     * Fits the field into a span of 2 units along its larger side. For example, bounds of 200 x
     * 100 give 2/200 = 0.01 and 2/100 = 0.02, and the smaller value, 0.01, becomes fieldScale.
     * surfaceSize must already be set, because the grid receives it here.
     */
    private fun loadFieldGeometry() {
        center = center

        val maxWidth = 2F / fieldBounds.width()
        val maxHeight = 2F / fieldBounds.height()
        fieldCoordinates = FieldCoordinates(center, fieldBounds, fieldVertices)

        // Then update dependent components
        cameraState = cameraState.copy(
            fieldScale = min(maxWidth, maxHeight),
            isReady = true
        )

        // tiltCamera pushes the whole cameraState, including the new fieldScale and isReady,
        // to viewMatrixManager.
        tiltCamera(cameraState.tilt)
        // The grid gets surfaceSize.second before surfaceSize.first. Its callback writes (dx, dy)
        // into cameraState as cameraPosition.
        grid.setFieldScale(cameraState.fieldScale, surfaceSize.second, surfaceSize.first, null) { dx, dy ->
            cameraState = cameraState.copy(
                cameraPosition = dx to dy
            )
        }
        // Every consumer of the scale must get the new fieldScale here, because models created
        // earlier are not rebuilt.
        grid.setZoomFactor(cameraState.zoomFactor)
        viewMatrixManager.setFieldScale(cameraState.fieldScale)

        // The user mark and user point buffers are sized from fieldScale, so these calls must come
        // after it is computed.
        userMark.loadVertexBuffer(fieldScale = cameraState.fieldScale)
        userPoint.loadVertexBuffer(fieldScale = cameraState.fieldScale)
    }

    /**
     * Replaces any earlier callback; the grid calls it when its cell size changes.
     */
    fun setGridScaleCallback(callback: (Float, Float) -> Unit) {
        grid.onGridCellSizeChanged = callback
    }
    fun setUserOutOfBoundsCallback(callback: (Boolean, Pair<Double, Double>, Double) -> Unit) {
        userOutOfBoundsCallback = callback
    }

    /**
     * Stores the location in cameraState, moves the point and the mark to the same coordinate and
     * bearing, and then reports visibility again.
     */
    override fun updateUserLocation(userLocation: GLLocation) {
        cameraState = cameraState.copy(
            userLocation = userLocation
        )
        userPoint.changePosition(userLocation.coordinate, userLocation.bearing)

        userMark.changePosition(
            newPosition = userLocation.coordinate.first to
                    userLocation.coordinate.second,
            newRotation = userLocation.bearing
        )
        checkUserLocationVisibility()
    }

    /**
     * A new texture does not move the mark, but visibility is still reported again so listeners
     * get a fresh callback.
     */
    override fun updateUserLocationBitmap(bitmap: Bitmap) {
        userMark.loadTexture(bitmap)
        checkUserLocationVisibility()
    }

    /**
     * Called only after a location update, a user bitmap change or changeCameraCenterPosition;
     * tilt, rotation and updateCameraPosition do not report visibility. The distance in GL units
     * is divided by fieldScale: with a scale of 0.01, a distance of 0.5 units reports 50.
     */
    private fun checkUserLocationVisibility() {
        val isInside = viewMatrixManager.isPointInsideFrustum(
            x = userPoint.currentPosition.first.toFloat(),
            y = userPoint.currentPosition.second.toFloat(),
            z = 0f
        )

        // Direction and distance to user
        val centerPoint = viewMatrixManager.provideCurrentPosition().let {
            it.first.toDouble() to it.second.toDouble()
        }
        val directionToUser = userPoint.currentPosition.minus(centerPoint).let(::normalizeVector)
        val distanceMeters =
            userPoint.currentPosition.minus(centerPoint).length() / cameraState.fieldScale

        // Notify
        userOutOfBoundsCallback.invoke(isInside, directionToUser, distanceMeters)
    }

    /**
     * This class never changes zoomBounds, so it returns whatever value CameraState holds.
     */
    fun getZoomBounds(): Pair<Float, Float> {
        return cameraState.zoomBounds
    }

    /**
     * The center parameter is not used. The line is stored under the key with zIndexPriority.value
     * as its depth.
     */
    override fun addLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        linesManager.addLine(key, points, width, color, zIndexPriority.value)
    }

    /**
     * The center parameter is not used; the polygon manager handles the update itself.
     */
    override fun updatePolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        polygonsManager.updatePolygon(key, points, color, zIndexPriority.value)
    }

    /**
     * Rebuilds the buffer only when the center or the current fieldScale differs from what the
     * model holds. A change to only radius, segments or color at the same center and scale is
     * skipped. An unknown key does nothing.
     */
    override fun updateConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    ) {
        val coneModelToUpdate = coneModels[key]
        if (coneModelToUpdate?.isSameVertices(center, cameraState.fieldScale) == true){
            return
        }
        coneModels[key]?.createVertexBuffer(
            center = center,
            radius = radius,
            segments = segments,
            color = color,
            fieldCenter = fieldCenter,
            fieldScaleFactor = cameraState.fieldScale,
        )
    }

    /**
     * Makes the same call as addLine, so updating a key and re-adding it behave the same way.
     */
    override fun updateLine(
        key: Any,
        trackPoints: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        zIndexPriority: ZIndexPriority
    ) {
        linesManager.addLine(
            key = key,
            vertices = trackPoints,
            width = width,
            color = color,
            depth = zIndexPriority.value
        )
    }

    /**
     * The center parameter is not used.
     */
    override fun addPolygon(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        zIndexPriority: ZIndexPriority
    ) {
        polygonsManager.addPolygon(key, points, color, zIndexPriority.value)
    }

    /**
     * Replaces any cone under the same key. The vertices are built with fieldScale as it is at
     * call time.
     */
    override fun addConeModel(
        key: Any,
        center: Pair<Double, Double>,
        fieldCenter: Pair<Double, Double>,
        radius: Float,
        segments: Int,
        color: Color
    ) {
        coneModels[key] = ConeModel(viewMatrixManager).apply {
            createVertexBuffer(
                center = center,
                radius = radius,
                segments = segments,
                color = color,
                fieldCenter = fieldCenter,
                fieldScaleFactor = cameraState.fieldScale,
            )
        }
    }

    /**
     * The stored heading also rotates later updateCameraPosition offsets.
     */
    override fun rotateToTrack(heading: Float) {
        cameraState = cameraState.copy(
            heading = heading
        )
        viewMatrixManager.setCameraParameters(cameraState)
    }

    /**
     * Also called from loadFieldGeometry to push the whole state after a scale change.
     */
    override fun tiltCamera(tiltAngle: Float) {
        cameraState = cameraState.copy(
            tilt = tiltAngle
        )
        viewMatrixManager.setCameraParameters(cameraState)
    }

    /**
     * Reading returns fieldScale, but writing sets zoomFactor, so a value written is not the value
     * read back. inverseConvert relies on the getter.
     */
    override var scaleFactor: Float
        get() = cameraState.fieldScale
        set(scaleFactor) {
        cameraState = cameraState.copy(
            zoomFactor = scaleFactor
        )
        grid.setZoomFactor(scaleFactor)
        viewMatrixManager.setCameraParameters(cameraState)
    }

    /**
     * Treats dx and dy as an absolute position, not a delta. Each value is clamped and then
     * rotated by heading. For example, with fieldScale 0.01, snapFactor is 1/(0.01*100) = 1. If
     * the bounds center plus center is (0, 0), offsetX is 0 and the range is -100..100, so dx 150
     * becomes 100.
     */
    override fun updateCameraPosition(dx: Float, dy: Float) {
        val snapFactor = 1 / (cameraState.fieldScale * 100)

        // max picks the larger signed value before abs. For example, sums of -30 and 10 give 10,
        // not 30.
        val offsetX = abs(max((fieldBounds.centerX() + center.first) * snapFactor, (fieldBounds.centerY() + center.second) * snapFactor)).toFloat()

        val snapThreshold = (-100f * snapFactor - offsetX)..(snapFactor * 100f + offsetX)

        // Clamp to the allowed range
        val adjustedX = dx.coerceIn(snapThreshold)
        // The clamp runs before the rotation, so the rotated result can leave the range on one
        // axis: (100, 100) at 45 degrees becomes about (0, 141).
        val adjustedY = dy.coerceIn(snapThreshold)
        cameraState = cameraState.copy(
            cameraPosition = setPositionWithRotation(
                dx = adjustedX,
                dy = adjustedY,
                rotationAngle = cameraState.heading
            )
        )
        grid.setFieldOffset(cameraState.cameraPosition.first, cameraState.cameraPosition.second)
        viewMatrixManager.setCameraParameters(cameraState)
    }

    fun setImplementWidth(width: Float) {
        implementWidth = width
    }

    /**
     * Rotates (dx, dy) counter-clockwise by rotationAngle degrees. For example, at 90 degrees, (1,
     * 0) becomes (0, 1).
     */
    private fun setPositionWithRotation(
        dx: Float,
        dy: Float,
        rotationAngle: Float
    ): Pair<Float, Float> {
        val theta = Math.toRadians(rotationAngle.toDouble()).toFloat()
        val cosTheta = cos(theta)
        val sinTheta = sin(theta)

        return Pair(
            cosTheta * dx - sinTheta * dy,
            sinTheta * dx + cosTheta * dy,
        )
    }

    /**
     * Adds a scaled delta to the current position, with no heading rotation, and then clamps the
     * result. For example, fieldScale 0.02 gives snapFactor 0.5 and a range of ±50 when the offset
     * is 0, so a dx of 10 moves the camera by 5.
     */
    override fun changeCameraCenterPosition(dx: Float, dy: Float) {
        val snapFactor = 1 / (cameraState.fieldScale * 100)

        val offsetX = abs(max((fieldBounds.centerX() + center.first) * snapFactor, (fieldBounds.centerY() + center.second) * snapFactor)).toFloat()

        val snapThreshold = (-100f * snapFactor - offsetX)..(100f * snapFactor + offsetX)

        // Update camera position
        val newPosition = Pair(
            cameraState.cameraPosition.first + (dx * snapFactor),
            cameraState.cameraPosition.second + (snapFactor * dy)
        )
        cameraState = cameraState.copy(
            cameraPosition = Pair(
                newPosition.first.coerceIn(snapThreshold),
                newPosition.second.coerceIn(snapThreshold)
            )
        )
        viewMatrixManager.setCameraParameters(cameraState)
        grid.setFieldOffset(cameraState.cameraPosition.first, cameraState.cameraPosition.second)
        checkUserLocationVisibility()
    }

    /**
     * Sets only the clear color and resets the program handles; all GL objects are built in
     * onSurfaceChanged. The Compose Color channels are floats from 0 to 1, which glClearColor
     * accepts directly.
     */
    override fun onSurfaceCreated(unused: GL10?, config: EGLConfig?) {
        program = 0
        textureProgram = 0
        GLES30.glClearColor(
            colors.backgroundColor.red,
            colors.backgroundColor.green,
            colors.backgroundColor.blue,
            colors.backgroundColor.alpha
        )
    }

    /**
     * GL_LEQUAL lets a later draw at equal depth pass the test, so shapes on the same plane appear
     * in draw order. Alpha blending stays enabled for every draw in the frame and is switched off
     * at the end.
     */
    override fun onDrawFrame(unused: GL10?) {
        val start = System.currentTimeMillis()

        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)

        GLES30.glEnable(GLES30.GL_DEPTH_TEST)
        GLES30.glDepthFunc(GLES30.GL_LEQUAL)
        GLES30.glEnable(GLES30.GL_BLEND)
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA)

        // Cones and cubes share the plain program, while markers draw with textureProgram.
        GLES30.glUseProgram(program)
        coneModels.values.forEach {
            it.draw(program)
        }
        cubeModels.values.forEach {
            it.draw(program)
        }

        linesManager.draw()
        dashedLinesManager.draw()
        polygonsManager.draw()
        grid.draw()

        routeMarkerManager.draw()
        pinMarkersManager.draw()
        markers.values.forEach {
            it.draw(textureProgram)
        }
        // The main program is bound again because the draws above can leave another program in
        // use.
        GLES30.glUseProgram(program)

        userMark.draw(program)
        userPoint.draw()
        bitmapOverlayManager.draw()
        GLES30.glDisable(GLES30.GL_BLEND)
        // The view matrix change flag is cleared only after every object has drawn this frame.
        viewMatrixManager.clearDirty()

        // Reads and logs every queued GL error under one label, whichever call raised it. The
        // frame time is also printed on every frame.
        checkGlError("glUseProgram")
        println("Draw frame, millis: ${System.currentTimeMillis() - start}")
    }

    /**
     * Runs on every resize. It rebuilds both programs, initializes every manager and decodes the
     * user marker bitmap again.
     */
    override fun onSurfaceChanged(unused: GL10?, width: Int, height: Int) {
        GLES30.glViewport(0, 0, width, height)

        // Sync up surface size
        surfaceSize = width to height

        // Runs while cameraState still holds the previous aspectRatio, so the parameters pushed
        // inside it use the old ratio until the projection update below.
        loadFieldGeometry()

        if (program != 0) GLES30.glDeleteProgram(program)
        if (textureProgram != 0) GLES30.glDeleteProgram(textureProgram)
        program = createAndLinkProgram(vertexShaderCode, fragmentShaderCode)
        textureProgram = createAndLinkProgram(
            markerVertexTextureShaderCode,
            markerFragmentTextureShaderCode
        )

        routeMarkerManager.initialize(context)
        grid.initProgram()
        bitmapOverlayManager.initialize()
        userMark.initializeWithBitmap(
            BitmapFactory.decodeResource(context.resources, R.drawable.gl_user_marker)
        )
        polygonsManager.initialize()
        linesManager.initialize()
        dashedLinesManager.initialize()
        userPoint.initialize()
        pinMarkersManager.initialize(context)

        // The zero-height guard keeps the division defined. For example, a 1080 x 2340 surface
        // gives an aspectRatio of about 0.46.
        cameraState = cameraState.copy(
            aspectRatio = if (height == 0) 1f else width.toFloat() / height,
            surfaceSize = surfaceSize
        )

        viewMatrixManager.setupProjectionMatrix(cameraState.aspectRatio)
    }

    /**
     * glGetError returns one flag per call, so the loop repeats until GL_NO_ERROR.
     */
    private fun checkGlError(glOperation: String) {
        var error: Int
        while (GLES30.glGetError().also { error = it } != GLES30.GL_NO_ERROR) {
            println("GLES30_ERROR: $glOperation: glError $error")
        }
    }

    override fun removeLine(key: Any) {
        linesManager.removeLine(key)
    }

    /**
     * The symbol is passed to the manager as its label.
     */
    override fun createPinMarker(
        key: Any,
        location: Pair<Double, Double>,
        radius: Double,
        backgroundColor: Color,
        strokeColor: Color,
        textColor: Color,
        symbol: Char,
        showName: Boolean,
        nameBackgroundColor: Color,
        name: String
    ) {
        pinMarkersManager.createPinMarker(
            key = key,
            position = location,
            radius = radius,
            backgroundColor = backgroundColor,
            strokeColor = strokeColor,
            textColor = textColor,
            label = symbol,
            showName = showName,
            name = name,
            nameBackgroundColor = nameBackgroundColor,
        )
    }

    override fun updatePinMarker(key: Any, showName: Boolean) {
        pinMarkersManager.updatePinMarker(key, showName)
    }

    /**
     * Loads the texture before building the vertex buffer and replaces any marker under the same
     * key. The buffer uses the current fieldScale.
     */
    override fun createMarker(
        key: Any,
        position: Pair<Double, Double>,
        pivot: Pair<Float, Float>,
        fieldCenter: Pair<Double, Double>,
        heightOffset: Double,
        bitmap: Bitmap
    ) {
        markers[key] = Marker(viewMatrixManager).apply {
            loadTexture(bitmap = bitmap)
            createVertexBuffer(position, pivot, fieldCenter, heightOffset, fieldScaleFactor = cameraState.fieldScale)
        }
    }

    override fun createRouteIndexMarker(
        key: Any,
        positionA: Pair<Double, Double>,
        positionB: Pair<Double, Double>,
        routeIndex: Int,
        fieldCenter: Pair<Double, Double>,
        active: Boolean
    ) {
        routeMarkerManager.createMarker(
            key = key,
            positionA = positionA,
            positionB = positionB,
            routeIndex = routeIndex,
            fieldCenter = fieldCenter,
            active = active
        )
    }

    override fun updateBitmapOverlay(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap
    ) {
    }

    /**
     * The center parameter is not used; the overlay is placed by its bounds list.
     */
    override fun createBitmapOverlay(
        key: Any,
        bounds: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        bitmap: Bitmap,
        color: Color?,
    ) {
        bitmapOverlayManager.addBitmapOverlay(
            key = key,
            bitmap = bitmap,
            bounds = bounds,
            color = color,
        )
    }

    override fun removeBitmapOverlay(key: Any) {
        bitmapOverlayManager.removeBitmapOverlay(key)
    }

    override fun removeRouteIndexMarker(key: Any) {
        routeMarkerManager.removeRouteMarker(key)
    }

    /**
     * Removing the key from the map stops the marker from being drawn on the next frame.
     */
    override fun removeMarker(key: Any) {
        markers.remove(key)
    }

    override fun removePinMarker(key: Any) {
        pinMarkersManager.removePinMarker(key)
    }

    override fun updateRouteIndexMarker(
        key: Any,
        active: Boolean,
        locationA: Pair<Double, Double>,
        locationB: Pair<Double, Double>
    ) {
        routeMarkerManager.updateMarker(key, active, locationA, locationB)
    }

    /**
     * Delegates only to the route marker manager.
     */
    override fun release() {
        routeMarkerManager.release()
    }

    /**
     * Every change in this class replaces cameraState with a copy, so the caller receives the
     * instance that was current at the time of the call.
     */
    override fun getCameraState(): CameraState {
        return cameraState
    }

    override fun getImplementWidthMeters(): Float {
        return implementWidth
    }

    override fun getGridSpacing(): Float {
        return grid.gridSpacing
    }

    /**
     * Replaces any cube under the same key. The buffer uses the fieldScale at call time.
     */
    override fun addCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color,
    ) {
        cubeModels[key] = CubeModel(viewMatrixManager).apply {
            createVertexBuffer(
                newVertices2D = newVertices2D,
                cubeHeight = cubeHeight,
                fieldCenter = fieldCenter,
                color = color,
                fieldScaleFactor = cameraState.fieldScale
            )
        }
    }

    override fun deleteCubeModel(key: Any) {
        cubeModels.remove(key)
    }

    /**
     * As with cones, only the 2D vertices and the current fieldScale are compared; a change to
     * only the height or color is skipped. An unknown key does nothing.
     */
    override fun updateCubeModel(
        key: Any,
        newVertices2D: List<Pair<Double, Double>>,
        cubeHeight: Double,
        fieldCenter: Pair<Double, Double>,
        color: Color
    ) {
        val modelToUpdate = cubeModels[key]
        if (modelToUpdate?.isSameVertices(newVertices2D, cameraState.fieldScale) == true) {
            return
        }
        cubeModels[key]?.createVertexBuffer(
            newVertices2D = newVertices2D,
            cubeHeight = cubeHeight,
            fieldCenter = fieldCenter,
            color = color,
            fieldScaleFactor = cameraState.fieldScale
        )
    }

    /**
     * The center parameter is not used.
     */
    override fun addDashedLine(
        key: Any,
        points: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        dashedLinesManager.addDashedLine(
            key = key,
            vertices = points,
            width = width,
            color = color,
            dashSize = dashSize,
            gapSize = gapSize
        )
    }

    override fun updateDashedLine(
        key: Any,
        trackPoints: List<Pair<Double, Double>>,
        center: Pair<Double, Double>,
        color: Color,
        width: Float,
        dashSize: Float,
        gapSize: Float
    ) {
        dashedLinesManager.updateDashedLine(
            key = key,
            vertices = trackPoints,
            width = width,
            color = color,
            dashSize = dashSize,
            gapSize = gapSize
        )
    }

    override fun removeDashedLine(key: Any) {
        dashedLinesManager.removeDashedLine(key)
    }

    override fun deletePolygon(key: Any) {
        polygonsManager.removePolygon(key)
    }

    /**
     * Removes the cone model stored under the key.
     */
    override fun deleteConePolygon(key: Any) {
        coneModels.remove(key)
    }

    /**
     * Pin markers take priority: a non-null key from the pin manager is reported and the tap ends
     * there.
     */
    fun onUserTap(
        position: Offset,
        onPoiTapped: (Any) -> Unit,
        onPositionOnMap: (Pair<Double, Double>) -> Unit
    ) {
        pinMarkersManager.onUserTap(position)?.let {
            onPoiTapped(it)
            return
        }
        // A polygon must be added under the exact key "field" to be hit-tested; otherwise the grid
        // plane is used.
        val mapInteraction = polygonsManager.getPolygonByKey("field") ?: grid
        RayMarchingConverter(mapInteraction, viewMatrixManager, surfaceSize)
            .getOpenGlCoordinates(position, onResultReady = { coordinates ->
                onPositionOnMap(coordinates.inverseConvert())
            })
    }

    /**
     * Maps GL coordinates back to field coordinates using center and the scaleFactor getter, which
     * returns fieldScale.
     */
    private fun Pair<Float, Float>.inverseConvert(): Pair<Double, Double> {
        return FieldCoordinatesConverter(center.first, center.second, scaleFactor.toDouble())
            .inverseConvert(first.toDouble(), second.toDouble())
    }

    /**
     * Holds FieldCoordinates.DEFAULT until the first onSurfaceChanged.
     */
    override fun getFieldCoordinates(): FieldCoordinates {
        return fieldCoordinates
    }

}
