/*
 * Builds the Compose UI for recording a field boundary. It has a Google map that follows the GPS
 * position, draws the recorded track and changes its controls according to BoundaryScreenMode,
 * plus panels for choosing the boundary offset and for saving the field. The composables only read
 * BoundaryState and report user actions as BoundaryInnerEvent values through uiEvent, so every
 * state change comes back in from the caller. BoundaryMap receives the underlying GoogleMap
 * through MapEffect into a shared mapState. Its effects skip their work until that state is set,
 * then add markers and the recording overlay to the map directly. Camera following depends on
 * lockCameraPosition: a user gesture sends an unlock event, and the centre button sends a lock
 * event and animates back.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.task_manager.fields.boundary_field.toDisplacementSide
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlayNew
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.user_flow.DemoMode
import kotlinx.coroutines.launch
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.alpha
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.InfoButton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.lanvilin.task_manager.view.PainterSwitch
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.font.FontFamily
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.alvorix.lanvilin.lanviLinSettings
import com.google.maps.android.compose.Polygon

/**
 * Map screen for boundary recording. It shows the position markers, the recording overlay, the
 * help banner, the floating buttons and the live bottom widget. The map, markers and overlay live
 * in remembered state across recompositions. Which of them are shown is decided again on every
 * recomposition from boundaryScreenMode, so a mode change restarts the keyed effects and also adds
 * or removes map objects in the composition body.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun BoundaryMap(
    modifier: Modifier = Modifier,
    defaultZoom: Float = 32f,
    gpsStatus: CharSequence,
    uiState: BoundaryState,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    // Scope tied to this composition. The centre button needs it because
    // CameraPositionState.animate is a suspend function, and the scope cancels a running animation
    // when BoundaryMap leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Holds the same value as uiState.center. It serves as a key of the camera effect below, which
    // restarts whenever the LatLng differs by equals.
    val centerLngCameraRequest = remember(uiState.center) {
        uiState.center
    }

    // The bearing is not a key of the camera effect, so a bearing change alone does not rerun it.
    // The markers and camera use the bearing that was current when the centre or mode last
    // changed.
    val bearing = remember(uiState.bearing) {
        uiState.bearing
    }

    val context = LocalContext.current
    // Key for the camera and field-edit effects; the composition body also branches on it.
    val boundaryScreenMode = remember(uiState.boundaryScreenMode) {
        uiState.boundaryScreenMode
    }

    // Receives the GoogleMap once MapEffect runs and is null on the first composition. Effects
    // that start before then do nothing and run again only when one of their keys changes.
    val mapState = remember { mutableStateOf<com.google.android.gms.maps.GoogleMap?>(null) }

    // The markers are added through the map's imperative API rather than as composables, so their
    // references are kept here for later animation and removal. Null means the marker is not on
    // the map.
    val cursorMarker = remember { mutableStateOf<Marker?>(null) }
    val dotMarker = remember { mutableStateOf<Marker?>(null) }
    // The as? cast gives null for any context that is not a BoundaryRecordingActivity. The result
    // is used as the map's locationSource.
    val activity = remember(context) { context as? BoundaryRecordingActivity }
    // The Saver restores the camera position after the activity is recreated. The initializer runs
    // only when there is no saved state, and at that moment mapState was just created as null, so
    // the camera starts at uiState's centre and bearing with defaultZoom and zero tilt.
    val cameraPositionState = rememberSaveable(
        saver = CameraPositionState.Saver
    ) {
        createCameraPositionState(
            mapState,
            centerLngCameraRequest,
            defaultZoom,
            bearing,
        )
    }

    // cameraMoveStartedReason changes with every new camera move. Only GESTURE, a drag or pinch by
    // the user, turns following off. Animations started by this code report other reasons and
    // leave the lock unchanged.
    LaunchedEffect(key1 = cameraPositionState.cameraMoveStartedReason) {
        if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE)
            uiEvent.invoke(
                BoundaryInnerEvent.UpdateLockCameraPosition(false)
            )
    }

    // Runs when the centre or the mode changes and the map is ready. Outside OFFSET_MODE the
    // camera follows only while lockCameraPosition is true, and it keeps the user's current zoom
    // and tilt. In OFFSET_MODE the camera always returns to the centre at defaultZoom, whatever
    // the lock says.
    LaunchedEffect(centerLngCameraRequest, boundaryScreenMode) {
        mapState.value?.let { gMap ->
            if (boundaryScreenMode != BoundaryScreenMode.OFFSET_MODE) {
                if (uiState.lockCameraPosition) {
                    Utils.animateCamera(
                        gMap,
                        centerLngCameraRequest,
                        cameraPositionState.position.zoom,
                        gMap.cameraPosition.tilt,
                        bearing,
                        400,
                        false
                    )
                }
            } else {
                // newLatLngZoom changes only the target and zoom, so the map's current bearing and
                // tilt stay as they are in offset mode.
                gMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        centerLngCameraRequest,
                        defaultZoom
                    )
                )
            }

            // Markers are shown outside OFFSET_MODE and FIELD_EDIT, and always when DemoMode is
            // on. For example, BOUNDARY_RECORDING gives true, and OFFSET_MODE gives false with the
            // demo off and true with it on. In FIELD_EDIT with the demo off, markers already on
            // the map are simply no longer moved by this effect.
            if ((boundaryScreenMode != BoundaryScreenMode.OFFSET_MODE && boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) || DemoMode.isEnabled()) {
                // Created only once. The null check stops a second arrow from being stacked on the
                // map each time the effect reruns.
                if (cursorMarker.value == null) {
                    // The anchor (0.5, 1.0) places the bottom centre of the icon on the position.
                    // A flat marker lies on the map plane, so its rotation is measured from north
                    // and the icon turns together with the map.
                    cursorMarker.value = gMap.addMarker(
                        MarkerOptions()
                            .anchor(0.5f, 1.0f)
                            .flat(true)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new)
                            )
                            .position(centerLngCameraRequest)
                            .rotation(bearing)
                    )
                }

                // The dot keeps the default anchor and gets no rotation of its own at creation.
                if (dotMarker.value == null) {
                    dotMarker.value = gMap.addMarker(
                        MarkerOptions()
                            .flat(true)
                            .icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_location)
                            )
                            .position(centerLngCameraRequest)
                    )
                }

                // Both markers are animated to the new centre with the same arguments, so the
                // arrow and the dot travel together.
                AnimUtils.animateMarker(
                    cursorMarker.value,
                    centerLngCameraRequest,
                    bearing,
                    400
                )

                AnimUtils.animateMarker(
                    dotMarker.value,
                    centerLngCameraRequest,
                    bearing,
                    400
                )

            }
        }
    }

    // Keyed only on the mode, so the camera fits the field once on entering FIELD_EDIT and not
    // again when the polygon is edited.
    LaunchedEffect(boundaryScreenMode) {
        if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
            // LatLngBounds.Builder.build throws IllegalStateException when nothing has been
            // included. Entering FIELD_EDIT therefore requires fieldPolygon to hold at least one
            // point.
            val builder = LatLngBounds.builder()
            uiState.fieldPolygon.forEach {
                builder.include(it)
            }
            val bounds = builder.build()
            // The 100 is the padding in pixels kept between the field bounds and the map edge. The
            // animation below lasts 400 ms.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)
            cameraPositionState.animate(cameraUpdate, 400)
        }
    }

    Box(modifier = modifier) {


        // The map's camera is bound to cameraPositionState, so animating that state moves the map.
        // The my-location layer is enabled only in OFFSET_MODE and takes its fixes from activity.
        // The default location button and zoom controls are hidden, leaving recentring to
        // CenterLocationFab.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize(),
            cameraPositionState = cameraPositionState,
            content = {
                // Exposes the underlying map to the effects of this composable
                MapEffect(Unit) { map ->
                    mapState.value = map
                }
            },
            properties = MapProperties(
                mapType = when {
                    // Only these three map type constants are recognised. Any other value, such as
                    // the terrain constant, falls to MapType.NONE, which draws no base map.
                    uiState.mapType.equals(GoogleMap.MAP_TYPE_NORMAL) -> MapType.NORMAL
                    uiState.mapType.equals(GoogleMap.MAP_TYPE_SATELLITE) -> MapType.SATELLITE
                    uiState.mapType.equals(GoogleMap.MAP_TYPE_HYBRID) -> MapType.HYBRID
                    else -> MapType.NONE
                },
                isMyLocationEnabled = uiState.boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE
            ),
            uiSettings = MapUiSettings(
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            ),
            locationSource = activity,
        )

        // Keeps the recording overlay between recompositions. It stays null until the map is ready
        // and a line string is present.
        val recordingFieldOverlay =
            remember { mutableStateOf<RecordingFieldOverlayNew?>(null) }

        // Keyed on the point count, so it reruns when a point is added or removed, or when
        // lineString switches between null and non-null. Edits that keep the same count do not
        // rerun it.
        LaunchedEffect(uiState.lineString?.numPoints) {
            mapState.value?.let { googleMap ->
                if (uiState.lineString != null) {
                    if (recordingFieldOverlay.value == null) {
                        // The first run builds the overlay from the track's coordinate sequence.
                        // The cast requires that sequence to be a LatLngSequence and throws
                        // ClassCastException otherwise. The offset side and displaceParameter are
                        // passed only here, when the overlay is created.
                        recordingFieldOverlay.value = RecordingFieldOverlayNew(
                            uiState.lineString.coordinateSequence as LatLngSequence,
                            MapOptionsFactory.newRecordingFieldOptions(
                                context
                            ),
                            MapOptionsFactory.newRecordingFieldUserPathOptions(
                                context
                            ),
                            150,
                            uiState.offset.offsetPosition.toDisplacementSide(),
                            uiState.displaceParameter
                        )
                        // Attaches the new overlay to the map once; later runs only update it.
                        recordingFieldOverlay.value?.add(googleMap)
                    } else {
                        // Later runs push the new geometry only when geometryChanged is set. They
                        // then send the overlay's recomputed segments back as UpdatePolyline, so
                        // the state holds the same line the overlay draws.
                        if (uiState.geometryChanged) {
                            recordingFieldOverlay.value?.let { overlay ->
                                overlay.notifyChanged(uiState.lineString.coordinateSequence as LatLngSequence)
                                val segments = overlay.segments
                                uiEvent.invoke(BoundaryInnerEvent.UpdatePolyline(segments))
                            }
                        }
                    }
                }
            }
        }
        // Runs on every recomposition, not in an effect. The overlay is visible only while
        // recording and hidden in pause and every other mode.
        recordingFieldOverlay.value?.isVisible =
            boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING

        // In FIELD_EDIT and OFFSET_MODE the overlay is taken off the map on each recomposition.
        // The reference itself stays in recordingFieldOverlay.
        if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT || boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE) {
            recordingFieldOverlay.value?.remove()
        }

        // In OFFSET_MODE each marker is removed and its reference cleared. That lets the camera
        // effect add fresh markers once the mode changes back.
        cursorMarker.value?.let {
            if (boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE) {
                it.remove()
                cursorMarker.value = null
            }
        }

        dotMarker.value?.let {
            if (boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE) {
                it.remove()
                dotMarker.value = null
            }
        }

        // Help banner, shown only while recording or paused. It is the Box's next child after the
        // map, so it is drawn over the map's top edge across the full width.
        if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING || uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = MaterialTheme.colorScheme.secondary
                    )
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(PaddingsDefaults.paddingMedium),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One AnnotatedString holds both the underlined caption and the help text, so
                    // a single Text wraps them as one paragraph with different colours and sizes.
                    val text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(
                                stringResource(R.string.record_field_gps_help_caption)
                            )
                        }
                        append(" ")
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.onSecondary,
                                fontSize = fontDimensionResource(R.dimen.asb_text_size_large)
                            )
                        ) {
                            append(
                                stringResource(R.string.record_field_gps_help_1)
                            )
                        }
                    }
                    Text(
                        text = text,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterVertically)
                    )

                }
            }
        }




        // Aligned to the bottom of the map: the row of floating buttons sits above the optional
        // live widget.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,


                ) {
                // Two weight(1f) boxes split the row evenly. The left one holds the centre button
                // at the bottom start, and the right one stacks the action buttons at the bottom
                // end.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Hidden in FIELD_EDIT, where the camera is fitted to the field instead of
                    // following the position.
                    if (uiState.boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) {
                        CenterLocationFab(
                            modifier = Modifier
                                .padding(PaddingsDefaults.paddingLarge)
                                .size(dimensionResource(id = R.dimen.btn_controls_big)),
                            onClick = {
                                // Locks the camera again and moves it back to the current position
                                coroutineScope.launch {
                                    // The lock is sent before the animation starts. Since only
                                    // GESTURE moves unlock, this programmatic move keeps following
                                    // on. Unlike the follow effect, it resets zoom to defaultZoom
                                    // and tilt to 0.
                                    uiEvent.invoke(BoundaryInnerEvent.UpdateLockCameraPosition(true))
                                    cameraPositionState.animate(
                                        CameraUpdateFactory.newCameraPosition(
                                            CameraPosition(
                                                centerLngCameraRequest,
                                                defaultZoom,
                                                0f,
                                                bearing
                                            )
                                        ),
                                        400
                                    )
                                }
                            }
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Column(
                        modifier = Modifier.wrapContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The save button appears only while paused, stacked above the start
                        // button.
                        if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {

                            SaveFieldFab(
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.asb_default_margin))
                                    .size(dimensionResource(id = R.dimen.btn_controls_big)),
                                uiEvent = uiEvent
                            )
                        }

                        // Present in every mode except FIELD_EDIT, and it receives the current
                        // mode.
                        if (uiState.boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) {
                            StartTrackFab(
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.asb_default_margin))
                                    .size(dimensionResource(id = R.dimen.btn_controls_big)),
                                boundaryScreenMode = uiState.boundaryScreenMode,
                                uiEvent = uiEvent
                            )
                        }

                    }

                }

            }

            // Speed, area, length and GPS readouts appear only during active recording.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                BottomNavigationWidget(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    speed = uiState.speed,
                    area = uiState.area,
                    length = uiState.length,
                    gpsStatus = gpsStatus,
                    fixQuality = uiState.gpsFixQuality,
                    uiEvent = uiEvent
                )
            }
        }


    }
}


/**
 * Builds the starting camera. When a map already exists, it keeps that map's zoom and tilt and
 * takes only the target and bearing from the arguments. Otherwise it uses the zoom argument with
 * zero tilt. For example, a map at zoom 17 and tilt 30 gives (centre, 17, 30, bearing), while no
 * map and zoom 18 gives (centre, 18, 0, bearing).
 */
