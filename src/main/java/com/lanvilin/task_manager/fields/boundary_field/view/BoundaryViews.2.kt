package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ClosingBoundaryLineWithStartMarker(
    startPointOfRecording: LatLng,
    lastPointPointOfRecording: LatLng
) {
    // The segment joins the last recorded point back to the start, showing how the boundary would
    // close.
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
    // The selected fill is the primary colour at 20% opacity.
    val selectedBackground = primaryColor.copy(alpha = 0.2f)
    val defaultBorder = MaterialTheme.colorScheme.outlineVariant
    val defaultBackground = MaterialTheme.colorScheme.onSecondary
    // The selection is recomputed only when selectedOffsetPosition changes, so the parent must
    // pass a new selected value for the highlight to move.
    val selected by remember(selectedOffsetPosition) {
        mutableStateOf(offsetPosition == selectedOffsetPosition)
    }
    val shape = MaterialTheme.shapes.small

    // The clip comes before clickable, so the press ripple stays inside the rounded shape drawn by
    // background and border.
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
                // This reports the toggle's own position and does not change the highlight itself;
                // the parent decides the selection.
                onSelected(offsetPosition)
            },
        contentAlignment = Alignment.Center
    ) {
        // CENTER shows only iconRes and ignores labelRes; every other position shows only labelRes
        // and ignores iconRes.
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
    return if (googleMap != null) {
        // The current map tilt is kept, so only position, zoom and bearing change.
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
        // Without a map, the camera starts at this position and zoom, with no bearing applied.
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
    scope.launch {
        // Unlike boundaryMapCameraState, this builder sets no tilt, so the camera does not keep
        // the map's current tilt.
        cameraState.animate(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(position)
                    .zoom(zoom)
                    .bearing(bearing)
                    .build()
            )
        )
        // animate suspends until the move ends, so this runs only after the camera arrives. If the
        // scope is cancelled first, it never runs.
        onCameraUpdated(cameraState)
    }
}
