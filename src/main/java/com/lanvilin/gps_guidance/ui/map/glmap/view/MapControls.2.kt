package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.core.converter.Converter

// Tablet map overlay: left and right side controls, the section panel, the scale,
// the POI details, the bottom bar and the shift window.
@Composable
fun TabletMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this Box all the height left after the bottom bar below has been
        // measured, so the bottom bar always keeps its full wrapped height.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            // While the shift window is active, the left side switches to shifting controls, the
            // right-side navigation is hidden (see below) and ShiftLinesWindow is emitted after
            // the Column.
            if (shiftWindowState.active.not()) {
                LeftSideControls(
                    viewModel = viewModel,
                    steerState = steerButtonState,
                    state = state,
                    topBarState = topBarState
                )
            } else {
                LeftSideShiftingControls(
                    model = viewModel,
                    state = state,
                    onEvent = recordTrackUserEvent
                )
            }
            // With an empty section list the whole section panel, including its expand and on/off
            // callbacks, is left out.
            if (state.sectionUiState.sections.isNotEmpty()) {
                // The end inset grows from 110.dp to 200.dp only when isAsb holds and routePasses
                // is non-empty; either condition alone keeps 110.dp.
                val paddingEnd = if (isAsb && state.routePasses.isNotEmpty()) 200.dp else 110.dp
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxHeight()
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The weighted Spacer takes the free height, so the section panel sits at the
                    // bottom of this column, 20.dp below the top at the least.
                    Spacer(modifier = Modifier.weight(1f))
                    SectionControlView(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(start = 170.dp, end = paddingEnd),
                        expanded = state.sectionUiState.expanded,
                        sectionControlMode = state.sectionUiState.sectionControlMode,
                        controlList =  state.sectionUiState.sections,
                        healthStatus =  state.sectionUiState.healthStatus,
                        onTurnOnSections = { viewModel.turnOnOffSections(turnOn = true) },
                        onTurnOffSections = { viewModel.turnOnOffSections(turnOn = false) },
                        onExpand = { viewModel.collapseSectionViews(it) },
                        onSectionsChange = { viewModel.sendUpdatedSections(it) },
                    )
                }
            }

            if (shiftWindowState.active.not()) {
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    viewModel = viewModel,
                    state = state,
                    topBarState = topBarState,
                    steerButtonState = steerButtonState,
                    glActivityCallback = glActivityCallback,
                    onEvent = recordTrackUserEvent
                )
            }
            // Later children of a Box draw above earlier ones, so the scale and POI details draw
            // over the side controls and the section panel.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                val sizes = LocalSizes.current
                MapScaleView(
                    modifier = Modifier
                        .padding(start = 130.dp, top = sizes.paddingMedium)
                        .align(Alignment.TopStart)
                        .width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize
                )
                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        // If selectedPoi is null, nothing is shown even when showSelectedPoi is
                        // true.
                        state.poiState.selectedPoi?.let {
                            PoiDetailsView(
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .padding(bottom = 20.dp)
                                    .height(80.dp),
                                point = it,
                                onDelete = remember(viewModel) { { poiId: Int -> viewModel.deletePoiPoint(poiId) } }
                            )
                        }
                    }
                }
            }
        }
        // The remembered lambdas keep the same instance across recompositions until
        // glActivityCallback changes, so the widget is not handed new callbacks on every pass.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsWidgetClick = remember(glActivityCallback) { {
                glActivityCallback(GLActivityCallback.OnGpsWidgetClicked)
            } },
            onPatternWidgetClick = remember(glActivityCallback) { {
                glActivityCallback(GLActivityCallback.OnPatternWidgetClick)
            } },
        )
    }
    // This is a sibling of the Column and reuses the same modifier, so where it lands depends on
    // the caller's layout.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            state = shiftWindowState,
            onSliderValueChanged = remember(viewModel) { { value: Float, side: Side, converter: Converter ->
                viewModel.shiftLines(value, side, converter)
            } }
        )
    }
}
