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

/**
 * Google Maps clamps zoom to the map's maximum, so 32 means "as close as allowed".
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
    val coroutineScope = rememberCoroutineScope()
    val centerLngCameraRequest = remember(uiState.center) {
        uiState.center
    }

    val bearing = remember(uiState.bearing) {
        uiState.bearing
    }

    val context = LocalContext.current
    val boundaryScreenMode = remember(uiState.boundaryScreenMode) {
        uiState.boundaryScreenMode
    }

    // Stays null until MapEffect delivers the map, and effects that read it before then do
    // nothing.
    val mapState = remember { mutableStateOf<com.google.android.gms.maps.GoogleMap?>(null) }

    val cursorMarker = remember { mutableStateOf<Marker?>(null) }
    val dotMarker = remember { mutableStateOf<Marker?>(null) }
    val activity = remember(context) { context as? BoundaryRecordingActivity }
    // The initializer runs only on first composition. After a restore, the Saver's saved position
    // is used instead. On first composition mapState is still null, because MapEffect has not run
    // yet, so the defaults branch of createCameraPositionState is taken.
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

    // A user gesture unlocks camera following. This re-runs only when the reason value changes,
    // and the programmatic animations below do not report GESTURE.
    LaunchedEffect(key1 = cameraPositionState.cameraMoveStartedReason) {
        if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE)
            uiEvent.invoke(
                BoundaryInnerEvent.UpdateLockCameraPosition(false)
            )
    }

    // Runs only when the center or mode changes. If the map is not attached yet, that change is
    // skipped and only the next change moves the camera. In OFFSET_MODE the camera always
    // recenters at defaultZoom. In other modes it follows only while locked, keeping the current
    // zoom and tilt, over 400 ms.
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
                gMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        centerLngCameraRequest,
                        defaultZoom
                    )
                )
            }

            // Markers are created once and then only animated to the new center and bearing. In
            // demo mode they are shown in every mode.
            if ((boundaryScreenMode != BoundaryScreenMode.OFFSET_MODE && boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) || DemoMode.isEnabled()) {
                if (cursorMarker.value == null) {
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

    // LatLngBounds.Builder.build() throws IllegalStateException when no point was included, so
    // entering FIELD_EDIT requires fieldPolygon to hold at least one point. The 100 is edge
    // padding in pixels, and the camera fits the polygon over 400 ms.
    LaunchedEffect(boundaryScreenMode) {
        if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
            val builder = LatLngBounds.builder()
            uiState.fieldPolygon.forEach {
                builder.include(it)
            }
            val bounds = builder.build()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100)
            cameraPositionState.animate(cameraUpdate, 400)
        }
    }

    Box(modifier = modifier) {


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
                    // Any mapType other than these three values gives MapType.NONE, which shows no
                    // base tiles.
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

        val recordingFieldOverlay =
            remember { mutableStateOf<RecordingFieldOverlayNew?>(null) }

        // Keyed on the point count only, so a change that keeps numPoints the same does not re-run
        // this. The first run with both a map and a lineString creates and adds the overlay. Later
        // runs push the new sequence only when geometryChanged is set, then report the overlay's
        // segments upward.
        LaunchedEffect(uiState.lineString?.numPoints) {
            mapState.value?.let { googleMap ->
                if (uiState.lineString != null) {
                    if (recordingFieldOverlay.value == null) {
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
                        recordingFieldOverlay.value?.add(googleMap)
                    } else {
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
        // This runs on every recomposition, so the overlay is visible only in BOUNDARY_RECORDING
        // even while it exists in other modes.
        recordingFieldOverlay.value?.isVisible =
            boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING

        if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT || boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE) {
            recordingFieldOverlay.value?.remove()
        }

        // Clearing the reference lets the effect above create a fresh marker once the mode leaves
        // OFFSET_MODE.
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
                    // The underlined caption in primary colour is followed by the help text in a
                    // smaller size.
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
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // No recenter button in FIELD_EDIT, where the camera is fitted to the field
                    // polygon instead.
                    if (uiState.boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) {
                        CenterLocationFab(
                            modifier = Modifier
                                .padding(PaddingsDefaults.paddingLarge)
                                .size(dimensionResource(id = R.dimen.btn_controls_big)),
                            onClick = {
                                // Locks the camera again and moves it back to the current position
                                coroutineScope.launch {
                                    // Relocks first so that later center updates keep following.
                                    // This animation resets tilt to 0 and zoom to defaultZoom.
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

                        // Saving is offered only while recording is paused.
                        if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {

                            SaveFieldFab(
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.asb_default_margin))
                                    .size(dimensionResource(id = R.dimen.btn_controls_big)),
                                onClick = uiEvent
                            )
                        }

                        if (uiState.boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT) {
                            StartTrackFab(
                                modifier = Modifier
                                    .padding(dimensionResource(id = R.dimen.asb_default_margin))
                                    .size(dimensionResource(id = R.dimen.btn_controls_big)),
                                mode = uiState.boundaryScreenMode,
                                onEvent = uiEvent
                            )
                        }

                    }

                }

            }

            // Speed, area, length and GPS status are shown only while actively recording.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                BottomNavigationWidget(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    speed = uiState.speed,
                    area = uiState.area,
                    length = uiState.length,
                    gpsData = gpsStatus,
                    gpsFixQuality = uiState.gpsFixQuality,
                    onEvent = uiEvent
                )
            }
        }


    }
}


/**
 * When a map is attached, its current zoom and tilt are kept and the zoom argument is not used.
 * Otherwise the position starts at the given zoom with tilt 0.
 */
private fun createCameraPositionState(
    mapState: MutableState<com.google.android.gms.maps.GoogleMap?>,
    centerLngCameraRequest: LatLng,
    zoom: Float,
    bearing: Float
): CameraPositionState {
    val map = mapState.value
    return if (map != null) {
        CameraPositionState(Utils.getCameraPosition(
            map,
            centerLngCameraRequest,
            map.cameraPosition.zoom,
            map.cameraPosition.tilt,
            bearing
        ))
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
