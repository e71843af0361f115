/*
 * Provides three round floating action buttons for the boundary screen. None of them holds state.
 * StartTrackFab and SaveFieldFab send the mode they ask for through the uiEvent callback, and
 * CenterLocationFab calls its own lambda. StartTrackFab's icon and size come from the
 * boundaryScreenMode the caller passes in, so it changes only once the caller sends back the new
 * mode.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.alvorix.lanvilin.R

@Composable
fun StartTrackFab(
    modifier: Modifier = Modifier,
    boundaryScreenMode: BoundaryScreenMode,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    FloatingActionButton(
        onClick = {
            val mode = when (boundaryScreenMode) {
                BoundaryScreenMode.BOUNDARY_RECORDING -> BoundaryScreenMode.BOUNDARY_PAUSE
                else -> BoundaryScreenMode.BOUNDARY_RECORDING
            }
            uiEvent.invoke(BoundaryInnerEvent.StartStopRecording(mode))
        },
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.primary,
    ) {
        Icon(
            painter = painterResource(
                id = when (boundaryScreenMode) {
                    BoundaryScreenMode.BOUNDARY_RECORDING -> R.drawable.ic_btn_pause
                    else -> R.drawable.ic_record_track
                }
            ), contentDescription = null,
            modifier = when (boundaryScreenMode) {
                BoundaryScreenMode.BOUNDARY_RECORDING -> {
                    Modifier
                }
                else -> {
                    // Only the record icon is limited to btn_max_image_size; the pause icon keeps
                    // the Icon default size.
                    Modifier
                        .size(dimensionResource(id = R.dimen.btn_max_image_size))
                }
            },
        )
    }
}

@Composable
fun SaveFieldFab(
    modifier: Modifier = Modifier,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    FloatingActionButton(
        onClick = {
            uiEvent.invoke(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.FIELD_EDIT))
        },
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_check_mark), contentDescription = null
        )
    }
}

@Composable
fun CenterLocationFab(
    modifier: Modifier = Modifier,
    onClick : ()->Unit
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_location), contentDescription = null
        )
    }
}
