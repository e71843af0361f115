/*
 * SelrivelMap hosts one FieldSurface view inside Compose: it animates bearing, user position,
 * scale and tilt, and pushes them into the surface through LaunchedEffects and the AndroidView
 * update block. It also turns pan, zoom, rotate and tap gestures into caller callbacks. The
 * content lambda runs in a SelrivelMapScope wrapping that surface. There, each model composable
 * adds its object under a key in a DisposableEffect, removes it on dispose, and most of them push
 * later changes through a keyed LaunchedEffect. When no key is given, the key is the hashCode of
 * the geometry at first composition. A private helper renders a composable into a Bitmap for
 * markers, and getShortestAngle keeps bearing animation on the short way round.
 */
package com.dorbetec.composable

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import com.dorbetec.SelrivelMapScope
import com.dorbetec.components.GLCoordsTypeConverter
import com.dorbetec.components.GLLocation
import com.dorbetec.components.rememberFieldCoordinates
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.FieldSurface
import com.dorbetec.core.SurfaceSettings
import com.dorbetec.core.ZIndexPriority
import com.offmind.dorbetec.R

@Composable
fun SelrivelMap(
    modifier: Modifier = Modifier,
    coordinates: FieldCoordinates = rememberFieldCoordinates(FieldCoordinates.DEFAULT),
    surfaceSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    colors: MapColors = defaultMapColors,

    location: GLLocation = GLLocation(),
    goesReverse: Boolean = false,
    implementWidth: Float = 0f,

    onCameraDrag: () -> Unit = {},
    onZoomChanged: (Float, Pair<Float, Float>) -> Unit = { _, _ -> },
    onDoubleTapDetected: (Offset) -> Unit = {},

    onPoiTapped: (Any) -> Unit = { },
    onTapDetected: (Pair<Double, Double>) -> Unit = {  },

    onGridChanged: (Float, Float) -> Unit = { _, _ -> },
    onUserOutOfView: (Boolean, Pair<Double, Double>, Double) -> Unit = { _, _, _ -> },

    content: @Composable SelrivelMapScope.() -> Unit = {}
) {
    val context = LocalContext.current
    // Remembered without keys, so the surface is built once and later changes to context, colors
    // or coordinates do not rebuild it.
    val surface = remember { FieldSurface(context, colors, coordinates) }

    // Captures location.bearing whenever autoRotateToTrack flips; while the flag is off, the field
    // rotation stays frozen at this captured value.
    var bearing = remember(surfaceSettings.autoRotateToTrack) { location.bearing }
    val lastKnownBearing = remember { mutableStateOf(location.bearing) }
    // The target is the last animated value plus the shortest delta, so the angle is unwrapped and
    // can leave 0..360. Example: last 350, new 10 gives a delta of 20, so it animates to 370
    // instead of sweeping back 340 degrees.
    val bearingAnim = animateFloatAsState(
        targetValue = lastKnownBearing.value + getShortestAngle(lastKnownBearing.value, location.bearing),
        label = "Bearing",
        animationSpec = tween(300, 0, LinearEasing)
    ).value
    // Feeding the current animated value back makes the next target relative to where the
    // animation is now, not to the raw previous bearing.
    lastKnownBearing.value = bearingAnim

    // Interpolates the user coordinate linearly over 300 ms via GLCoordsTypeConverter, so position
    // jumps glide rather than snap.
    val userLocation = animateValueAsState(
        targetValue = location.coordinate,
        label = "User Location",
        typeConverter = GLCoordsTypeConverter,
        animationSpec = tween(300, 0, LinearEasing)
    ).value

    // Scale follows settings within 50 ms, while tilt below takes 500 ms.
    val userScale = animateFloatAsState(
        targetValue = surfaceSettings.scaleFactor,
        label = "scale",
        animationSpec = tween(50, 0, LinearEasing)
    ).value

    val userTilt = animateFloatAsState(
        targetValue = surfaceSettings.tiltAngle,
        animationSpec = tween(500, 0, LinearEasing),
        label = ""
    ).value

    // Gestures
    val zoomRef = remember { mutableFloatStateOf(surfaceSettings.scaleFactor) }
    val rotationRef = remember { mutableFloatStateOf(0f) }
    // Total pan applied since auto-rotate was last switched on; reset to zero at that switch.
    val draggedRef = remember { mutableStateOf(Offset.Zero) }
    val drag = LocalDensity.current.density
    // Converts pan pixels into camera drag units. Example: scaleFactor 1 and density 2.5 give 0.08
    // per pixel, so a 50 px pan drags 4 units.
    val scaleDrag = surfaceSettings.scaleFactor * 0.2f / drag

    // Called per gesture event with incremental values: zoomChange is a factor where 1 means no
    // change, and rotationChange is in degrees.
    val state = rememberTransformableState { zoomChange, panChange, rotationChange ->
        zoomRef.floatValue = zoomChange
        // Rotation is summed across events, unlike zoomRef, which is overwritten each event.
        rotationRef.floatValue += rotationChange

        // a pure pan (no zoom, no rotation) beyond a small threshold drags the camera
        if (panChange != Offset.Zero && zoomChange == 1f && rotationChange == 0f && panChange.getDistance() > 5){
            draggedRef.value += panChange
            // Horizontal delta is negated while vertical delta passes unchanged; both are scaled
            // by scaleDrag.
            surface.dragCamera(- panChange.x * scaleDrag, panChange.y * scaleDrag)
            onCameraDrag()
        }
        else {
             // Zooms, rotations and pans of 5 px or less land here. The reported factor is per
             // event, e.g. 1.05 for a 5% spread, not cumulative, so accumulating it is left to the
             // receiver.
             onZoomChanged(zoomRef.floatValue, surface.getZoomBounds())
        }
    }

    // Sync State

    LaunchedEffect(key1 = userTilt) {
        // Keyed on the animated value, so this relaunches on every animation frame and passes each
        // intermediate tilt to the surface.
        surface.tiltCamera(userTilt)
    }

    LaunchedEffect(key1 = userScale) {
        surface.setScale(userScale)
    }

    LaunchedEffect(key1 = implementWidth) {
        surface.setImplementWidth(implementWidth)
    }

    // Decodes the marker image anew on each flip: the crosshair when going in reverse, otherwise
    // the user marker.
    LaunchedEffect(key1 = goesReverse) {
        val bitmap = BitmapFactory.decodeResource(context.resources, if (goesReverse) R.drawable.gl_cursor_crosshair
        else R.drawable.gl_user_marker)
        surface.updateUserBitmap(bitmap)
    }

    // With auto-rotate on, the field turns with the animated bearing on every recomposition;
    // otherwise the value from the remember above is kept.
    if (surfaceSettings.autoRotateToTrack) bearing = bearingAnim

    // reset gestures when autoRotateToTrack turned ON
    LaunchedEffect(key1 = surfaceSettings.autoRotateToTrack) {
        // Only the switch to true resets anything: a zero-delta drag on the surface and the
        // accumulated pan. Switching off leaves the drag state as is.
        if (surfaceSettings.autoRotateToTrack){
            surface.dragCamera(0f, 0f)
            draggedRef.value = Offset.Zero
        }
    }

    // Embed to Compose
    AndroidView(
        factory = {
            surface.apply {
                // Set inside factory, which runs only when the view is created, so callbacks
                // passed in later compositions do not reach the surface.
                setOnGridChangedCallback(onGridChanged)
                setOnUserOutOfViewCallback(onUserOutOfView)
            }
        },
        update = { view ->
            view.updateUserLocation(
                userLocation = GLLocation(coordinate = userLocation, bearing = bearingAnim),
                autoMoveCamera = surfaceSettings.autoFollowUserLocation,
                fieldRotation = bearing
            )
        },
        modifier = modifier
            .transformable(state = state)
            .pointerInput(Unit){
                // Double taps report the raw screen offset. Single taps go to surface.onUserTap
                // with both callbacks, one for a tapped POI and one for a coordinate pair.
                detectTapGestures(
                    onDoubleTap = { position ->
                        onDoubleTapDetected(position)
                    },
                    onTap = { offset ->
                        surface.onUserTap(offset, { onPoiTapped(it) }, { onTapDetected(it) })
                    }
                )
            })

    // Runs after the AndroidView in the same composition, with a fresh scope object each time
    // around the same surface.
    SelrivelMapScope(surface).content()
}
//endregion

