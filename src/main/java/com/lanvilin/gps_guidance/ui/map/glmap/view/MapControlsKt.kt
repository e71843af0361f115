/*
 * Builds the portrait map screen from OpenGlFieldState and its sibling states by stacking a map
 * area above an optional section control strip and the bottom navigation bar. The shift window
 * flag changes three things together: it swaps the left controls for shifting controls, hides the
 * right side navigation, and adds ShiftLinesWindow after the Column. The composable keeps no state
 * of its own. User actions go to the view model directly or out through the glActivityCallback and
 * recordTrackUserEvent lambdas.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * Lays out the portrait map controls, covering the left side controls, the right
 * side navigation, the map scale, the POI details, the section control, the bottom
 * navigation bar and the shift lines window.
 */
@Composable
fun PortraitMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    // Children stack top to bottom: the map box, then the section control, then the bottom bar.
    // Because the map box has weight 1f, the two lower parts keep their wrapped heights and the
    // map area takes all the remaining height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // While shifting is active, the shifting controls replace the normal left controls, so
            // only one of the two sets is ever composed.
            if (shiftWindowState.active) {
                LeftSideShiftingControls(
                    state = state,
                    viewModel = viewModel,
                    recordTrackUserEvent = recordTrackUserEvent,
                )
            } else {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                    state = state,
                )
            }

            // Show right side controls
            if (!shiftWindowState.active) {
                // Aligned to TopEnd, so it sits at the opposite corner from the left controls,
                // which take the Box's TopStart default.
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    viewModel = viewModel,
                    state = state,
                    topBarState = topBarState,
                    steerButtonState = steerButtonState,
                    glActivityCallback = glActivityCallback,
                    recordTrackUserEvent = recordTrackUserEvent,
                )
            }

            // This full-size inner Box is a later child of the outer Box, so the scale and the POI
            // row are drawn above the side controls.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                MapScaleView(
                    modifier = Modifier
                        .padding(
                            start = 80.dp,
                            top = LocalSizes.current.run {
                                // The scale's top offset is the sum of deviationBarHeight and
                                // paddingMedium from LocalSizes. For example, a 40.dp bar plus
                                // 8.dp of padding places the scale 48.dp from the top.
                                deviationBarHeight + paddingMedium
                            }
                        )
                        .align(Alignment.TopStart)
                        .width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize,
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    val poiState = state.poiState
                    // Only showSelectedPoi drives the animation. If it is true while selectedPoi
                    // is null, the visible area stays empty.
                    AnimatedVisibility(poiState.showSelectedPoi) {
                        // The padding from getPoiWindowPaddingValues depends on whether recording
                        // is on, and a further 8.dp is added inside it. A delete action passes the
                        // POI back to viewModel.deletePoiPoint.
                        poiState.selectedPoi?.let { point ->
                            PoiDetailsView(
                                modifier = Modifier
                                    .padding(
                                        getPoiWindowPaddingValues(state.isRecording)
                                    )
                                    .padding(8.dp),
                                poi = point,
                                onDelete = { viewModel.deletePoiPoint(it) },
                            )
                        }
                    }
                }
            }
        }

        // With no sections, the whole strip is skipped, so the bottom bar sits directly under the
        // map area. In the strip, the turn on and turn off buttons call turnOnOffSections with
        // true or false, and the expand value goes unchanged to collapseSectionViews.
        if (state.sectionUiState.sections.isNotEmpty()) {
            with(state.sectionUiState) {
                SectionControlView(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    isExpanded = expanded,
                    sectionControlMode = sectionControlMode,
                    sections = sections,
                    healthStatus = healthStatus,
                    onTurnOnClick = {
                        viewModel.turnOnOffSections(true)
                    },
                    onTurnOffClick = {
                        viewModel.turnOnOffSections(false)
                    },
                    onExpandClick = {
                        viewModel.collapseSectionViews(it)
                    },
                    onListUpdated = {
                        viewModel.sendUpdatedSections(it)
                    },
                )
            }
        }

        val bottomBarState = state.bottomBarState
        val multiHeadlandState = state.multiHeadlandState

        // GPS and pattern widget taps are not handled here. They become GLActivityCallback events
        // for the caller to act on.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = bottomBarState,
            multiHeadlandState = multiHeadlandState,
            onGpsDialogClick = {
                glActivityCallback(GLActivityCallback.OnGpsWidgetClicked)
            },
            onPatternWidgetClick = {
                glActivityCallback(GLActivityCallback.OnPatternWidgetClick)
            },
        )
    }

    // The window is emitted outside the Column, so it takes no part in the vertical stacking. It
    // receives the same modifier as the Column, and its shift, side and converter values go
    // unchanged to viewModel.shiftLines.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            shiftWindowState = shiftWindowState,
            onShiftLine = { shift, side, converter ->
                viewModel.shiftLines(shift, side, converter)
            }
        )
    }
}
