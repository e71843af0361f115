package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.R
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.dorbetec.core.SurfaceSettings

// A single-line label with its value underneath, used in the poi details view.
@Composable
private fun DetailItem(modifier: Modifier, title: String, value: String) {
    Column(
        modifier = modifier.padding(horizontal = PaddingsDefaults.paddingSmall)
    ) {
        // The title uses the value's colour at 60% opacity, so the value reads as the main text.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.6f),
            fontSize = MaterialTheme.typography.bodySmall.fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.inverseOnSurface,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Left-edge map overlay with the shift-line button at the top and the location button at the
 * bottom.
 */
@Composable
fun LeftSideShiftingControls(
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    modifier: Modifier = Modifier,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    // The padding follows the caller's modifier, so the 20 dp inset lies inside whatever size the
    // caller sets.
    Column(
        modifier = modifier.padding(20.dp)
    ) {
        // Shifts the guidance line to the current position
        IconButton(
            onClick = {
                recordTrackUserEvent.invoke(RecordTrackUserEvent.ShiftLineToMyPosition)
            },
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            content = {
                Icon(
                    painterResource(id = R.drawable.ic_keyboard_arrow_left_34),
                    contentDescription = "Move to left",
                )
            }
        )
        // The weighted spacer takes all height left over and pushes the location button to the
        // bottom. This needs the caller's modifier to give the column a bounded height, otherwise
        // the spacer gets no height.
        Spacer(modifier = Modifier.weight(1f))
        LocationButton(
            state.mapSettings,
            state.trackInfoState.userLocation.bearing,
            {
                // Orientation changes go straight to the view model instead of through
                // recordTrackUserEvent, unlike the shift button above.
                viewModel.nextMapOrientationMode()
            }
        )
    }
}