private fun createCameraPositionState(
    mapState: MutableState<com.google.android.gms.maps.GoogleMap?>,
    centerLngCameraRequest: LatLng,
    zoom: Float,
    bearing: Float
): CameraPositionState {
    val map = mapState.value
    return if (map != null) {
        CameraPositionState(
            CameraPosition(
                centerLngCameraRequest,
                map.cameraPosition.zoom,
                map.cameraPosition.tilt,
                bearing
            )
        )
    } else {
        CameraPositionState(
            CameraPosition(
                centerLngCameraRequest,
                zoom,
                0f,
                bearing
            )
        )
    }
}

/**
 * Draws the closing edge from the last recorded point back to the start as a 2-pixel polyline in
 * the boundary colour, and pins the start point. rememberMarkerState uses its position only when
 * the state is first created, so a later startPointOfRecording does not move the pin.
 */
@Composable
fun ClosingBoundaryLineWithStartMarker(
    startPointOfRecording: LatLng,
    lastPointPointOfRecording: LatLng
) {
    Polyline(
        points = listOf(startPointOfRecording, lastPointPointOfRecording),
        color = colorResource(R.color.field_boundary),
        width = 2.0f
    )
    Marker(
        state = rememberMarkerState(position = startPointOfRecording),
        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_set)
    )
}