//region Models

@Composable
fun SelrivelMapScope.Polygon(
    points: List<Pair<Double,Double>>,
    color: Color = Color.Black,
    zIndexPriority: ZIndexPriority = ZIndexPriority.GroundZero,
    polygonKey: Any? = null
) {
    // Keyed only on polygonKey: with a null key, the hash of the first points stays the key even
    // as the points change later, and those changes go through updatePolygon.
    val key = remember(polygonKey) { polygonKey ?: points.hashCode() }
    val currentColor = rememberUpdatedState(newValue = color)
    val currentPoints = rememberUpdatedState(newValue = points)
    // Adds once per key and removes when the composable leaves or the key changes. The
    // LaunchedEffect below also fires on first composition, so a new polygon is added and then
    // updated with the same values.
    DisposableEffect(key) {
        addPolygon(key, currentPoints.value, currentColor.value, zIndexPriority)
        onDispose { removePolygon(key) }
    }
    LaunchedEffect(currentPoints.value, currentColor.value, zIndexPriority) {
        updatePolygon(key, currentPoints.value, currentColor.value, zIndexPriority)
    }
}
@Composable
fun SelrivelMapScope.ConeModel(
    key: Any?,
    center: Pair<Double, Double>,
    radius: Float,
    segments: Int,
    color: Color
) {
    val langKey = remember(key) { key ?: center.hashCode() }
    val currentCenter = rememberUpdatedState(newValue = center)
    val currentColor = rememberUpdatedState(newValue = color)

    DisposableEffect(langKey) {
        // Uses the center parameter directly, which equals currentCenter at this moment.
        addConeModel(langKey, center, radius, segments, currentColor.value)

        onDispose {
            removeConeModel(langKey)
        }
    }

    // Segments is not a key, so changing only the segment count triggers no update.
    LaunchedEffect(currentCenter.value, radius, currentColor.value) {
        updateConeModel(langKey, center, radius, segments, currentColor.value)
    }
}

