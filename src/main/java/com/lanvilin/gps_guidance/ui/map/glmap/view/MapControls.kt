/*
 * Compose overlay controls drawn over the GL field map, laid out differently for tablets and
 * phones. They read display flags from OpenGlFieldState, TopBarState, PassShiftWindowState and the
 * steer button state to decide which buttons appear. Taps go one of three ways: straight to
 * RecordTrackGlViewModel methods, out as GLActivityCallback values, or out as RecordTrackUserEvent
 * values. While the shift window is active, the normal left column is swapped for shifting
 * controls, the right column is dropped, and the shift window is drawn. Two helpers hold their own
 * state: a scale bar that shows itself for a few seconds after each spacing change, and a compass
 * button that keeps an unbounded running bearing so its rotation always takes the short arc.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.utils.isTablet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.core.converter.Converter
import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PoiState
import com.alvorix.lanvilin.R
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.dorbetec.core.SurfaceSettings
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.graphics.StrokeCap
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringAdjustmentButton
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringButton
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import com.selrivel.core.ui.compose.theme.localSizes
import kotlinx.coroutines.delay
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Image
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import com.selrivel.core.ui.compose.theme.Sizes

// Picks the tablet or portrait layout and passes the shared state and callbacks down to it.
@Composable
fun MapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    speedometerValue: Float,
    loadingValue: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {

    // isTablet() is read on every recomposition, so the layout can switch while the screen is
    // shown. Both branches get the same arguments, with speedometerValue forwarded as gridSpacing
    // and loadingValue as cellPixelSize.
    if (isTablet()) {
        TabletMapControls(
            modifier = modifier,
            state = state,
            steerButtonState = steerState,
            topBarState = topBarState,
            shiftWindowState = shiftWindowState,
            viewModel = viewModel,
            gridSpacing = speedometerValue,
            cellPixelSize = loadingValue,
            glActivityCallback = glActivityCallback,
            recordTrackUserEvent = recordTrackUserEvent,
        )
    } else {
        PortraitMapControls(
            modifier = modifier,
            state = state,
            steerButtonState = steerState,
            topBarState = topBarState,
            shiftWindowState = shiftWindowState,
            viewModel = viewModel,
            gridSpacing = speedometerValue,
            cellPixelSize = loadingValue,
            glActivityCallback = glActivityCallback,
            recordTrackUserEvent = recordTrackUserEvent,
        )
    }
}

// Tablet map overlay: left and right side controls, the section panel, the scale,
// the POI details, the bottom bar and the shift window.
@Composable
fun TabletMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    // The column stacks a weighted map area over the bottom bar, so the bottom navigation widget
    // keeps its wrapped height and the overlay Box takes all the remaining height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Children of this Box overlap and each sets its own alignment: the left controls sit
        // top-start, the right controls top-end, and the POI row bottom-center of the inner box.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            // While the shift window is active, the normal left column is replaced by the shifting
            // controls, and the right column further down is not composed at all.
            if (shiftWindowState.active.not()) {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    state = state,
                    topBarState = topBarState
                )
            } else {
                LeftSideShiftingControls(
                    viewModel = viewModel,
                    state = state,
                    recordTrackUserEvent = recordTrackUserEvent
                )
            }
            if (state.sectionUiState.sections.isNotEmpty()) {
                // The end inset is 200dp only when isAsb() is true and state.routePasses is
                // non-empty; every other case uses 110dp. The 170dp start inset matches the tablet
                // start padding returned by getPoiWindowPaddingValues.
                val paddingEnd = if (isAsb() && state.routePasses.isNotEmpty()) 200.dp else 110.dp
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxHeight()
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The weighted spacer takes all free height above the section view, pinning it
                    // to the bottom of this column, whose top is offset by 20dp.
                    Spacer(modifier = Modifier.weight(1f))
                    // Section callbacks go straight to the view model: turn on and turn off pass
                    // true or false, while expand and list updates forward whatever value the
                    // section view hands back.
                    SectionControlView(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(start = 170.dp, end = paddingEnd),
                        isExpanded = state.sectionUiState.expanded,
                        sectionControlMode = state.sectionUiState.sectionControlMode,
                        sections =  state.sectionUiState.sections,
                        healthStatus =  state.sectionUiState.healthStatus,
                        onTurnOnClick = { viewModel.turnOnOffSections(value = true) },
                        onTurnOffClick = { viewModel.turnOnOffSections(value = false) },
                        onExpandClick = { viewModel.collapseSectionViews(it) },
                        onListUpdated = { viewModel.sendUpdatedSections(it) },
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
                    recordTrackUserEvent = recordTrackUserEvent
                )
            }
            // The second full-size Box is composed after the side controls, so within the parent
            // Box it draws above them wherever they overlap. It holds the scale bar and the POI
            // details row.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                val sizes = LocalSizes.current
                // The scale starts 130dp in from the start edge and is 240dp wide. It appears only
                // for a short time after gridSpacing changes, so most of the time this slot is
                // empty.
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
                    // Visibility follows showSelectedPoi, but the content also needs a non-null
                    // selectedPoi. If the flag is on and no POI is set, the animation runs with
                    // nothing inside it.
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        state.poiState.selectedPoi?.let {
                            // The delete lambda is wrapped in remember(viewModel), so the same
                            // instance is passed on every recomposition until the view model
                            // itself changes.
                            PoiDetailsView(
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .padding(bottom = 20.dp)
                                    .height(80.dp),
                                poi = it,
                                onDelete = remember(viewModel) { { poiId: Int -> viewModel.deletePoiPoint(poiId) } }
                            )
                        }
                    }
                }
            }
        }
        // The bottom bar sits below the weighted Box and is always shown. Its two callbacks are
        // remembered per glActivityCallback, so their identity stays stable across recompositions.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsDialogClick = remember(glActivityCallback) { {
                glActivityCallback(GLActivityCallback.OnGpsWidgetClicked)
            } },
            onPatternWidgetClick = remember(glActivityCallback) { {
                glActivityCallback(GLActivityCallback.OnPatternWidgetClick)
            } },
        )
    }
    // The shift window is emitted after the column, outside it, with the same modifier. It
    // therefore takes the whole area given to the tablet controls rather than a slot in the
    // column. Its remembered lambda passes value, side and converter unchanged to
    // viewModel.shiftLines.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            shiftWindowState = shiftWindowState,
            onShiftLine = remember(viewModel) { { value: Float, side: Side, converter: Converter ->
                viewModel.shiftLines(value, side, converter)
            } }
        )
    }
}

// Shows the details of a point of interest: a single row on tablets, two rows on phones,
// followed by a divider and a delete button.
@Composable
fun PoiDetailsView(
    modifier: Modifier,
    poi: PoiState.PoiPoint,
    onDelete: (Int) -> Unit
) {
    // Both branches show the same four fields and the same delete action; only the arrangement
    // differs. Each DetailItem has weight 1f, so on tablets the four fields share the row width
    // equally, and on phones two fields share each row.
    if (isTablet()) {
        Row(
            modifier = modifier.background(
                MaterialTheme.colorScheme.inverseSurface,
                shape = MaterialTheme.shapes.small
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DetailItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.common_name),
                value = poi.name
            )
            // A null categoryName shows the group_no_data string in its place.
            DetailItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.group),
                value = poi.categoryName ?: stringResource(R.string.group_no_data)
            )
            DetailItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.description),
                value = poi.description
            )
            // The radius is shown as the value's own toString, with no unit and no rounding.
            DetailItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.radius),
                value = poi.radius.toString()
            )
            VerticalDivider(
                modifier = Modifier.padding(vertical = 5.dp)
            )
            // The delete button reports only poi.id. Removing the point is left to the caller,
            // which in the tablet layout calls viewModel.deletePoiPoint.
            IconButton(
                onClick = {
                    onDelete(poi.id)
                },
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null
                )
            }
        }
    } else {
        // On phones the four fields form a two-by-two grid above a horizontal divider, with the
        // delete button centered beneath them.
        Column(
            modifier = modifier.background(
                MaterialTheme.colorScheme.inverseSurface,
                shape = MaterialTheme.shapes.small
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.Top
            ) {
                DetailItem(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.common_name),
                    value = poi.name
                )
                DetailItem(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.group),
                    value = poi.categoryName ?: stringResource(R.string.group_no_data)
                )
            }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                DetailItem(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.description),
                    value = poi.description
                )
                DetailItem(
                    modifier = Modifier.weight(1f),
                    title = stringResource(R.string.radius),
                    value = poi.radius.toString()
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 5.dp)
            )
            IconButton(
                onClick = {
                    onDelete(poi.id)
                },
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null
                )
            }
        }
    }
}

// A single-line label with its value underneath, used in the poi details view.
@Composable
private fun DetailItem(modifier: Modifier, title: String, value: String) {
    // The title is drawn at 60% alpha above the value at full alpha, both in inverseOnSurface, so
    // they contrast with the inverseSurface background set by PoiDetailsView. maxLines = 1 with
    // ellipsis keeps each item to two text lines, however long the name or description is.
    Column(
        modifier = modifier.padding(horizontal = PaddingsDefaults.paddingSmall)
    ) {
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
 * Left column used while the shift window is active. A large round button at the top sends
 * RecordTrackUserEvent.ShiftLineToMyPosition, and a weighted spacer pushes the orientation button
 * to the bottom. The caller's modifier is applied here, with 20dp padding added.
 */