/**
 * One selectable tile of the offset switcher. A CENTER tile shows iconRes, and any other position
 * shows the labelRes text. Because the default label is the left one, callers set labelRes for the
 * right tile.
 */
@Composable
fun OffsetToggle(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int = R.string.common_left,
    @DrawableRes iconRes: Int = R.drawable.ic_vehicle_position_center,
    selectedOffsetPosition: OffsetPosition,
    offsetPosition: OffsetPosition,
    onSelected: (OffsetPosition) -> Unit = {}
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    val selectedBackground = primaryColor.copy(alpha = 0.2f)
    val defaultBorder = MaterialTheme.colorScheme.outlineVariant
    val defaultBackground = MaterialTheme.colorScheme.onSecondary
    // Recomputed only when selectedOffsetPosition changes. For example, selected RIGHT with this
    // tile LEFT gives false, so the tile gets the onSecondary background, the default stroke width
    // and the outlineVariant border.
    val selected by remember(selectedOffsetPosition) {
        mutableStateOf(offsetPosition == selectedOffsetPosition)
    }
    val shape = MaterialTheme.shapes.small

    // The background and border use the same shape. clip comes before clickable, so the press
    // ripple stays inside the rounded corners.
    Box(
        modifier = modifier
            .background(
                color = if (selected) selectedBackground else defaultBackground,
                shape = shape
            )
            .border(
                width = dimensionResource(
                    if (selected) R.dimen.stroke_selected else R.dimen.stroke_default
                ),
                color = if (selected) primaryColor else defaultBorder,
                shape = shape
            )
            .clip(shape)
            .clickable {
                // Reports this tile's own position. There is no check for an already selected
                // tile, so tapping it sends the same position again.
                onSelected(offsetPosition)
            },
        contentAlignment = Alignment.Center
    ) {
        // The centre position has no side label, so it is shown as a vehicle icon.
        when (offsetPosition) {
            OffsetPosition.CENTER -> {
                Icon(
                    painter = painterResource(iconRes),
                    modifier = Modifier.wrapContentSize(Alignment.Center),
                    contentDescription = null
                )
            }

            else -> {
                Text(
                    text = stringResource(labelRes),
                    modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

// Animates the map if it is already available, otherwise starts the camera at the given position.
private fun boundaryMapCameraState(
    mapState: State<GoogleMap?>,
    position: LatLng,
    zoom: Float,
    bearing: Float
): CameraPositionState {
    val googleMap = mapState.value
    // With a map, the CameraPosition returned by Utils.animateCamera becomes the initial position
    // of the new state, which keeps the map's current tilt.
    return if (googleMap != null) {
        CameraPositionState(
            Utils.animateCamera(
                googleMap,
                position,
                zoom,
                googleMap.cameraPosition.tilt,
                bearing,
                400,
                false
            )
        )
    } else {
        // fromLatLngZoom leaves tilt and bearing at 0, so the bearing argument only takes effect
        // in the map branch.
        CameraPositionState(CameraPosition.fromLatLngZoom(position, zoom))
    }
}

// Moves the camera in the given scope and reports the updated camera state.
private fun boundaryMapLaunch(
    scope: CoroutineScope,
    onCameraUpdated: (CameraPositionState) -> Unit,
    cameraState: CameraPositionState,
    position: LatLng,
    zoom: Float,
    bearing: Float
) {
    // launch returns at once. animate suspends until the move ends, so onCameraUpdated runs only
    // after the camera arrives, and never if the scope is cancelled first. The builder sets no
    // tilt, so tilt goes to 0, and animate uses the library's default duration here.
    scope.launch {
        cameraState.animate(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(position)
                    .zoom(zoom)
                    .bearing(bearing)
                    .build()
            )
        )
        onCameraUpdated(cameraState)
    }
}

@Composable
fun OffsetPositionSwitcher(
    modifier: Modifier = Modifier,
    selectedPosition: OffsetPosition,
    onPositionClick: (OffsetPosition) -> Unit,
) {
    // Three toggles for LEFT, CENTER and RIGHT in weights 2:1:2. Each side tile gets two fifths
    // and the centre one fifth of the width left after the two spacings; for example, 500 dp
    // remaining gives 200, 100 and 200.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.Top,
    ) {
        // The LEFT tile relies on OffsetToggle's default label.
        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 2f),
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.LEFT,
            onSelected = { onPositionClick(it) },
        )

        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 1f),
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.CENTER,
            onSelected = { onPositionClick(it) },
        )

        OffsetToggle(
            modifier =
                Modifier
                    .height(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
                    .weight(weight = 2f),
            labelRes = R.string.common_right,
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.RIGHT,
            onSelected = { onPositionClick(it) },
        )
    }
}

