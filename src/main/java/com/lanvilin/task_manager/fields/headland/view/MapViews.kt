/*
 * Draws a field's headland on a Google map in Compose and turns map taps, marker taps and marker
 * drags into HeadLandViewmodelUserEvent values. HeadlandMap reads HeadlandState, moves the camera
 * to fit the field perimeter, and draws the fills and lines through MapItems. Unless the headland
 * type is RING, it also adds numbered pins through Markers and a direction button. Each pin's drag
 * is tracked by MapLaunchedEffect, which reports start, move and end, then snaps the pin back to
 * its point in the state list. A dragged pin therefore stays moved only once the view model
 * changes that list.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cached
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.passbuilder.util.GeometryUtils.toList
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.toPx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.DragState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R

/**
 * Padding passed to CameraUpdateFactory.newLatLngBounds, which measures it in pixels, so perimeter
 * points are not drawn at the map's edge.
 */
const val defaultCameraFieldBoundsPadding = 100

@Composable
fun CollapsedHeadlandMap(
    modifier: Modifier = Modifier,
    uiState: HeadlandState,
    onEvent: ((HeadLandViewmodelUserEvent) -> Unit)? = null,
    onExpand: () -> Unit
) {
    Box(modifier = modifier) {
        HeadlandMap(
            modifier = Modifier.fillMaxSize(),
            uiState = uiState,
            onEvent = onEvent
        )
        // Declared after the map, so it is drawn on top and takes the taps: in the collapsed view
        // a tap calls onExpand instead of reaching the map's onMapClick.
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable {
                onExpand.invoke()
            })
    }

}

@Composable
fun HeadlandMap(
    modifier: Modifier = Modifier,
    zoom: Float = 16f,
    uiState: HeadlandState,
    onEvent: ((HeadLandViewmodelUserEvent) -> Unit)? = null
) {
    // Remembered without keys, so uiState.center and zoom only set the first camera position;
    // later changes to them do not move the camera.
    val cameraState = remember {
        CameraPositionState(CameraPosition.fromLatLngZoom(uiState.center, zoom))
    }
    // Runs again each time the perimeter list changes. For a non-empty perimeter it builds bounds
    // that contain every point and fits the camera to them. An empty perimeter leaves the camera
    // where it is.
    LaunchedEffect(uiState.mapGraphic.fieldPerimeter) {
        if (uiState.mapGraphic.fieldPerimeter.isNotEmpty()) {
            val newBounds = LatLngBounds.builder()
                .apply {
                    uiState.mapGraphic.fieldPerimeter.forEach {
                        include(it)
                    }
                }
                .build()
            cameraState.move(
                CameraUpdateFactory.newLatLngBounds(newBounds, defaultCameraFieldBoundsPadding))
        }
    }
    Box(modifier = modifier) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraState,
            properties = MapProperties(
                // GoogleMap.MAP_TYPE_* values
                mapType = when(uiState.mapType){
                    // Only 4, 2 and 1 are mapped; any other value gives MapType.NONE, which shows
                    // no base map tiles.
                    4 -> MapType.HYBRID
                    2 -> MapType.SATELLITE
                    1 -> MapType.NORMAL
                    else -> MapType.NONE
                }
            ),
            uiSettings = MapUiSettings(
                mapToolbarEnabled = false, zoomControlsEnabled = false
            ),
            onMapClick = {
                onEvent?.invoke(HeadLandViewmodelUserEvent.OnAddPoint(it))
            }
        ) {
            MapItems(
                polygon = uiState.mapGraphic.headLandPolygon,
                perimeter = uiState.mapGraphic.fieldPerimeter,
                headLend = uiState.mapGraphic.headLandPerimeter,
                isRing = uiState.fieldHeadLand?.headLandType == HeadLandType.RING
            )
        // Numbered pins are only drawn when the headland is not a ring. A null selectedPoint
        // becomes LatLng(0.0, 0.0), so normally no pin is shown as selected.
        if(uiState.fieldHeadLand?.headLandType != HeadLandType.RING) Markers(
                points = uiState.segmentLinePoints,
                selectedPoint = uiState.selectedPoint ?: LatLng(0.0, 0.0),
                onEvent = onEvent,
            dragPointIndex = uiState.mapGraphic.dragPointIndex
        ) {
            onEvent?.invoke(HeadLandViewmodelUserEvent.OnSelectPoint(it))
        }

        }
        if (uiState.fieldHeadLand?.headLandType != HeadLandType.RING) {
            // Any null along this chain leaves the count null and hides the button. The button
            // shows only when toList yields two or more items.
            val probableLinesCount = uiState.fieldHeadLand?.originalPoints?.toList()?.size
            probableLinesCount?.let {
                if (it > 1) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(LocalSizes.current.paddingLarge), contentAlignment = Alignment.TopEnd
                    ) {
                        IconButton(
                            modifier = Modifier
                                .size(LocalSizes.current.mapButtonSize)
                                .background(
                                    MaterialTheme.colorScheme.primaryContainer,
                                    shape = CircleShape
                                ),
                            onClick = {
                                onEvent?.invoke(HeadLandViewmodelUserEvent.OnChangeDirection)
                            }) {
                            Icon(
                                imageVector = Icons.Filled.Cached,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.onPrimaryContainer
                            )
                        }
                    }
                }
            }
        }

    }
}


