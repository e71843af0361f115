package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringAdjustmentButton
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringButton
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.R

// Right-side map controls: the implement, section, headland, recording and steering buttons.
@Composable
fun RightSideNavigationControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    topBarState: TopBarState,
    steerButtonState: SteerButton.State?,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    // Steering controls exist only for the ASB and MOVING_ROVER location providers. Every other
    // provider hides both the steering button and the steering adjustment button, whatever
    // state.steeringBlockVisibility says.
    val isSteeringAvailable = lanviLinSettings.providerType == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.providerType == LocationProvider.ProviderType.MOVING_ROVER

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
        modifier = modifier.padding(20.dp)
    ) {

        // On phones this top gap also includes deviationBarHeight, so the first buttons sit below
        // the deviation bar. On tablets only the medium padding is added.
        Spacer(
            Modifier.size(if (isTablet()) {
                LocalSizes.current.paddingMedium
            } else {
                LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium
            })
        )

        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The implement buttons and the section control button never show together. With no
            // sections the implement buttons appear. With sections, the section control button
            // appears, and only while recording.
            if (state.sectionUiState.sections.isEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val primary = MaterialTheme.colorScheme.surface
                    val onPrimary = MaterialTheme.colorScheme.onSurface

                    // This only appears before recording starts, and only for a reversible
                    // implement. It fades in while sliding from half its own width.
                    AnimatedVisibility(
                        visible = !state.isRecording && state.isImplementReversible,
                        enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                        exit = fadeOut()
                    ) {
                        ExpandableColumn(modifier = Modifier, onCollapse = {}) {
                        }
                    }

                    if (state.isImplementReversible) {
                        // The side shown follows the sign of implementOffset: a positive offset
                        // selects one drawable, and zero or negative selects the other.
                        DynamicIconButton(
                            Modifier.padding(end = PaddingsDefaults.paddingMedium),
                            primary,
                            R.drawable.ic_btn_implement_to_left,
                            R.drawable.ic_btn_implement_to_right,
                            onPrimary,
                            state.implementPosition.implementOffset > 0
                        ) { viewModel.reverseImplement() }
                    }
                    // This button is always present when there are no sections. It reflects
                    // trackInfoState.isImplementDown, and its click only asks the view model to
                    // change the state.
                    DynamicIconButton(
                        Modifier,
                        primary,
                        R.drawable.ic_btn_implement_down,
                        R.drawable.ic_btn_implement_up,
                        onPrimary,
                        state.trackInfoState.isImplementDown
                    ) { viewModel.changeImplementState() }
                }
            }

            // Section control is reachable only during recording, so the mode cannot be changed
            // before a track starts.
            if (state.isRecording) {
                // Section control
                if (state.sectionUiState.sections.isNotEmpty()) {
                    SectionControlBtn(
                        modifier = Modifier,
                        sectionControlMode = state.sectionUiState.sectionControlMode,
                        mapBigFabSize = LocalSizes.current.mapBigFabSize
                    ) {
                        viewModel.tryChangeSectionControlMode()
                    }
                }
            }
        }

        // The headland/inner pattern switch needs all three conditions: recording, the visibility
        // flag, and an empty top bar. Any other TopBarState hides it.
        if (state.isRecording && state.switchHeadlandToInnerTypeBtnVisibility && topBarState is TopBarState.Empty) {
            Spacer(
                Modifier
                    .wrapContentHeight()
                    .height(PaddingsDefaults.paddingMedium)
            )

            // The icon tracks whether the current pass type is HEADLAND.
            DynamicIconButton(
                Modifier,
                MaterialTheme.colorScheme.surface,
                R.drawable.btn_switch_headland_to_inner,
                R.drawable.btn_switch_headland_from_inner,
                MaterialTheme.colorScheme.onSurface,
                state.deviationBarState.passType == PassType.HEADLAND
            ) { viewModel.onSwitchToInnerPattern() }
        }

        // This weighted spacer takes all free height, pushing the manual point, record and
        // steering rows to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        // Manual points can only be added while recording.
        if (state.isRecording) {
            ManualPointButton(state, viewModel)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                exit = fadeOut()
            ) {
                // In builds without FULL_VERSION, the animated slot stays but has no content, so
                // only the following 8.dp spacer takes space.
                if (BuildConfig.FULL_VERSION) {
                    HistoryRecordsBtn(
                        modifier = Modifier,
                        size = LocalSizes.current.mapBigFabSize
                    ) { viewModel.onHistoryClicked() }
                }
            }

            Spacer(Modifier.size(8.dp))

            // Save Track
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // Saving is offered only when not recording. The click goes to the activity
                // callback, not the view model.
                IconButton(
                    modifier = Modifier
                        .size(LocalSizes.current.mapBigFabSize)
                        .shadow(4.dp, CircleShape)
                        .clip(CircleShape),
                    onClick = { glActivityCallback(GLActivityCallback.OnSaveTrackClicked) },
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                        contentColor = MaterialTheme.colorScheme.onSurface
                    )
                ) {
                    Icon(
                        modifier = Modifier.size(LocalSizes.current.imageSize),
                        painter = painterResource(R.drawable.btn_disk),
                        contentDescription = null
                    )
                }
            }

            // This block needs both a steering-capable provider and state.steeringBlockVisibility.
            AnimatedVisibility(
                isSteeringAvailable && state.steeringBlockVisibility,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                Spacer(Modifier.size(10.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The progress indicator is shown beside the steering button only while the
                    // steer state is ERROR.
                    AnimatedVisibility(
                        visible = steerButtonState == SteerButton.State.ERROR,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        ExpandableColumn(
                            modifier = Modifier,
                            onCollapse = {}
                        ) {
                            Spacer(
                                Modifier
                                    .wrapContentHeight()
                                    .height(PaddingsDefaults.paddingMedium)
                            )
                            LinearProgressIndicator(
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.width(32.dp),
                                strokeCap = StrokeCap.Round,
                            )
                        }
                    }
                    // A null steer state is drawn as DISABLED. The click still sends
                    // OnSteeringClicked, so the view model receives taps in either case.
                    steerButtonState?.let {
                        SteeringButton(Modifier, it) {
                            recordTrackUserEvent(RecordTrackUserEvent.OnSteeringClicked)
                        }
                    } ?: run {
                        SteeringButton(Modifier, SteerButton.State.DISABLED) {
                            recordTrackUserEvent(RecordTrackUserEvent.OnSteeringClicked)
                        }
                    }
                }
            }
        }
        Spacer(Modifier.size(20.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            AnimatedVisibility(
                visible = isSteeringAvailable && state.steeringBlockVisibility,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // The value given by the adjustment button is passed unchanged into
                // OnSteerAdjustClicked.
                SteeringAdjustmentButton(
                    modifier = Modifier,
                    onClick = { glActivityCallback(GLActivityCallback.OnSteerAdjustClicked(it)) })
            }
            Spacer(Modifier.size(8.dp))

            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                exit = fadeOut()
            ) {
                // The calculations button is limited to FULL_VERSION builds and to the time when
                // not recording.
                if (BuildConfig.FULL_VERSION) {
                    CalculationsBtn(
                        modifier = Modifier,
                        size = LocalSizes.current.mapBigFabSize,
                    ) {
                        viewModel.onCalculationClicked()
                    }
                }
            }
            Spacer(Modifier.size(8.dp))

            // This is the only control that starts and stops recording. isRecording selects
            // between the pause and navigate icons, and the click toggles the recording state.
            DynamicIconButton(
                Modifier,
                MaterialTheme.colorScheme.primary,
                R.drawable.ic_btn_pause,
                R.drawable.ic_btn_navigate,
                MaterialTheme.colorScheme.onSurface,
                state.isRecording
            ) { viewModel.changeRecordingState() }
        }
        Spacer(Modifier.height(PaddingsDefaults.paddingExtraSmall))
    }

}
