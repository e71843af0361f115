/*
 * Renders the manual route creation map. The field perimeter is drawn as a filled polygon, the
 * route as a polyline, and each segment point as a labelled pin. Map clicks, pin taps and pin
 * drags are turned into ManualRouteCreationUserEvent values passed to onEvent, but clicks and taps
 * only do so in CREATION mode. The parent holds all state and sends the updated
 * ManualRouteCreationState back. The camera fits the perimeter, or the route when there is no
 * perimeter, and a floating button fits the perimeter again.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationState
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.lanvilin.task_manager.fields.headland.view.MapMarker
import com.lanvilin.task_manager.utils.toLatLongList
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.DragState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.launch

@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun ManualRouteCreationMap(
    modifier: Modifier = Modifier,
    zoom: Float = 16f,
    uiState: ManualRouteCreationState,
    onEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null,
) {
    // Remembered without keys, so uiState.center and zoom only set the first camera position;
    // later changes to center do not move the camera.
    val cameraPositionState = remember {
        CameraPositionState(
            position = CameraPosition.fromLatLngZoom(uiState.center, zoom)
        )
    }

    val scope = rememberCoroutineScope()

    // Center on the field perimeter if there is one, otherwise on the route
    uiState.fieldPerimeter?.let {
        // LaunchedEffect returns Unit, not null, so the run branch below only runs when
        // fieldPerimeter is null. The effect runs again whenever the perimeter instance changes.
        LaunchedEffect(it) {
            centerOnFieldBounds(uiState.fieldPerimeter, cameraPositionState)
        }
    } ?: run {
        // Keyed on the route, so the camera fits the route again each time it changes. The list
        // overload does nothing when the route is empty.
        LaunchedEffect(uiState.routeLatLng) {
            centerOnFieldBounds(uiState.routeLatLng, cameraPositionState)
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // Maps the integer map type constants onto the compose MapType enum; any other value gives
        // NONE.
        val mapProperties = MapProperties(
            mapType = when (uiState.mapType) {
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID -> com.google.maps.android.compose.MapType.HYBRID
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL -> com.google.maps.android.compose.MapType.NORMAL
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE -> com.google.maps.android.compose.MapType.SATELLITE
                else -> com.google.maps.android.compose.MapType.NONE
            }
        )

        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = MapUiSettings(zoomControlsEnabled = false),
            onMapClick = {
                if (uiState.mode == ManualRouteCreationMode.CREATION) {
                    // Outside CREATION mode, map clicks are ignored and no point is added.
                    onEvent?.invoke(ManualRouteCreationUserEvent.OnAddPoint(it))
                }
            }
        ) {
            // With no perimeter the list is empty, so the polygon is skipped and only the route
            // polyline can be drawn.
            val polygon = uiState.fieldPerimeter?.coordinates?.toList()?.toLatLongList() ?: listOf()
            ManualRouteCreationPolygonAndPolyline(
                color = uiState.cropColor,
                polygon = polygon,
                selectedSide = uiState.routeLatLng
            )

            RouteMarkers(
                points = uiState.segmentLinePoints,
                selectedPoint = uiState.selectedPoint ?: LatLng(0.0, 0.0),
                mode = uiState.mode,
                onEvent = onEvent,
                dragPointIndex = uiState.dragPointIndex,
                onSelect = remember(uiState, onEvent) {
                    {
                        // The lambda is remembered with uiState as a key, so it is rebuilt on each
                        // new state and this check sees the current mode.
                        if (uiState.mode == ManualRouteCreationMode.CREATION) {
                            onEvent?.invoke(ManualRouteCreationUserEvent.OnSelectPoint(it))
                        }
                    }
                }
            )
        }

        // Recentring uses only the field perimeter. When it is null, centerOnFieldBounds returns
        // at once and the button does nothing.
        val onClickMyLocation = remember(scope, uiState, cameraPositionState) {
            {
                scope.launch {
                    centerOnFieldBounds(uiState.fieldPerimeter, cameraPositionState)
                }
                // scope.launch returns a Job, so Unit is written here to make the lambda match the
                // () -> Unit that CenterLocationFab expects.
                Unit
            }
        }

        CenterLocationFab(
            onClick = onClickMyLocation,
            modifier = Modifier
                .padding(PaddingsDefaults.paddingLarge)
                .size(dimensionResource(id = R.dimen.btn_controls_big))
                .align(Alignment.BottomEnd)
        )
    }
}

/**
 * Draws one pin per point and labels them alternately: index 0 is A, 1 is B, 2 is A. Drags on the
 * end pins are forwarded through RouteMapLaunchedEffect. While a drag index is set in CREATION
 * mode, a red dot marks that point.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
public fun RouteMarkers(
    points: List<LatLng>,
    selectedPoint: LatLng = LatLng(0.0, 0.0),
    mode: ManualRouteCreationMode,
    onEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null,
    dragPointIndex: Int? = null,
    onSelect: (LatLng) -> Unit
) {

    // Each rememberMarkerState call is tied to its position in this loop, so every pin's state
    // belongs to its index rather than to its coordinates.
    points.forEachIndexed { index, point ->

        val markerState = rememberMarkerState(
            position = point
        )

        // Links this pin's drag state and position to onEvent, and puts the pin back on
        // points[index] when needed.
        RouteMapLaunchedEffect(
            markerDragState = markerState.dragState,
            markerPosition = markerState.position,
            pointIndex = index,
            points = points,
            onEvent = onEvent,
            onSetPointPosition = remember(markerState) {
                {
                    // Writing the position moves the pin on the map without going through the
                    // parent state.
                    markerState.position = it
                }
            }
        )

        // Only the first and the last point can be dragged, and only while creating
        MarkerComposable(
            selectedPoint,
            markerState.dragState,
            state = markerState,
            draggable = (index == 0 || index == points.lastIndex) && mode == ManualRouteCreationMode.CREATION,
            anchor = Offset(0.5f, if (point == selectedPoint) 0.85f else 0.9f),
            tag = index,
            onClick = remember(onSelect) {
                {
                    // Reports the pin's current position, which can differ from point while it is
                    // being dragged.
                    onSelect(
                        it.position
                    )
                    // Returning false lets the map run its default marker click handling after
                    // onSelect.
                    false
                }
            },
            content = {
                val pointName = if ((index + 1) % 2 == 0) "B" else "A"
                MapMarker(
                    selectedPoint == point,
                    markerState.dragState != DragState.END,
                    pointName,
                    painterResource(R.drawable.map_pin_blue),
                    painterResource(
                        id = if (selectedPoint == point)
                            R.drawable.map_pin_point_selected_blue
                        else
                            R.drawable.map_pin_point_regular_blue
                    )
                )
            }
        )
    }

    // Marker that follows the point currently being dragged
    if (mode == ManualRouteCreationMode.CREATION && dragPointIndex != null) {
        // dragPointIndex must be a valid index into points, or this lookup throws.
        val dragPoint = points[dragPointIndex]
        // Remembered once for this call site, so the effect below is what moves the dot when the
        // dragged point changes.
        val markerState = rememberMarkerState(
            position = dragPoint
        )
        LaunchedEffect(dragPoint) {
            markerState.position = dragPoint
        }
        MarkerComposable(
            state = markerState,
            anchor = Offset(0.5f, 0.5f),
            content = {
                Canvas(modifier = Modifier.size(10.dp)) {
                    // A 10dp circle anchored at its centre, so the dot sits exactly on the point.
                    drawCircle(color = Color.Red)
                }
            }
        )
    }
}

/**
 * Turns drag state changes of one marker into start, dragging and end events, and keeps the marker
 * in line with points.
 */