@Composable
fun SelrivelMapScope.Line(
    points: List<Pair<Double,Double>>,
    color: Color = Color.Black,
    width: Float = 1.0f,
    zIndexPriority: ZIndexPriority = ZIndexPriority.GroundZero,
    key: Any? = null
) {
    val lineKey = remember(key) { key ?: points.hashCode() }
    val currentPoints = rememberUpdatedState(newValue = points)
    val currentColor = rememberUpdatedState(newValue = color)
    val currentWidth = rememberUpdatedState(newValue = width)

    DisposableEffect(lineKey) {
        addLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, zIndexPriority)
        onDispose {
            removeLine(lineKey)
        }
    }

    // Width and z-index are not keys, so changing only those triggers no update.
    LaunchedEffect(currentPoints.value, currentColor.value) {
        updateLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, zIndexPriority)
    }
}

@Composable
fun SelrivelMapScope.Marker(
    location: Pair<Double,Double>,
    anchor: Offset = Offset(0.5f, 0.5f),
    key: Any? = null,
    bitmap: Bitmap? = null,
    rotation: Double,
    content: @Composable () -> Unit = {}
) {
    val markerKey = remember(key) { key ?: location.hashCode() }

    // The cast throws if the local view is not a ViewGroup.
    val parent = LocalView.current as ViewGroup
    val compositionContext = rememberCompositionContext()
    val currentContent = rememberUpdatedState(newValue = content)

    DisposableEffect(markerKey) {

        // The bitmap is chosen or rendered once per key. Later content, location or rotation
        // changes do not redraw or move the marker unless the key changes.
        val bitmapDescriptor = bitmap ?: renderComposableToBitmapDescriptor(parent, compositionContext, currentContent.value)

        createMarker(
            markerKey,
            location,
            anchor.x.coerceIn(0f,1f) to anchor.y.coerceIn(0f,1f),
            rotation,
            bitmapDescriptor
        )

        onDispose {
            removeMarker(markerKey)
        }
    }
}

@Composable
fun SelrivelMapScope.PinMarker(
    location: Pair<Double,Double>,
    rotation: Double = 0.0,
    pinColor: Color,
    labelColor: Color,
    outlineColor: Color,
    pinChar: Char,
    showName: Boolean = false,
    name: String = "",
    nameColor: Color = Color.Black,
    key: Any? = null
) {
    val labelKey = remember(key) { key ?: location.hashCode() }

    DisposableEffect(labelKey) {
        createPinMarker(
            labelKey, location, rotation, pinColor, outlineColor, labelColor, showName, name, nameColor, pinChar
        )

        onDispose {
            removePinMarker(labelKey)
        }
    }

    // Only showName is pushed after creation; the other pin parameters are fixed at creation.
    LaunchedEffect(showName) {
        updatePinMarker(labelKey, showName)
    }
}

@Composable
fun SelrivelMapScope.RouteMarker(
    locationA: Pair<Double,Double>,
    locationB: Pair<Double,Double>,
    active: Boolean = false,
    zIndex: Int = 0,
    key: Any? = null
) {
    // Summing the two hashes gives A-B and B-A the same key.
    val routeKey = remember(key) { key ?: (locationA.hashCode() + locationB.hashCode()) }

    DisposableEffect(routeKey){
        createRouteMapMarker(routeKey, locationA, locationB, zIndex, active)
        onDispose {
            removeRouteMarker(routeKey)

        }
    }

    // zIndex is not passed to the update, so it stays at its creation value.
    LaunchedEffect(active, locationA, locationB){
        updateRouteMapMarker(routeKey, active, locationA, locationB)
    }
}