@Composable
fun LeftSideShiftingControls(
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    modifier: Modifier = Modifier,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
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
        Spacer(modifier = Modifier.weight(1f))
        // The arguments are positional: the map settings, then the user's bearing, then a click
        // handler that steps to the next map orientation mode.
        LocationButton(
            state.mapSettings,
            state.trackInfoState.userLocation.bearing,
            {
                viewModel.nextMapOrientationMode()
            }
        )
    }
}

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
    // state.getSteeringBlockVisibility() says.
    val isSteeringAvailable = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER

    // Children align to the end so the buttons hug the right edge. A weighted spacer in the middle
    // splits them into a top group and a bottom group.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
        modifier = modifier.padding(20.dp)
    ) {

        // On phones the top spacer adds deviationBarHeight to paddingMedium; tablets use
        // paddingMedium alone. LeftSideControls uses the same rule, so both columns start at the
        // same height.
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
            // The implement buttons appear only when there are no sections. Once sections exist,
            // this whole group is dropped, and the section control button takes over, but only
            // while recording.
            if (state.sectionUiState.sections.isEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val primary = MaterialTheme.colorScheme.surface
                    val onPrimary = MaterialTheme.colorScheme.onSurface

                    AnimatedVisibility(
                        visible = !state.isRecording && state.isImplementReversible,
                        enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                        exit = fadeOut()
                    ) {
                        ExpandableColumn(modifier = Modifier, onCollapse = {}) {
                        }
                    }

                    // The reverse button is composed only for reversible implements. Its icon
                    // depends on whether implementOffset is positive, so it switches when the
                    // offset crosses zero; an offset of exactly 0 counts as not positive.
                    if (state.isImplementReversible) {
                        DynamicIconButton(
                            Modifier.padding(end = PaddingsDefaults.paddingMedium),
                            primary,
                            R.drawable.ic_btn_implement_to_left,
                            R.drawable.ic_btn_implement_to_right,
                            onPrimary,
                            state.implementPosition.implementOffset > 0
                        ) { viewModel.reverseImplement() }
                    }
                    // The implement up/down button is always present in this branch. Its icon
                    // follows trackInfoState.isImplementDown, and a tap calls
                    // changeImplementState.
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

            // The section button needs both recording and a non-empty section list. So with
            // sections present and recording paused, neither the implement buttons nor this button
            // are shown in this row.
            if (state.isRecording) {
                // Section control
                if (state.sectionUiState.sections.isNotEmpty()) {
                    SectionControlBtn(
                        modifier = Modifier,
                        mode = state.sectionUiState.sectionControlMode,
                        size = LocalSizes.current.mapBigFabSize
                    ) {
                        viewModel.tryChangeSectionControlMode()
                    }
                }
            }
        }

        // The headland switch needs three things: recording, the state's own visibility rule, and
        // an Empty top bar, so any other top bar hides it. Its icon depends on whether the current
        // pass type is HEADLAND, and a tap calls onSwitchToInnerPattern.
        if (state.isRecording && state.getSwitchHeadlandToInnerTypeBtnVisibility() && topBarState is TopBarState.Empty) {
            Spacer(
                Modifier
                    .wrapContentHeight()
                    .height(PaddingsDefaults.paddingMedium)
            )

            DynamicIconButton(
                Modifier,
                MaterialTheme.colorScheme.surface,
                R.drawable.btn_switch_headland_to_inner,
                R.drawable.btn_switch_headland_from_inner,
                MaterialTheme.colorScheme.onSurface,
                state.deviationBarState.passType == PassType.HEADLAND
            ) { viewModel.onSwitchToInnerPattern() }
        }

        // The weighted spacer pushes everything after it to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        if (state.isRecording) {
            // The manual point button is composed only while recording. Inside, it also animates
            // on isManualPointButtonVisible, so both conditions must hold for it to show.
            ManualPointButton(state, viewModel)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                exit = fadeOut()
            ) {
                // When BuildConfig.FULL_VERSION is false, the animation wrapper is still composed
                // but has no content, so only the 8dp spacer beside it takes room.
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
                // Saving is offered only while not recording. The tap goes out through
                // GLActivityCallback.OnSaveTrackClicked instead of calling the view model.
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

            // This block needs both a steering-capable provider and state.getSteeringBlockVisibility().
            AnimatedVisibility(
                isSteeringAvailable && state.getSteeringBlockVisibility(),
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                Spacer(Modifier.size(10.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A red indeterminate progress bar appears beside the steering button only
                    // while the steer state is ERROR, fading in and out with that state.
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
                    // A null steer state is drawn as DISABLED. Both branches send the same
                    // OnSteeringClicked event, so a tap behaves the same whatever the state.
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
            // The adjustment button uses the same visibility rule as the steering block above, so
            // the two appear and disappear together. Its callback wraps the value it receives in
            // OnSteerAdjustClicked.
            AnimatedVisibility(
                visible = isSteeringAvailable && state.getSteeringBlockVisibility(),
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                SteeringAdjustmentButton(
                    modifier = Modifier,
                    onSteerAdjustClicked = { glActivityCallback(GLActivityCallback.OnSteerAdjustClicked(it)) })
            }
            Spacer(Modifier.size(8.dp))

            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
                exit = fadeOut()
            ) {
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

            // The record toggle uses the primary color instead of surface, picks its icon from
            // state.isRecording, and calls changeRecordingState on tap.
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
        // This is the same top inset rule as the right column: tablets use paddingMedium, and
        // phones add deviationBarHeight so the buttons start at the same height on both sides.
        Spacer(
            Modifier.size(
                if (isTablet()) LocalSizes.current.paddingMedium else (LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium)
            )
        )
        // The shift-to-position button manages its own visibility and trailing spacer, so nothing
        // is added here for it.
        ShiftToCurrentPositionBtn(viewModel, steerButtonState, state)
        // The shift-lines entry stays hidden while the shift-line top bar is showing, even when
        // shifting in pause is available.
        val isShiftVisible =
            state.isShiftInPauseAvailable() && topBarState !is TopBarState.ShiftLineTopBarState
        AnimatedVisibility(
            visible = isShiftVisible,
            enter = fadeIn() + slideInHorizontally(initialOffsetX = { it / 2 }),
            exit = fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // condition is fixed to true, so the shift-passes icon is always the one drawn. A
                // tap asks the view model to show the shift line view, next to a 140dp label.
                DynamicIconButton(
                    iconResourceTrue = R.drawable.ic_btn_shift_passes,
                    backgroundColor = MaterialTheme.colorScheme.surface,
                    iconTint = MaterialTheme.colorScheme.onSurface,
                    condition = true,
                    onClick = { viewModel.showShiftLineView(true) },
                    iconResourceFalse = R.drawable.ic_btn_implement_down,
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
            // The POI button receives a reference to savePoiPointOnCurrentLocation, so the view
            // model decides where and how the point is stored.
            SetPoiByUserLocationButton(viewModel::savePoiPointOnCurrentLocation)
        }
        Spacer(Modifier.weight(1f))
        // While recording, the cancel button shows only when the track reports reverse travel. The
        // spacer after it stays for as long as recording lasts, whether or not the cancel button
        // is shown.
        if (state.isRecording) {
            AnimatedVisibility(
                visible = state.trackInfoState.goesReverse,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut(),
            ) {
                Column {
                    CancelBackwardMovementBtn { viewModel.cancelBackwardMovement() }
                    Spacer(
                        Modifier.height(PaddingsDefaults.paddingMedium)
                    )
                }
            }
            Spacer(
                Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium)
            )
        }
        // The orientation button is always last, so the weighted spacer above keeps it at the
        // bottom-start corner.
        LocationButton(
            settings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = viewModel::nextMapOrientationMode
        )
    }
}

/**
 * Scale bar that fades in for three seconds on first composition and each time gridSpacing
 * changes. It labels the full spacing above a strip of five alternating cells, each cellPixelSize
 * pixels wide, and labels one fifth of the spacing underneath.
 */
@Composable
internal fun MapScaleView(modifier: Modifier = Modifier,
                          gridSpacing: Float,
                          cellPixelSize: Float,
) {
    var visible by remember { mutableStateOf(false) }

    // Show the scale for a few seconds whenever the grid spacing changes
    LaunchedEffect(gridSpacing) {
        // A change in gridSpacing restarts this effect and cancels the pending delay. Rapid
        // changes therefore keep the scale visible until three seconds after the last one.
        visible = true
        delay(3000)
        visible = false
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500))
    ) {
        // Values of 1 or more are truncated to whole meters; for example, 2.7 gives "2". Smaller
        // values keep one truncated decimal: 0.25 gives tenths 2 and "0.2", and 0 gives "0.0".
        val meters = if (gridSpacing >= 1) {
            "${gridSpacing.toInt()}"
        } else {
            val tenths = (gridSpacing * 10).toInt()
            "0.$tenths"
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "$meters m", color = Color.LightGray,)

                Row(
                    modifier = Modifier.height(localSizes.current.paddingMedium),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The five cells alternate DarkGray and LightGray, starting with DarkGray at
                    // index 0. Each width converts cellPixelSize from pixels to dp at the current
                    // density, so each cell is cellPixelSize physical pixels wide.
                    for (i in 0 until 5) {
                        val color = if (i % 2 == 0) Color.DarkGray else Color.LightGray
                        val px = cellPixelSize
                        val w = with(LocalDensity.current) { px.toDp() }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(w)
                                .background(color)
                        )
                    }
                }
                // The lower label divides the spacing by five and prints the raw Float. A spacing
                // of 2.0 shows "0.4 m", and 1.0 shows "0.2 m".
                Text(text = "${gridSpacing / 5} m",
                    color = Color.LightGray,
                    style = MaterialTheme.typography.bodySmall)
            }

        }
    }
}