/**
 * Panel for choosing the boundary side and offset distance. Every action is forwarded as an event,
 * and the new values arrive back through the parameters on the next composition.
 */
@Composable
fun BoundaryOffsetPanel(
    modifier: Modifier = Modifier,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    distance: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    Column(
        modifier
            .padding(PaddingsDefaults.paddingLarge),
    ) {
        // The weighted inner column takes the height left in the panel and scrolls when its
        // content is taller.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.gps_meaasuring_recorder_border_side),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
            OffsetPositionSwitcher(
                selectedPosition = offsetPosition,
                onPositionClick = {
                    uiEvent(BoundaryInnerEvent.OnOffsetPositionChange(it))
                }
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
            // Shows the distance read-only. Changing it is requested through OnEditOffset and
            // handled outside this panel.
            OffsetEditDistance(
                modifier = Modifier.fillMaxWidth(),
                distance = distance,
                unitDimensionPostfix = unitDimensionPostfix,
                offsetPosition = offsetPosition,
                lengthUnits = lengthUnits,
                onClick = {
                    uiEvent(BoundaryInnerEvent.OnEditOffset)
                }
            )
            Spacer(Modifier.weight(1f))
            InfoButton(
                Modifier.fillMaxWidth(),
                stringResource(R.string.gps_measuring_tip_title),
                {
                    uiEvent(BoundaryInnerEvent.OnInfoButtonClick)
                }
            )
            Spacer(
                Modifier
                    .height(PaddingsDefaults.paddingMedium)
            )
        }
    }
}