@Composable
fun SelrivelMapScope.Cube(
    key: Any?,
    points2d: List<Pair<Double, Double>>,
    cubeHeight: Double,
    color: Color
){
    // As elsewhere, a null key freezes the hash of the first points as the identity.
    val langKey = remember(key) { key ?: points2d.hashCode() }
    val currentPoints = rememberUpdatedState(newValue = points2d)
    val currentColor = rememberUpdatedState(newValue = color)

    DisposableEffect(langKey) {
        addCubeModel(langKey, points2d, cubeHeight, currentColor.value)

        onDispose {
            removeCubeModel(langKey)
        }
    }

    LaunchedEffect(currentPoints.value, cubeHeight, currentColor.value) {
        updateCubeModel(langKey, points2d, cubeHeight, currentColor.value)
    }
}

@Composable
fun SelrivelMapScope.BitmapFieldOverlay(
    key: Any? = null,
    bitmap: Bitmap,
    bounds: List<Pair<Double,Double>>,
    color: Color? = null
) {
    // There is no update effect, so bounds and color stay as first given unless the key changes.
    val overlayKey = remember(key) { key ?: bitmap.hashCode() }
    DisposableEffect(overlayKey){
        createBitmapOverlay(overlayKey, bitmap, bounds, color)
        onDispose {
            removeBitmapOverlay(overlayKey)
        }
    }
}

@Composable
fun SelrivelMapScope.DashedLine(
    points: List<Pair<Double,Double>>,
    color: Color = Color.Black,
    width: Float = 1.0f,
    dashSize: Float,
    gapSize: Float,
    key: Any? = null
) {
    val lineKey = remember(key) { key ?: points.hashCode() }
    val currentPoints = rememberUpdatedState(newValue = points)
    val currentColor = rememberUpdatedState(newValue = color)
    val currentWidth = rememberUpdatedState(newValue = width)
    val currentDashSize = rememberUpdatedState(newValue = dashSize)
    val currentGapSize = rememberUpdatedState(newValue = gapSize)

    DisposableEffect(lineKey) {
        addDashedLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, currentDashSize.value, currentGapSize.value)
        onDispose {
            removeDashedLine(lineKey)
        }
    }

    // Width, dash and gap sizes are read but are not keys, so changing only them triggers no
    // update.
    LaunchedEffect(currentPoints.value, currentColor.value) {
        updateDashedLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, currentDashSize.value, currentGapSize.value)
    }
}
//endregion

//region Composable/Canvas DrawScope
private fun renderComposableToBitmapDescriptor(parent: ViewGroup, compositionContext: CompositionContext, content: @Composable () -> Unit): Bitmap{
    val canvas = Canvas()
    val mCanvasView = ComposeView(parent.context)
    mCanvasView.setParentCompositionContext(compositionContext)
    mCanvasView.setContent(content)

    // Attaching to the parent gives the ComposeView a window so its composition can run; the
    // finally block detaches it even if measuring or drawing throws.
    parent.addView(mCanvasView)
    try {

    mCanvasView.draw(canvas)

    // AT_MOST lets the content take its own size, capped at the parent's size.
    mCanvasView.measure(
        View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
    )
    mCanvasView.layout(0, 0, mCanvasView.measuredWidth, mCanvasView.measuredHeight)

    // createBitmap rejects a zero width or height, so the content must measure to a non-empty
    // size.
    val bitmap = Bitmap.createBitmap(mCanvasView.measuredWidth, mCanvasView.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvasD = Canvas(bitmap)
    mCanvasView.draw(canvasD)

    return bitmap
    } finally {
        parent.removeView(mCanvasView)
    }
}
//endregion

//region Math
fun getShortestAngle(from: Float, to: Float): Float {
    // Kotlin % keeps the sign of the dividend, so diff lies in (-360, 360) before folding.
    // Example: from 10 to 350 gives 340, folded to -20; exactly ±180 is left unchanged.
    var diff = (to - from) % 360f
    if (diff > 180f) {
        diff -= 360f
    } else if (diff < -180f) {
        diff += 360f
    }
    return diff
}
//endregion

public typealias ArcGisPoint = com.esri.arcgisruntime.geometry.Point