/**
 * Map orientation button next to a compass disk. The button icon shows whether the map follows the
 * user and whether it is tilted, and the arrow image rotates against the bearing while following.
 */
@Composable
fun LocationButton(
    settings: SurfaceSettings = SurfaceSettings.DEFAULT,
    bearing: Float,
    onClick: () -> Unit,
) {
    // currentBearing is an unbounded running angle, seeded once from the first bearing. It is
    // never wrapped to 0–360, which lets the animation always move along the short arc.
    var currentBearing by remember { mutableFloatStateOf(bearing) }

    LaunchedEffect(settings.autoFollowUserLocation, bearing) {
        // When following is off, bearing changes are ignored and the compass keeps its last angle.
        // Example: currentBearing 350 and new bearing 10 give a shortest angle of 20, so
        // currentBearing becomes 370 and the arrows animate to -370, a 20 degree step instead of
        // 340.
        if (settings.autoFollowUserLocation) {
            // Accumulate along the shortest arc so the rotation never takes the long way round
            val shortAngle = getShortestAngle(currentBearing, bearing)
            currentBearing = currentBearing + shortAngle
        }
    }

    // Following with tiltAngle exactly 0f shows the active location icon, following with any other
    // tilt shows the compass icon, and not following shows the inactive icon.
    val imageRes =
        if (settings.autoFollowUserLocation) {
            if (settings.tiltAngle == 0f) {
                R.drawable.my_location_active
            } else {
                R.drawable.compas
            }
        } else {
            R.drawable.my_location_inactive
        }

    // The target is negated so the arrows turn against the heading, easing over 500ms from
    // whatever angle they hold toward each new target.
    val bearingAnimate by animateFloatAsState(
        -currentBearing,
        tween(500, easing = FastOutSlowInEasing),
        label = "",
    )

    Row(verticalAlignment = Alignment.Top) {
        IconButton(
            onClick = { onClick() },
            modifier =
                Modifier
                    .size(LocalSizes.current.mapBigFabSize)
                    .shadow(4.dp, shape = CircleShape)
                    .clip(CircleShape),
            colors =
                IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ),
        ) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsFabIconSize),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        }
        Spacer(Modifier.size(LocalSizes.current.paddingMedium))
        Box(
            modifier =
                Modifier
                    .size(LocalSizes.current.mapControlsMediumFabSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.inverseSurface)
                    .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.compas_arrows),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(LocalSizes.current.mapControlsFabIconSize)
                        .graphicsLayer { rotationZ = bearingAnimate },
            )
        }
    }
}

