// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central).
//
// GoogleMap here is a Compose canvas over the stand-in map view (com.google.android.gms.maps.MapView,
// see stubs/com/google/android/gms/maps): there are no map tiles, only a plain background per
// MapType, and the content (polygons, polylines, circles, markers) is drawn in Web Mercator around
// the camera target at the camera zoom and bearing. Drag pans, pinch zooms, a tap is reported to
// onMapClick with the LatLng under it. With isMyLocationEnabled, positions from the locationSource
// are shown as a blue dot. MapEffect hands the map view's GoogleMap: what is added to it is drawn
// under the content, and its camera is the cameraPositionState's.
package com.google.maps.android.compose

import android.location.Location
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.sin

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = remember { CameraPositionState() },
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    locationSource: LocationSource? = null,
    onMapClick: ((LatLng) -> Unit)? = null,
    content: @Composable () -> Unit = {},
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // The canvas takes the touches; the map view under it only draws.
    val mapView = remember { object : MapView(context) { override fun onTouchEvent(event: MotionEvent) = false } }
    var map by remember { mutableStateOf<com.google.android.gms.maps.GoogleMap?>(null) }
    LaunchedEffect(mapView) {
        mapView.getMapAsync { ready ->
            ready.setOnCameraMoveListener { cameraPositionState.position = ready.cameraPosition }
            map = ready
        }
    }
    map?.let { ready ->
        val position = cameraPositionState.position
        SideEffect {
            ready.mapType = when (properties.mapType) {
                MapType.NONE -> com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE
                MapType.NORMAL -> com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL
                MapType.SATELLITE -> com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE
                MapType.HYBRID -> com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID
            }
            if (ready.cameraPosition != position) ready.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }
    val viewport = remember(cameraPositionState) { MapViewport(cameraPositionState) }
    viewport.density = density
    val currentOnMapClick by rememberUpdatedState(onMapClick)
    var myLocation by remember { mutableStateOf<LatLng?>(null) }

    if (properties.isMyLocationEnabled && locationSource != null) {
        DisposableEffect(locationSource) {
            locationSource.activate { location: Location ->
                myLocation = LatLng(location.latitude, location.longitude)
            }
            onDispose { locationSource.deactivate() }
        }
    }

    Box(
        modifier = modifier
            .clipToBounds()
            .onSizeChanged {
                viewport.size = it
                cameraPositionState.setMapSize(it, density.density)
            }
            .pointerInput(viewport) {
                detectTapGestures(onTap = { offset -> currentOnMapClick?.invoke(viewport.fromScreen(offset)) })
            }
            .pointerInput(viewport) {
                detectTransformGestures { centroid, pan, zoom, _ -> viewport.gesture(centroid, pan, zoom) }
            },
    ) {
        AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
        CompositionLocalProvider(LocalMapViewport provides viewport, LocalMap provides map) {
            content()
            if (properties.isMyLocationEnabled) {
                myLocation?.let { location ->
                    Canvas(Modifier.fillMaxSize()) {
                        val center = viewport.toScreen(location)
                        drawCircle(Color.White, radius = 9 * density.density, center = center)
                        drawCircle(Color(0xFF4285F4), radius = 7 * density.density, center = center)
                    }
                }
            }
        }
    }
}

/** Runs block with the map view's GoogleMap once it is ready, and again when key1 changes. */
@Composable
fun MapEffect(
    key1: Any? = Unit,
    block: suspend kotlinx.coroutines.CoroutineScope.(com.google.android.gms.maps.GoogleMap) -> Unit,
) {
    val map = LocalMap.current ?: return
    LaunchedEffect(map, key1) { block(map) }
}

private val LocalMap = staticCompositionLocalOf<com.google.android.gms.maps.GoogleMap?> { null }

internal val LocalMapViewport = staticCompositionLocalOf<MapViewport> {
    error("Map content must be inside GoogleMap")
}

/**
 * Web Mercator (with the map stand-in's Projection helpers) between LatLng and pixels of the map, around the camera
 * of cameraPositionState.
 */
internal class MapViewport(val camera: CameraPositionState) {

    var size by mutableStateOf(IntSize.Zero)
    var density: Density = Density(1f)

    private fun worldSize(zoom: Float) = Projection.worldSize(zoom, density.density)

    private fun worldX(longitude: Double, world: Double) = Projection.worldX(longitude, world)

    private fun worldY(latitude: Double, world: Double) = Projection.worldY(latitude, world)

    fun toScreen(point: LatLng): Offset = toScreen(point, camera.position)

    private fun toScreen(point: LatLng, position: CameraPosition): Offset {
        val world = worldSize(position.zoom)
        var dx = worldX(point.longitude, world) - worldX(position.target.longitude, world)
        if (dx > world / 2) dx -= world else if (dx < -world / 2) dx += world
        val dy = worldY(point.latitude, world) - worldY(position.target.latitude, world)
        val bearing = Math.toRadians(-position.bearing.toDouble())
        val x = dx * cos(bearing) - dy * sin(bearing)
        val y = dx * sin(bearing) + dy * cos(bearing)
        return Offset((x + size.width / 2.0).toFloat(), (y + size.height / 2.0).toFloat())
    }

    fun fromScreen(offset: Offset): LatLng = fromScreen(offset, camera.position)

    private fun fromScreen(offset: Offset, position: CameraPosition): LatLng {
        val world = worldSize(position.zoom)
        val x = offset.x - size.width / 2.0
        val y = offset.y - size.height / 2.0
        val bearing = Math.toRadians(position.bearing.toDouble())
        val dx = x * cos(bearing) - y * sin(bearing)
        val dy = x * sin(bearing) + y * cos(bearing)
        return Projection.fromWorld(worldX(position.target.longitude, world) + dx, worldY(position.target.latitude, world) + dy, world)
    }

    /** Pixels per metre at a latitude, for circles given in metres. */
    fun pixelsPerMeter(latitude: Double): Double =
        worldSize(camera.position.zoom) / (2 * PI * 6378137.0 * cos(Math.toRadians(latitude)))

    fun gesture(centroid: Offset, pan: Offset, zoomFactor: Float) {
        val position = camera.position
        val zoom = (position.zoom + log2(zoomFactor)).coerceIn(0f, 22f)
        // Keep the point under the centroid where it is while zooming, then follow the pan.
        val anchor = fromScreen(centroid, position)
        val zoomed = CameraPosition(position.target, zoom, position.tilt, position.bearing)
        val drift = toScreen(anchor, zoomed) - centroid
        val center = Offset(size.width / 2f, size.height / 2f)
        val target = fromScreen(center + drift - pan, zoomed)
        camera.cameraMoveStartedReason = CameraMoveStartedReason.GESTURE
        camera.position = CameraPosition(target, zoom, position.tilt, position.bearing)
    }
}