@Composable
private fun RouteMapLaunchedEffect(
    markerDragState: DragState,
    markerPosition: LatLng,
    pointIndex: Int,
    points: List<LatLng>,
    onEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null,
    onSetPointPosition: (LatLng) -> Unit,
) {
    // Records that this marker saw a START. An END that arrives without one, such as the first
    // composition, sends no end event.
    val dragPointIndex = remember { mutableStateOf<Int?>(null) }
    // Keyed on position as well as drag state, so each move during a drag runs the effect again
    // and sends one OnMarkerDragging.
    LaunchedEffect(markerDragState, markerPosition) {
        when (markerDragState) {
            DragState.START -> {
                onEvent?.invoke(
                    ManualRouteCreationUserEvent.OnMarkerStartDrag(
                        markerPosition,
                        pointIndex
                    )
                )
                dragPointIndex.value = pointIndex
            }

            DragState.DRAG -> {
                onEvent?.invoke(
                    ManualRouteCreationUserEvent.OnMarkerDragging(
                        markerPosition,
                        pointIndex
                    )
                )
            }

            DragState.END -> {
                // Only an END that follows a START reports the drag end and then clears the flag,
                // so a repeated END is not reported twice.
                if (dragPointIndex.value != null) {
                    onEvent?.invoke(
                        ManualRouteCreationUserEvent.OnMarkerDragEnd(
                            markerPosition,
                            pointIndex
                        )
                    )
                    dragPointIndex.value = null
                }
                // Snap the marker back to the point stored in the list
                onSetPointPosition(points[pointIndex])
            }
        }
    }

    // When the parent sends a new list, the marker moves to its stored point. This is skipped
    // mid-drag so the marker stays under the user's finger.
    LaunchedEffect(points) {
        if (markerDragState != DragState.DRAG) {
            onSetPointPosition(points[pointIndex])
        }
    }
}