/**
 * Cycles through six colours by index, so the seventh line or point (idx 6) is red again.
 */
@Composable
private fun DebugData(
    graphic: HeadlandState.MapGraphic
) {
    val colors = listOf(Color.Red, Color.Green, Color.Blue, Color.Cyan, Color.White, Color.Black)
    graphic.debugLines.forEachIndexed { idx, line ->
        Polyline(
            points = line.toList(),
            color = colors[idx % colors.size],
            width = 5f,
        )
    }

    graphic.debugPoints.forEachIndexed { idx, point ->
        Circle(
            center = point,
            fillColor = colors[idx % colors.size],
            radius = 5.0,
        )
    }
}

@Composable
fun Markers(
    points: List<LatLng>,
    selectedPoint: LatLng = LatLng(0.0, 0.0),
    onEvent: ((HeadLandViewmodelUserEvent) -> Unit)? = null,
    dragPointIndex: Int? = null,
    onSelect: (LatLng) -> Unit,
) {
    pointsMarkers@ points.forEachIndexed { index, point ->
        val state = rememberMarkerState(position = point)
        MapLaunchedEffect(state.dragState, state.position, index, points, onEvent) { position->
            state.position = position
        }
        // The keys make the composable re-render the pin bitmap when selection or drag state
        // changes. The taller anchor value for the selected pin makes up for its different artwork
        // size. Only the first and last pins can be dragged.
        MarkerComposable(
            state = state,
            keys = arrayOf(selectedPoint, state.dragState),
            anchor = Offset(0.5f, if (point == selectedPoint) 0.85f else 0.9f),
            draggable = index == 0 || index == points.lastIndex,
            tag = index,
            onClick = {
                onSelect.invoke(it.position)
                return@MarkerComposable false
            }
        ) {
            MapMarker(
                text = "${index + 1}",
                isDragging = state.dragState == DragState.DRAG,
                selected = selectedPoint == point
            )
        }
    }
    // dragPointIndex must be a valid index into points, or points[dragPointIndex] throws. Shows a
    // small, non-draggable dot at that point, under the pin being dragged.
    if (dragPointIndex != null) {
        val point = points[dragPointIndex]
        val state = rememberMarkerState(position = point)
        // Puts the dot back on the point whenever the point's value changes, because the
        // remembered state keeps its first position.
        LaunchedEffect(point){
            // move marker to origin position
            state.position = point
        }
        MarkerComposable(
            state = state,
            anchor = Offset(0.5f, 0.5f)
        ) {
            Box(
                modifier = Modifier
                    .shadow(2.dp, shape = CircleShape)
                    .size(12.dp)
                    .background(
                        colorResource(id = R.color.map_marker_bg),
                        shape = CircleShape
                    ), contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            colorResource(id = R.color.map_marker_point_color),
                            shape = CircleShape
                        )
                )
            }
        }
    }

}

/**
 * Turns the drag state of one marker into view model events. dragState and position are both keys,
 * so every position update during a drag restarts the effect and sends another OnMarkerDragging.
 */
@Composable
private fun MapLaunchedEffect(
    dragState: DragState,
    position: LatLng,
    index: Int,
    points: List<LatLng>,
    onEvent: ((HeadLandViewmodelUserEvent) -> Unit)? = null,
    onSetPointPosition: (LatLng) -> Unit,
){
    // Remembers, per marker, whether a START was seen, so that an END is only reported for a drag
    // this composable saw begin.
    val dragPointIndex = remember { mutableStateOf<Int?>(null) }

    LaunchedEffect(dragState, position) {
        when (dragState) {
            DragState.START -> {
                onEvent?.invoke(
                    HeadLandViewmodelUserEvent.OnMarkerStartDrag(position, index)
                )
                dragPointIndex.value = index
            }

            DragState.DRAG -> {
                onEvent?.invoke(
                    HeadLandViewmodelUserEvent.OnMarkerDragging(position, index)
                )
            }

            // Trace: at END the drag-end event is sent and the flag cleared, then the marker is
            // moved to points[index]. That move changes position, so the effect runs again with
            // END. The flag is now null, so no second event is sent, and setting the same position
            // again changes nothing.
            DragState.END -> {
                if (dragPointIndex.value != null) {
                    onEvent?.invoke(
                        HeadLandViewmodelUserEvent.OnMarkerDragEnd(position, index)
                    )
                    dragPointIndex.value = null
                }
                // move marker to origin position
                onSetPointPosition(points[index])
            }
        }
    }
    // move all markers after field changed
    LaunchedEffect(points){
        if(dragState != DragState.DRAG) {
            onSetPointPosition(points[index])
        }
    }

}