@Composable
fun OffsetEditDistance(
    modifier: Modifier,
    distance: Double,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    lengthUnits: LengthUnits,
    onClick: () -> Unit = {},
) {
    // A centered offset has no distance to edit, so the field is dimmed and not clickable
    val enabled = offsetPosition != OffsetPosition.CENTER
    // Alpha 0.5 dims the field to half opacity when the offset is CENTER.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.headland_distance_item_height))
            .alpha(if (enabled) 1f else .5f)
    ) {
        // The shown text is lengthUnits.toDisplayValue(distance), a space, then the unit postfix.
        // readOnly stops typing, and maxLength 5 is passed on to GeneralEditText.
        GeneralEditText(
            Modifier.fillMaxSize(),
            lengthUnits.toDisplayValue(distance) + " " + unitDimensionPostfix,
            stringResource(R.string.offset),
            maxLength = 5,
            readOnly = true
        )

        if (enabled) {
            // A transparent box drawn on top of the field takes the taps. It exists only when
            // enabled, so for CENTER no tap reaches onClick.
            Box(modifier = Modifier.fillMaxSize().clickable { onClick() })
        }
    }
}

/**
 * Form for saving the recorded field. Every value shown comes from the caller, and each change or
 * selection goes back as a BoundaryInnerEvent.
 */