/**
 * Round secondary-colored button that calls onManualPointSelected. It animates in and out on
 * isManualPointButtonVisible, and its label content comes from manualPointButtonLabel(state).
 */
@Composable
fun ManualPointButton(state: OpenGlFieldState, viewModel: RecordTrackGlViewModel) {
    AnimatedVisibility(
        visible = state.isManualPointButtonVisible(),
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        val sizes: Sizes = LocalSizes.current
        val colorScheme = MaterialTheme.colorScheme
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
            content = manualPointButtonLabel(state)
        )

    }
}

// Padding for the point-of-interest window, depending on device type and direction visibility.
@Composable
fun getPoiWindowPaddingValues(isDirectionVisible: Boolean): PaddingValues {
    // Branches are checked in order. A tablet with direction visible gets 170dp start and 110dp
    // end; without direction, the end grows to three mapBigFabSize. A phone gets one mapBigFabSize
    // on each side with direction, and two without. Vertical padding is 20dp in every branch; for
    // example, a mapBigFabSize of 56dp gives a phone without direction 112dp on each side.
    return if (isTablet() && isDirectionVisible) {

        PaddingValues(
            start = 170.dp,
            top = 20.dp,
            bottom = 20.dp,
            end = 110.dp
        )

    } else if (isTablet()) {
        val sizes = LocalSizes.current
        PaddingValues(
            start = 170.dp,
            top = 20.dp,
            bottom = 20.dp,
            end = sizes.mapBigFabSize * 3
        )

    } else if (!isTablet() && isDirectionVisible) {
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

/**
 * Animated button that calls onShiftToCurrentPosition, followed by a spacer whenever the button is
 * meant to be visible.
 */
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
        AnimatedVisibility(
            visible = state.isBtnShiftToCurrentPositionVisible(),
        ) {
            val sizes = LocalSizes.current
            // A null steer state is not equal to DISABLED. So with no steer state, the button is
            // enabled only when real-time shift is available and the state's own enabled check
            // passes.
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
                enabled = state.isBtnShiftToCurrentPositionEnabled() &&
                        (steerButtonState == SteerButton.State.DISABLED || state.isRealTimeShiftAvailable),
                content = {
                    ShiftToCurrentPositionBtnContent()
                }
            )
        }
        // The trailing spacer uses the same visibility check but without animation, so it appears
        // or vanishes at once while the button is still fading.
        if (state.isBtnShiftToCurrentPositionVisible()) {
            val sizes = LocalSizes.current
            Spacer(modifier = Modifier.height(sizes.paddingMedium))
        }
    }
}