/**
 * Builds a pin from a cap image above a point image, bottom-aligned. The caller's painters replace
 * the default drawables when given.
 */
@Composable
fun MapMarker(
    selected: Boolean,
    isDragging: Boolean,
    text: String,
    capPainter: Painter? = null,
    pointPainter: Painter? = null,
) {

    val pinRegularWidth = dimensionResource(R.dimen.headland_map_pin_regular_width)
    val pinRegularHeight = dimensionResource(R.dimen.headland_map_pin_regular_height)
    val pinSelectedWidth = dimensionResource(R.dimen.headland_map_pin_selected_width)
    val pinSelectedHeight = dimensionResource(R.dimen.headland_map_pin_selected_height)
    val point = dimensionResource(R.dimen.headland_map_pin_regular_size)
    val pointSelectedSize = dimensionResource(R.dimen.headland_map_point_selected_size)
    // Recomputed only when selected changes. The dimension values are read once per selection
    // state and are never written elsewhere.
    val pinHeight = remember(selected) { mutableStateOf(if(selected) pinSelectedHeight else pinRegularHeight) }
    // Half the point image's size lifts the cap so its bottom edge sits at the point's centre.
    val pinPadding = remember(selected) { mutableStateOf(if(selected) pointSelectedSize/2f else point/2f) }
    Box(
        modifier = Modifier
        , contentAlignment = Alignment.BottomCenter
    ) {
        // While dragging, the point image is hidden and the number is replaced by a drag-arrows
        // icon.
        if(!isDragging)Image(
            painter = pointPainter ?: painterResource(id = if(selected) R.drawable.map_pin_point_selected else R.drawable.map_pin_point_regular),
            contentDescription ="",
            modifier = Modifier
                .size(if(selected) pointSelectedSize else point)
        )
        Box(
            modifier = Modifier.padding(bottom = pinPadding.value),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = capPainter ?: painterResource(id = R.drawable.map_pin_cap),
                contentDescription ="",
                modifier = Modifier
                    .width(if(selected) pinSelectedWidth else pinRegularWidth)
                    .height(pinHeight.value),
            )

            if(!isDragging)Text(
                text = text,
                modifier = Modifier.padding(bottom = (pinHeight.value.value*0.1).dp),
                color = colorResource(id = R.color.white),
                fontSize = fontDimensionResource(id = if(selected) R.dimen.headland_map_pin_selected_text_size else R.dimen.headland_map_pin_regular_text_size),
                fontWeight = FontWeight(
                    if(selected) integerResource(R.integer.headland_pin_text_font_weight_selected) else
                    integerResource(R.integer.headland_pin_text_font_weight_regular))
            ) else Icon(painter = painterResource(id = R.drawable.drag_pin_arrows), contentDescription= null,
            modifier = Modifier.padding(bottom = (pinHeight.value.value*0.1).dp), tint = colorResource(id = R.color.white))
        }
    }
}

/**
 * Draws nothing for empty lists. The fill depends on polygon being non-empty even in ring mode,
 * where perimeter supplies the outer edge.
 */
@Composable
fun MapItems(
    polygon: List<LatLng>,
    perimeter: List<LatLng>,
    headLend: List<LatLng>,
    isRing: Boolean = false
) {
    val perimeterLineColor = colorResource(id = R.color.map_perimeter_line_color)
    // field polygon
    if(polygon.isNotEmpty()) if (isRing) {
        // Ring: the perimeter is filled with the headland polygon cut out as a hole, so only the
        // band between them is shaded.
        Polygon(
            points = perimeter,
            fillColor = perimeterLineColor.copy(alpha = 0.5f),
            holes = listOf(polygon),
            strokeWidth = 0f
        )
    } else {
        // Non-ring: the headland polygon itself is filled. Both fills use the perimeter colour at
        // half opacity with no outline.
        Polygon(
            points = polygon,
            fillColor = perimeterLineColor.copy(alpha = 0.5f),
            strokeWidth = 0f
        )
    }

    // field perimeter line
    if(perimeter.isNotEmpty()) {
        Polyline(
            points = perimeter,
            color = perimeterLineColor,
            width = 5f,
        )
    }

    // head land line
    if (headLend.isNotEmpty()) {

        // Dash and Gap take pixel lengths, so the dp values are converted to keep the dash pattern
        // the same on screens of different density.
        Polyline(
            points = headLend,
            color = colorResource(id = R.color.map_headland_dashed_line_color),
            width = 3f,
            pattern = listOf(Dash(10.dp.toPx()), Gap(5.dp.toPx()))
        )

    }
}