@Composable
fun FieldSavePanel(
    modifier: Modifier = Modifier,
    fieldName: String,
    description: String,
    area: Double,
    crop: CropEntity?,
    group: HandbookCategoryEntity?,
    hidden: Boolean,
    fieldNameState: BoundaryState.FieldNameState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    Column(modifier = modifier.padding(PaddingsDefaults.paddingMedium)) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // The hide switch is shown only while hidden is false, and AnimatedVisibility animates
            // it in and out.
            AnimatedVisibility(visible = !hidden) {
                HideUnhideView(modifier = Modifier.fillMaxWidth()) {}
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        dimensionResource(R.dimen.headland_distance_item_height)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The area is formatted by the area converter obtained for the current context, so
                // it appears in the user's unit system.
                GeneralEditText(
                    modifier = Modifier.fillMaxSize(),
                    value = MetricConverter.getArea(context).toUserSystemStr(area),
                    hint = stringResource(R.string.area),
                    maxLength = 8,
                    enabled = true,
                )
                // Overlay that turns a click on the area field into an edit request
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            uiEvent.invoke(BoundaryInnerEvent.OnAreaEditClicked)
                        },
                )
            }
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Maps the name validation state to the error text shown under the name field. The
            // when has no else, so the compiler requires a branch for every FieldNameState
            // subtype.
            val fieldNameHint: String = when (fieldNameState) {
                is BoundaryState.FieldNameState.Acceptable -> {
                    ""
                }
                is BoundaryState.FieldNameState.EmptyName -> {
                    stringResource(R.string.gps_measuring_field_name_error)
                }
                is BoundaryState.FieldNameState.NameIsDuplicated -> {
                    stringResource(R.string.duplicate_field_name)
                }
            }

            // Each new text is sent as OnFieldNameUpdated. The field shows a new value only once
            // the caller passes the updated fieldName back in.
            GeneralEditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_distance_item_height)),
                value = fieldName,
                hint = stringResource(R.string.field_name),
                errorMessage = fieldNameHint,
                maxLength = 30,
                enabled = false,
                onValueChange = {
                    uiEvent.invoke(BoundaryInnerEvent.OnFieldNameUpdated(fieldName = it))
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Shows the chosen crop's name, or the select prompt when crop is null. A tap asks for
            // the crop dialog through an event.
            EditTextBoundary(
                modifier = Modifier.fillMaxWidth(),
                name = crop?.name ?: stringResource(R.string.select),
                label = stringResource(R.string.crop),
                onClick = {
                    uiEvent.invoke(BoundaryInnerEvent.OnCropTypeDialogShow)
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Same pattern as the crop row, for the field group and its dialog.
            EditTextBoundary(
                modifier = Modifier.fillMaxWidth(),
                name = group?.name ?: stringResource(R.string.select),
                label = stringResource(R.string.group),
                onClick = {
                    uiEvent.invoke(BoundaryInnerEvent.OnGroupTypeDialogShow)
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Description input with the same 30-character limit; changes go out as
            // OnDescriptionUpdated.
            GeneralEditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_distance_item_height)),
                value = description,
                hint = stringResource(R.string.description),
                maxLength = 30,
                enabled = false,
                onValueChange = {
                    uiEvent.invoke(BoundaryInnerEvent.OnDescriptionUpdated(fieldDescription = it))
                }
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        // Placed outside the scrolling column, so the tip button stays pinned at the bottom.
        InfoButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gps_measuring_tip_title)
        ) {
            uiEvent.invoke(BoundaryInnerEvent.OnInfoButtonClick)
        }
    }
}

