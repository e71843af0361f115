/*
 * Shows the map screen's top bar as a full-width row that fades in and out, with content chosen by
 * the TopBarState variant. TopBar picks one of three bodies: the paused-recording toolbar, a
 * centred message for recording, or the line-shift toolbar; the Empty state hides the whole bar.
 * No tap changes state here: each control wraps its intent in a TopBarActions value and hands it
 * to the single onTopBarAction callback, so the caller owns every transition. MessageBar turns a
 * TopBarMessage into a distance prompt, a point-placement prompt or a building-in-progress notice.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.ManualPointState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarMessage
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.R

@Composable
fun TopBar(
    state: TopBarState,
    onTopBarAction: (TopBarActions) -> Unit
) {
    // The bar is hidden only for Empty. While it fades out, the content is recomposed with the
    // Empty state, so the when below draws nothing and only the bare surface-coloured row fades
    // away.
    AnimatedVisibility(
        visible = state !is TopBarState.Empty,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The fixed expanded app-bar height keeps the bar the same size whichever body is shown.
        // This Row also supplies the RowScope that the two toolbar extension functions need for
        // their weight spacers.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TopAppBarDefaults.TopAppBarExpandedHeight)
                .background(color = MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (state) {
                is TopBarState.PauseRecordingTopBarState -> {
                    PauseRecordingTopBar(state, onTopBarAction)
                }

                is TopBarState.RecordingTopBarState -> {
                    // Only a PointIsNeeded message whose point is NONE is suppressed. The bar
                    // itself stays visible but blank in that case. DistanceMessage,
                    // PassesAreBuilding and PointIsNeeded with any other point are always shown.
                    if (state.message !is TopBarMessage.PointIsNeeded || state.message.point != ManualPointState.NONE) {
                        MessageBar(state.message)
                    }
                }

                is TopBarState.ShiftLineTopBarState -> {
                    ShiftLinesTopBar(onTopBarAction)
                }

                is TopBarState.Empty -> Unit
            }
        }
    }
}

@Composable
fun MessageBar(message: TopBarMessage) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        val context = LocalContext.current
        when (message) {
            is TopBarMessage.DistanceMessage -> {
                // The raw value is converted to Double and formatted as an integer in the user's
                // unit system by the context-bound length converter. The result fills the
                // placeholder in the move-for-point-B string.
                Text(
                    text = stringResource(
                        R.string.move_for_put_point_b,
                        MetricConverter.getLength(context).toUserSystemIntegerStr(message.value.toDouble())
                    )
                )
            }

            is TopBarMessage.PointIsNeeded -> {
                // The letter badge and tip text exist only for POINT_A and POINT_B. Every other
                // point value gets empty strings, which are never drawn for the manual points
                // because of the check further down.
                val pointName = when (message.point) {
                    ManualPointState.POINT_A -> "A"
                    ManualPointState.POINT_B -> "B"
                    else -> ""
                }
                val tip = when (message.point) {
                    ManualPointState.POINT_A -> stringResource(R.string.to_set_first_track_point)
                    ManualPointState.POINT_B -> stringResource(R.string.to_set_end_track_point)
                    else -> ""
                }
                // This choice is the inverse of the two above. The manual points get their own
                // help sentence and every other value gets the generic tap text. For example,
                // POINT_B yields the tap text, then a "B" badge, then the end-track tip.
                val hint = when (message.point) {
                    ManualPointState.MANUAL_POINT_A -> stringResource(R.string.nav_help_a_manual)
                    ManualPointState.MANUAL_POINT_B -> stringResource(R.string.nav_help_b_manual)
                    else -> stringResource(R.string.common_tap)
                }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = hint,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // For manual points only the hint sentence is shown. For any other point the
                    // badge and tip follow, including NONE when MessageBar is called directly,
                    // which then shows an empty circle.
                    if (message.point != ManualPointState.MANUAL_POINT_A && message.point != ManualPointState.MANUAL_POINT_B) {
                        // The 50 dp circle in the secondary colour holds the point letter, centred
                        // and drawn in the surface colour so it contrasts with the fill.
                        Box(
                            modifier = Modifier
                                .padding(PaddingsDefaults.paddingSmall)
                                .size(50.dp)
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.secondary),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                modifier = Modifier.align(Alignment.Center),
                                text = pointName,
                                color = MaterialTheme.colorScheme.surface,
                                style = MaterialTheme.typography.titleLarge,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Text(
                            text = tip,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }

            is TopBarMessage.PassesAreBuilding -> {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No progress value is passed, so the indicator spins indefinitely until the
                    // message changes.
                    CircularProgressIndicator()
                    Text(
                        text = stringResource(R.string.passes_are_building_for_you),
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

@Composable
fun RowScope.ShiftLinesTopBar(onTopBarAction: (TopBarActions) -> Unit) {
    // Cancelling sends ResetLineShift. Whether to discard the shift is left to the action's
    // receiver.
    IconButton(
        onClick = { onTopBarAction(TopBarActions.ResetLineShift) }
    ) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(R.string.cd_cancel),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
    Spacer(modifier = Modifier.size(20.dp))
    Text(text = stringResource(R.string.shift_lines))
    // The weighted spacer absorbs all leftover width, pushing the confirm button to the far right
    // edge. This is why the function must run inside a RowScope.
    Spacer(modifier = Modifier
        .wrapContentHeight()
        .weight(1f))
    // Confirming sends SaveLineShift. The icon uses the onPrimary tint because it sits on the
    // filled button.
    BeeButton(
        onClick = { onTopBarAction(TopBarActions.SaveLineShift) }
    ) {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = stringResource(R.string.cd_complete_shift_lines),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

@Composable
fun RowScope.PauseRecordingTopBar(
    state: TopBarState.PauseRecordingTopBarState,
    onTopBarAction: (TopBarActions) -> Unit
) {
    // Back is sent as NavigateBack rather than handled locally, so leaving a paused recording
    // stays under the caller's control.
    IconButton(
        onClick = { onTopBarAction(TopBarActions.NavigateBack) }
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_navigate_back),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
    Spacer(modifier = Modifier.size(20.dp))
    Text(text = stringResource(R.string.activity_navigation))
    // As in the line-shift bar, this weighted spacer pushes the delete button and both menus to
    // the right.
    Spacer(modifier = Modifier
        .wrapContentHeight()
        .weight(1f))
    // Deletion is only requested through DeleteTrack. This bar shows no confirmation step.
    BeeIconButton(onClick = { onTopBarAction(TopBarActions.DeleteTrack) }) {
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = stringResource(R.string.cd_delete_track),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    // Each menu callback's argument is passed unchanged into the matching Crop, PrescriptionMap or
    // PoiLayer action.
    GlMapOverflowMenu(
        modifier = Modifier
            .wrapContentSize(),
        onCropClicked = { onTopBarAction(TopBarActions.Crop(it)) },
        onPrescriptionMapClicked = { onTopBarAction(TopBarActions.PrescriptionMap(it)) },
        onPoiLayerClicked = { onTopBarAction(TopBarActions.PoiLayer(it)) }
    )

    // The second menu's callbacks carry no argument and map one-to-one onto SoundAlerts and
    // LowSpeed.
    PauseKebabOverflowMenu(
        modifier = Modifier
            .wrapContentSize(),
        onSoundAlertsClick = { onTopBarAction(TopBarActions.SoundAlerts) },
        onLowSpeedClick = { onTopBarAction(TopBarActions.LowSpeed) }
    )
}