/**
 * Draws the field polygon and the selected route line. Either is left out when its list is empty.
 */
@Composable
public fun ManualRouteCreationPolygonAndPolyline(
    color: Int?,
    polygon: List<LatLng>,
    selectedSide: List<LatLng>,
) {
    // color is taken as an ARGB int. When it is null, the theme's secondary colour is used.
    val fieldColor =
        (
                color?.let { Color(it) } ?: MaterialTheme.colorScheme.secondary
                )
    // The same colour at half opacity, so the map stays visible under the field.
    val fillColor = fieldColor.copy(alpha = 0.5f)
    val strokeColor = MaterialTheme.colorScheme.secondary
    val selectedSideColor = MaterialTheme.colorScheme.surfaceBright
    if (polygon.isNotEmpty()) {
        Polygon(
            points = polygon,
            fillColor = fillColor,
            strokeColor = strokeColor,
            strokeWidth = 2F
        )
    }
    if (selectedSide.isNotEmpty()) {
        Polyline(
            points = selectedSide,
            color = selectedSideColor,
            width = 5F
        )
    }
}

/**
 * A round button with a location icon that only calls onClick; the icon has no content
 * description.
 */
@Composable
public fun CenterLocationFab(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    FloatingActionButton(
        modifier = modifier,
        onClick = onClick,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary,
    ) {
        Icon(
            imageVector = Icons.Default.MyLocation,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}

/**
 * Moves the camera without animation so the perimeter's bounding box fits, with 100 pixels of
 * padding. A null perimeter leaves the camera unchanged.
 */
fun centerOnFieldBounds(
    fieldPerimeter: LineString?,
    cameraPositionState: CameraPositionState
) {
    if (fieldPerimeter == null) return

    val boundsBuilder = LatLngBounds.Builder()
    // JTS coordinates keep longitude in x and latitude in y, so they are swapped to build each
    // LatLng.
    fieldPerimeter.coordinates.forEach { coord ->
        boundsBuilder.include(LatLng(coord.y, coord.x))
    }
    val bounds = boundsBuilder.build()
    val padding = 100
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
    cameraPositionState.move(cameraUpdate)
}

/**
 * Same fitting as above for a route given as LatLng points. Null or empty input leaves the camera
 * unchanged, so build always gets at least one point.
 */
fun centerOnFieldBounds(
    routeLine: List<LatLng>?,
    cameraPositionState: CameraPositionState
) {
    if (routeLine.isNullOrEmpty()) return

    val boundsBuilder = LatLngBounds.Builder()
    routeLine.forEach { coord ->
        boundsBuilder.include(coord)
    }
    val bounds = boundsBuilder.build()
    val padding = 100
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
    cameraPositionState.move(cameraUpdate)
}