/**
 * Read-only picker row. The TextField is disabled so it never takes focus or opens the keyboard,
 * and the surrounding Box handles the tap. disabledTextColor is set to black so the value is not
 * greyed out.
 */
@Composable
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    name: String,
    label: String,
    @DrawableRes extra: Int = 0,
    onClick: () -> Unit,
){
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.headland_distance_item_height))
            .clickable { onClick.invoke() }
    ) {
        TextField(
            modifier = Modifier
                .fillMaxSize(),
            value = name,
            enabled = false,
            label = {
                Text(label)
            },
            onValueChange = {},
            colors = TextFieldDefaults.colors().copy(disabledTextColor = Color.Black),
            trailingIcon = {
                when (extra) {
                    // The arrow icon is shown only for the default extra of 0; any other value
                    // leaves the trailing slot empty.
                    0 -> {
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_forward_ios24),
                            contentDescription = "",
                            tint = Color.Black
                        )
                    }
                    else -> {

                    }
                }
            }
        )
    }
}

/**
 * Local switch state that starts at false each time the view enters composition and is not saved
 * across recreation. The switch updates it and forwards the new value to onHideUnhideClick.
 */
@Composable
private fun HideUnhideView(
    modifier: Modifier = Modifier,
    onHideUnhideClick: (Boolean) -> Unit,
) {
    var show by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.hide))
        Spacer(
            modifier = Modifier.weight(1f)
        )
        PainterSwitch(
            modifier = Modifier,
            checked = show,
            onCheckedChange = {
                show = it
                onHideUnhideClick.invoke(it)
            }
        )
    }

}

