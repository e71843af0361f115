package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

// Left-side control column of the map screen: shift, POI, cancel backward movement and map orientation buttons.
@Composable
fun LeftSideControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    state: OpenGlFieldState,
) {
    Column(
        modifier = Modifier.padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // On non-tablets the top gap also includes deviationBarHeight, so the buttons start below
        // that bar; on tablets only paddingMedium is used.
        Spacer(
            Modifier.size(
                if (isTablet()) LocalSizes.current.paddingMedium else (LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium)
            )
        )
        ShiftToCurrentPositionBtn(viewModel, steerButtonState, state)
        // The shift button is hidden while the shift-line top bar is already showing, even when
        // shifting in pause is available.
        val isShiftVisible =
            state.isShiftInPauseAvailable() && topBarState !is TopBarState.ShiftLineTopBarState
        // The entry slides in from half the row's own width; the exit only fades.
        AnimatedVisibility(
            visible = isShiftVisible,
            enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
            exit = fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                DynamicIconButton(
                    icon = R.drawable.ic_btn_shift_passes,
                    backgroundColor = MaterialTheme.colorScheme.surface,
                    iconColor = MaterialTheme.colorScheme.onSurface,
                    largePaddings = true,
                    onClick = { viewModel.showShiftLineView(true) },
                    disabledIcon = R.drawable.ic_btn_implement_down,
                )
                Spacer(Modifier.wrapContentHeight().width(PaddingsDefaults.paddingMedium))
                Box(
                    modifier = Modifier
                        .width(140.dp)
                        .background(
                            MaterialTheme.colorScheme.surface,
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 0.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.shift_lines),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        Row(
            modifier = Modifier.padding(
                top = LocalSizes.current.paddingMedium
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SetPoiByUserLocationButton(viewModel::savePoiPointOnCurrentLocation)
        }
        // The weight takes all leftover height, so the cancel and location buttons sit at the
        // bottom of the column while the shift and POI buttons stay at the top.
        Spacer(Modifier.weight(1f))
        // Backward-movement cancel is offered only while recording, and it animates with
        // goesReverse.
        if (state.isRecording()) {
            AnimatedVisibility(
                visible = state.trackInfoState.goesReverse,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut(),
            ) {
                // This spacer sits inside the animated block, so while reversing the gap above the
                // location button is two paddingMedium, and one otherwise.
                Column {
                    CancelBackwardMovementBtn { viewModel.cancelBackwardMovement() }
                    Spacer(
                        Modifier.height(PaddingsDefaults.paddingMedium)
                    )
                }
            }
            // This gap stays whenever recording, whether or not the cancel button is visible.
            Spacer(
                Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium)
            )
        }
        // Each click moves to the next map orientation mode.
        LocationButton(
            settings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = viewModel::nextMapOrientationMode
        )
    }
}
