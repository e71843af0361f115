// Stand-in for Maps Compose (com.google.maps.android:maps-compose, not served by Maven Central):
// the map content, drawn by the GoogleMap stand-in's viewport (see GoogleMap.kt). Widths are in
// screen pixels and circle radii in metres, as on the Play services map. A BitmapDescriptor cannot
// be drawn outside the Play services renderer: a Marker shows a plain pin and a GroundOverlay the
// outline of its bounds. A MarkerComposable shows its content; a long press drags it when
// draggable, and a tap calls onClick.
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PatternItem
import kotlin.math.roundToInt

/**
 * Each shape draws in its own full-size Canvas above the map view, so a later one simply covers an
 * earlier one where the Play services map would order them by zIndex. None of them is added to the
 * GoogleMap that MapEffect hands out, so that map's own shapes never include them.
 */
@Composable
fun Polygon(
    points: List<LatLng>,
    fillColor: Color = Color.Black,
    holes: List<List<LatLng>> = emptyList(),
    strokeColor: Color = Color.Black,
    strokeWidth: Float = 10f,
) {
    val viewport = LocalMapViewport.current
    Canvas(Modifier.fillMaxSize()) {
        val path = Path().apply {
            fillType = PathFillType.EvenOdd
            addRing(viewport, points, close = true)
            holes.forEach { addRing(viewport, it, close = true) }
        }
        drawPath(path, fillColor, style = Fill)
        if (strokeWidth > 0f) drawPath(path, strokeColor, style = Stroke(width = strokeWidth))
    }
}

/**
 * clickable is taken but never read. The line always gets round caps, where the Play services map
 * draws butt caps unless startCap and endCap say otherwise.
 */
@Composable
fun Polyline(
    points: List<LatLng>,
    clickable: Boolean = false,
    color: Color = Color.Black,
    pattern: List<PatternItem>? = null,
    width: Float = 10f,
) {
    val viewport = LocalMapViewport.current
    Canvas(Modifier.fillMaxSize()) {
        val path = Path().apply { addRing(viewport, points, close = false) }
        drawPath(
            path,
            color,
            style = Stroke(width = width, cap = StrokeCap.Round, pathEffect = pattern?.let { dashes(it, width) }),
        )
    }
}

@Composable
fun Circle(
    center: LatLng,
    fillColor: Color = Color.Transparent,
    radius: Double = 0.0,
    strokeColor: Color = Color.Black,
    strokeWidth: Float = 10f,
) {
    val viewport = LocalMapViewport.current
    Canvas(Modifier.fillMaxSize()) {
        val c = viewport.toScreen(center)
        val r = (radius * viewport.pixelsPerMeter(center.latitude)).toFloat()
        drawCircle(fillColor, radius = r, center = c, style = Fill)
        if (strokeWidth > 0f) drawCircle(strokeColor, radius = r, center = c, style = Stroke(width = strokeWidth))
    }
}

/** Where a GroundOverlay lies: its bounds. */
class GroundOverlayPosition private constructor(internal val latLngBounds: LatLngBounds) {
    companion object {
        fun create(latLngBounds: LatLngBounds): GroundOverlayPosition = GroundOverlayPosition(latLngBounds)
    }
}

@Composable
fun GroundOverlay(
    position: GroundOverlayPosition,
    image: BitmapDescriptor,
    transparency: Float = 0f,
) {
    val viewport = LocalMapViewport.current
    Canvas(Modifier.fillMaxSize()) {
        val bounds = position.latLngBounds
        val corners = listOf(
            bounds.southwest,
            LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
            bounds.northeast,
            LatLng(bounds.southwest.latitude, bounds.northeast.longitude),
        )
        val path = Path().apply { addRing(viewport, corners, close = true) }
        drawPath(path, Color.Gray.copy(alpha = 1f - transparency), style = Stroke(width = 2f))
    }
}

@Composable
fun Marker(
    state: MarkerState = rememberMarkerState(),
    icon: BitmapDescriptor? = null,
) {
    val viewport = LocalMapViewport.current
    Canvas(Modifier.fillMaxSize()) {
        val tip = viewport.toScreen(state.position)
        val r = 8 * density
        val head = Offset(tip.x, tip.y - 2.2f * r)
        val pin = Path().apply {
            moveTo(tip.x, tip.y)
            lineTo(head.x - r * 0.8f, head.y + r * 0.6f)
            lineTo(head.x + r * 0.8f, head.y + r * 0.6f)
            close()
        }
        drawPath(pin, Color(0xFFD93025))
        drawCircle(Color(0xFFD93025), radius = r, center = head)
        drawCircle(Color(0xFF7A1A14), radius = r * 0.35f, center = head)
    }
}

/**
 * keys is never read, since the content is laid out live rather than turned into an icon. The
 * Boolean that onClick returns is dropped, so returning false does not center the camera or open
 * an info window as it does on the Play services map.
 */
@Composable
fun MarkerComposable(
    vararg keys: Any,
    state: MarkerState = rememberMarkerState(),
    anchor: Offset = Offset(0.5f, 1.0f),
    draggable: Boolean = false,
    tag: Any? = null,
    onClick: (Marker) -> Boolean = { false },
    content: @Composable () -> Unit,
) {
    val viewport = LocalMapViewport.current
    val currentOnClick by rememberUpdatedState(onClick)
    val currentDraggable by rememberUpdatedState(draggable)
    Box(
        Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(Constraints())
                val point = viewport.toScreen(state.position)
                layout(constraints.minWidth, constraints.minHeight) {
                    placeable.place(
                        IntOffset(
                            (point.x - anchor.x * placeable.width).roundToInt(),
                            (point.y - anchor.y * placeable.height).roundToInt(),
                        )
                    )
                }
            }
            .pointerInput(state) {
                detectTapGestures(onTap = { currentOnClick(markerFor(state, tag)) })
            }
            .pointerInput(state) {
                detectDragGesturesAfterLongPress(
                    onDragStart = { if (currentDraggable) state.dragState = DragState.START },
                    onDrag = { change, amount ->
                        if (currentDraggable) {
                            change.consume()
                            state.position = viewport.fromScreen(viewport.toScreen(state.position) + amount)
                            state.dragState = DragState.DRAG
                        }
                    },
                    onDragEnd = { if (currentDraggable) state.dragState = DragState.END },
                    onDragCancel = { if (currentDraggable) state.dragState = DragState.END },
                )
            },
    ) {
        content()
    }
}

private fun Path.addRing(viewport: MapViewport, points: List<LatLng>, close: Boolean) {
    points.forEachIndexed { index, point ->
        val p = viewport.toScreen(point)
        if (index == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y)
    }
    if (close && points.isNotEmpty()) close()
}

private fun dashes(pattern: List<PatternItem>, width: Float): PathEffect? =
    com.google.android.gms.maps.GoogleMap.dashIntervals(pattern, width)?.let { PathEffect.dashPathEffect(it) }

/** The Marker handed to onClick: its position is the marker state's at the tap. */
private fun markerFor(state: MarkerState, tag: Any?): Marker =
    Marker(MarkerOptions().position(state.position), ArrayList(), {}).apply { this.tag = tag }