// Draws an editable boundary field covered by a clickable overlay.
@Composable
@JvmName("EditTextBoundaryWithHint")
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    value: String?,
    hint: String,
    maxLength: Int = 30,
    onClick: () -> Unit,
) {
    // The two overloads compile to the same JVM parameter types: String? and String erase alike,
    // and both Int parameters line up. The JvmName gives this one a distinct JVM method name, and
    // Kotlin callers pick an overload by the argument names or by a null value.
    Box(
        modifier = modifier.height(dimensionResource(R.dimen.headland_distance_item_height)),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null value shows the select prompt instead of an empty field.
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            value = value ?: stringResource(R.string.select),
            hint = hint,
            maxLength = maxLength,
            enabled = true,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onClick() },
        )
    }
}

// Bottom bar of the boundary field screen: speed, area and length values, plus the GPS
// status block that sends OnGpsStatusClick when tapped.
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    speed: Double,
    area: Double,
    length: Double,
    gpsStatus: CharSequence,
    fixQuality: GpsFixQuality,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    // The bar splits 60/40: live measurements on the left and the tappable GPS status block on the
    // right.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.bottom_widget_height))
            .background(color = MaterialTheme.colorScheme.secondary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .weight(0.60f)
                .fillMaxHeight()
                .padding(PaddingsDefaults.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Speed and length use the converters' integer formatting, while area uses
            // toUserSystemStr.
            Text(

                text = MetricConverter.getSpeed(context).toUserSystemIntegerStr(speed),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
            Text(
                text = MetricConverter.getArea(context).toUserSystemStr(area),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
            Text(
                text = MetricConverter.getLength(context).toUserSystemIntegerStr(length),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
        }
        // The background is drawn under the padding, but clickable comes after padding, so only
        // the inner content area responds to taps and the padding strip does not.
        Row(
            modifier = Modifier
                .weight(0.40f)
                .fillMaxHeight()
                .background(color = MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable(
                    onClick = {
                        uiEvent(BoundaryInnerEvent.OnGpsStatusClick)
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // getGpsColor returns a packed ULong, which Color turns back into a tint for the
            // pointer icon.
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(size = dimensionResource(id = R.dimen.gps_status_item_icon_size)),
                tint = Color(getGpsColor(fixQuality))
            )
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = gpsStatus.toString(),
                    style = MaterialTheme.typography.bodyMedium
                )
                // The second line shows the GPS device name from the global settings object.
                Text(
                    text = lanviLinSettings.getGpsDeviceDisplayName(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Converts a fix quality into a colour from the gps_accuracy_colors resource array, indexed by the
 * level from Utils.getFixQualityLevel. It is composable because it reads LocalContext and uses
 * remember. It returns the colour's packed ULong value.
 */
@Composable
fun getGpsColor(quality: GpsFixQuality) : ULong {
    val gpsQualityLevel = Utils.getFixQualityLevel(quality)
    val context = LocalContext.current
    val intArray = context.resources.getIntArray(R.array.gps_accuracy_colors)
    // remember has no keys, so the list built from the first composition's array is reused for as
    // long as this call stays in composition. The array is read again on every call, but it is not
    // mapped again.
    val colorInt: List<Color> = remember {
        intArray.map { colorInt ->
            Color(colorInt)
        }
    }
    // The level must be a valid index. For example, with four colours, levels 0 to 3 pick an
    // entry, while level 4 or -1 falls to red.
    return if (gpsQualityLevel >= 0 && gpsQualityLevel < colorInt.size)
        colorInt[gpsQualityLevel].value
    else
    // Red when the fix level has no colour assigned
        Color.Red.value
}

/**
 * Polygon drawer
 * @param points: List<LatLng>
 */
@Composable
internal fun PolygonDrawer(
    points: List<LatLng>,
    crop : CropEntity?
) {
    // The outline always uses the boundary colour. The fill uses the crop's colour, or the red
    // resource when no crop is chosen.
    val boundaryColor = colorResource(R.color.field_boundary)
    val cropColor = if (crop == null) colorResource(R.color.color_red) else Color(crop.color)
    // Nothing is drawn for an empty point list. Otherwise the fill is drawn at half alpha so the
    // map stays visible beneath it, with a 5-pixel outline.
    if (points.isNotEmpty()) {
        Polygon(
            points,
            fillColor = cropColor.copy(alpha = 0.5f),
            strokeColor = boundaryColor,
            strokeWidth = 5.0f
        )
    }
}
