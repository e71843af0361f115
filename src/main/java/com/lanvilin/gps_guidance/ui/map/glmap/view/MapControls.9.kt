package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.Sizes
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun ManualPointButton(state: OpenGlFieldState, viewModel: RecordTrackGlViewModel) {
    AnimatedVisibility(
        visible = state.isManualPointButtonVisible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        val sizes: Sizes = LocalSizes.current
        val colorScheme = MaterialTheme.colorScheme
        // The shadow clips to CircleShape, so the background drawn after it stays circular.
        Button(
            onClick = { viewModel.onManualPointSelected() },
            modifier = Modifier
                .size(sizes.mapBigFabSize)
                .shadow(
                    4.dp,
                    CircleShape
                )
                .background(
                    colorScheme.secondary,
                    CircleShape
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorScheme.secondary,
                contentColor = colorScheme.onSecondary
            ),
            content = {
                ManualPointButtonContent(
                    state = state
                )
            }
        )

    }
}

// Padding for the point-of-interest window, depending on device type and direction visibility.
@Composable
fun getPoiWindowPaddingValues(isDirectionVisible: Boolean): PaddingValues {
    // Branch order matters: the tablet check with direction comes first, so later branches only
    // see the remaining cases.
    return if (isTablet() && isDirectionVisible) {

        PaddingValues(
            start = 170.dp,
            top = 20.dp,
            bottom = 20.dp,
            end = 110.dp
        )

    } else if (isTablet()) {
        // A tablet without direction reserves three big-FAB widths on the end side, e.g. 56.dp
        // gives 168.dp.
        val sizes = LocalSizes.current
        PaddingValues(
            start = 170.dp,
            top = 20.dp,
            bottom = 20.dp,
            end = sizes.mapBigFabSize * 3
        )

    } else if (!isTablet() && isDirectionVisible) {
        // On phones each side reserves one big-FAB width while direction is shown and two
        // otherwise.
        val sizes = LocalSizes.current
        PaddingValues(
            horizontal = sizes.mapBigFabSize,
            vertical = 20.dp,
        )
    } else {
        val sizes = LocalSizes.current
        PaddingValues(
            horizontal = sizes.mapBigFabSize * 2,
            vertical = 20.dp,
        )
    }
}

@Composable
fun ShiftToCurrentPositionBtn(
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State?,
    state: OpenGlFieldState,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Inside a Column this AnimatedVisibility defaults to fading and expanding or shrinking
        // vertically, so the column height follows the animation.
        AnimatedVisibility(
            visible = state.isBtnShiftToCurrentPositionVisible,
        ) {
            val sizes = LocalSizes.current
            // A null steer state is not DISABLED, so the button is then enabled only when
            // real-time shift is available.
            IconButton(
                onClick = { viewModel.onShiftToCurrentPosition() },
                modifier = Modifier
                    .size(sizes.mapBigFabSize)
                    .shadow(
                        4.dp,
                        CircleShape
                    )
                    .background(
                        MaterialTheme.colorScheme.surface,
                        CircleShape
                    ),
                // Shifting is allowed only while steering is off or real-time shift is available
                enabled = state.isBtnShiftToCurrentPositionEnabled &&
                        (steerButtonState == SteerButton.State.DISABLED || state.isRealTimeShiftAvailable),
                content = {
                    ShiftToCurrentPositionBtnContent()
                }
            )
        }
        // The spacer follows the visibility flag without animation, so the gap below the button
        // vanishes at once while the button is still fading out.
        if (state.isBtnShiftToCurrentPositionVisible) {
            val sizes = LocalSizes.current
            Spacer(modifier = Modifier.height(sizes.paddingMedium))
        }
    }
}