/**
 * Round surface-colored button whose icon carries a content description; a tap only invokes
 * onCancelMovementClick.
 */
@Composable
fun CancelBackwardMovementBtn(onCancelMovementClick: () -> Unit) {
    IconButton(
        onClick = {
            onCancelMovementClick()
        },
        modifier = Modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(4.dp, CircleShape)
            .background(MaterialTheme.colorScheme.surface, CircleShape)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_cancel_backward_movement),
            contentDescription = stringResource(R.string.btn_cancel_backward_movement_description),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

// Signed difference in degrees from [from] to [to], normalized to the range [-180, 180].
fun getShortestAngle(from: Float, to: Float): Float {
    // Kotlin's % keeps the sign of the dividend, so diff lies in (-360, 360) before adjustment.
    // For example, from 10 to 350 gives 340, which becomes -20, and from 350 to 10 gives -340,
    // which becomes 20. Exactly 180 or -180 is left unchanged.
    var diff = (to - from) % 360
    if (diff > 180) diff -= 360
    else if (diff < -180) diff += 360
    return diff
}

// Icon of the shift-to-current-position button.
@Composable
private fun ShiftToCurrentPositionBtnContent() {
    Icon(
        modifier = Modifier.size(LocalSizes.current.mapControlsFabIconSize),
        painter = painterResource(R.drawable.ic_vehicle_position_center),
        contentDescription = stringResource(R.string.shift_lines_to_current_position_hint)
    )
}

// A column whose size change is animated; onCollapse runs once it leaves the composition.
@Composable
private fun ExpandableColumn(
    modifier: Modifier = Modifier,
    onCollapse: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Because the effect is keyed on Unit, it is set up once, and the onCollapse captured at first
    // composition is the one invoked on disposal. It does not run when the column merely changes
    // size.
    DisposableEffect(Unit) {
        onDispose { onCollapse() }
    }
    // animateContentSize animates the column's bounds whenever its content grows or shrinks,
    // instead of jumping to the new size.
    Column(modifier = modifier.animateContentSize(), content = content)
}
