/*
 * Draws a section control strip that either shows a progress bar or a control panel above a row of
 * clickable section tiles. The health status picks the mode: an Initializing status shows
 * SectionControlCalculatingProgress, and any other value, null included, shows the panel and
 * tiles. The view keeps no state of its own. A tile click builds a new list with that section's
 * state reversed and passes it to onListUpdated. Expansion works the same way through isExpanded
 * and onExpandClick, so the caller must feed both values back in. The panel has one layout for
 * tablets and another for other screens.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import kotlin.math.roundToInt

/**
 * Sample data for SectionViewPreview: seven sections with distinct numbers that mix ON,
 * OFF_AUTOMATIC and OFF_MANUALLY, so each tile colour branch in SectionItem appears at least once.
 */
val mockedSectionData = listOf(
    NavigationSectionControl(number = 1,
        state = SectionState.OFF_AUTOMATIC,
        valueRate = 2.0,
        width = 2.0),
    NavigationSectionControl(number = 2, state = SectionState.ON, valueRate = 2.0, width = 2.0),
    NavigationSectionControl(number = 3,
        state = SectionState.OFF_AUTOMATIC,
        valueRate = 2.0,
        width = 2.0),
    NavigationSectionControl(number = 4,
        state = SectionState.OFF_AUTOMATIC,
        valueRate = 2.0,
        width = 2.0),
    NavigationSectionControl(number = 5, state = SectionState.ON, valueRate = 2.0, width = 2.0),
    NavigationSectionControl(number = 6, state = SectionState.ON, valueRate = 2.0, width = 2.0),
    NavigationSectionControl(number = 7,
        state = SectionState.OFF_MANUALLY,
        valueRate = 2.0,
        width = 2.0),
)

/**
 * Stateless container: sections and isExpanded come only from parameters, and every change goes
 * back out through the callbacks. Nothing on screen changes until the caller recomposes this view
 * with new values.
 */
@Composable
fun SectionControlView(
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    sectionControlMode: SectionControlMode,
    sections: List<NavigationSectionControl>,
    healthStatus: SectionControlHealthStatusEntity? = null,
    onTurnOnClick: () -> Unit = {},
    onTurnOffClick: () -> Unit = {},
    onExpandClick: (Boolean) -> Unit = {},
    onListUpdated: (List<NavigationSectionControl>) -> Unit,
) {
    // The tile strip height animates with the default spec between the btn_controls_big dimension
    // and 12. The Dp value is truncated by toInt, so a 56.5 dp dimension gives 56. When collapsed,
    // the 12 dp strip keeps the coloured tiles visible, but SectionItem hides their numbers.
    val height = animateIntAsState(
        label = "height",
        targetValue = if (isExpanded) dimensionResource(R.dimen.btn_controls_big).value.toInt() else 12
    )

    ApplicationTheme {
        // Only the Initializing subtype swaps the whole view for the progress bar. Its progress
        // value is passed on unchanged.
        when (healthStatus) {
            is SectionControlHealthStatusEntity.Initializing ->
                SectionControlCalculatingProgress(
                    modifier = modifier.fillMaxWidth(),
                    progress = healthStatus.progress
                )

            else ->
                Column(
                    modifier = modifier.wrapContentHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The panel gets the caller's callbacks unchanged. For expansion it only
                    // reports the requested value, which is the negation of the current
                    // isExpanded.
                    SectionControllerPanel(
                        isExpanded = isExpanded,
                        sectionControlMode = sectionControlMode,
                        onTurnOnClick = onTurnOnClick,
                        onTurnOffClick = onTurnOffClick,
                        onExpandClick = onExpandClick
                    )

                    // The gap between panel and strip is added only on tablets; on other screens
                    // the panel's own column sits directly on the strip.
                    if (isTablet()) {
                        Spacer(modifier = Modifier.height(LocalSizes.current.paddingSmall))
                    }

                    // The Box is sized by the animated height, so the strip grows and shrinks
                    // smoothly while the tiles inside fill that height.
                    Box(
                        modifier = Modifier
                            .height(height = height.value.dp)
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surface),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(PaddingsDefaults.paddingExtraSmall)
                                .align(Alignment.BottomCenter),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Every tile gets weight 1f, so tiles share the row width equally; the
                            // item's width field does not affect layout. An empty list leaves an
                            // empty surface-coloured strip.
                            sections.forEach { item ->
                                SectionItem(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .weight(weight = 1f)
                                        .padding(horizontal = 1.dp),
                                    item = item,
                                    isRootViewExpanded = isExpanded,
                                    onClick = remember(sections, item, onListUpdated) {
                                        {
                                            // Flip the state of the clicked section only
                                            val newList =
                                                sections.map {
                                                    // Matching uses equals, so any entry equal to the
                                                    // clicked one is reversed as well. For example, if
                                                    // sections 2, 5 and 6 are ON and 5 is clicked, only
                                                    // entry 5 gets reverseState and the other six are
                                                    // kept as they are.
                                                    if (it == item)
                                                        it.copy(
                                                            state = it.state.reverseState
                                                        )
                                                    else it
                                                }
                                            // The new list goes only to the caller. If the caller
                                            // does not pass it back as sections, the click has no
                                            // visible effect.
                                            onListUpdated(newList)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
        }
    }
}

/**
 * A single tile: its background colour reflects the section state, and the number label is shown
 * only in expanded mode.
 */
@Composable
fun SectionItem(
    modifier: Modifier = Modifier,
    item: NavigationSectionControl,
    isRootViewExpanded: Boolean,
    onClick: (Int) -> Unit,
) {
    val engage: Color = LocalGLColors.current.engage
    val disengage: Color = LocalGLColors.current.disengage
    // Starts as the sectionOff colour, which is what OFF_AUTOMATIC keeps. ON switches to engage,
    // and OFF_MANUALLY and UNDEFINE both switch to disengage.
    var sectionOff: Color = LocalGLColors.current.sectionOff

    when (item.state) {
        SectionState.ON -> sectionOff = engage
        SectionState.OFF_MANUALLY,
        SectionState.UNDEFINE -> sectionOff = disengage

        SectionState.OFF_AUTOMATIC -> {}
    }

    // Binds the section number into the click, so onClick receives item.number. It is rebuilt when
    // the item or the callback changes, so a stale number is never sent.
    val onClickAction: () -> Unit = remember(onClick, item) { { onClick(item.number) } }

    Card(
        modifier = modifier.clickable(onClick = onClickAction),
        shape = MaterialTheme.shapes.extraSmall,
        colors = CardDefaults
            .outlinedCardColors()
            .copy(containerColor = sectionOff)
    ) {
        // The label is drawn only when expanded, since the collapsed 12 dp strip has no room for
        // text.
        if (isRootViewExpanded) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item.number.toString(),
                    modifier = Modifier.padding(PaddingsDefaults.paddingSmall),
                    style = MaterialTheme.typography.labelMedium,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}


/**
 * Renders the on, off and expand controls plus a MANUAL badge when the mode is MANUAL. The tablet
 * and non-tablet branches differ in layout and in when the on and off buttons appear.
 */
@Composable
fun SectionControllerPanel(
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    sectionControlMode: SectionControlMode = SectionControlMode.MANUAL,
    onTurnOnClick: () -> Unit = {},
    onTurnOffClick: () -> Unit = {},
    onExpandClick: (Boolean) -> Unit = {},
) {
    if (isTablet()) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // On tablets the on and off buttons disappear when the strip is collapsed, leaving
            // only the badge and the expand toggle.
            if (isExpanded) {
                Button(
                    onClick = onTurnOnClick,
                    shape = MaterialTheme.shapes.extraSmall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme
                            .colorScheme
                            .surface
                    )
                ) {
                    Icon(
                        modifier = Modifier.size(PaddingsDefaults.paddingLarge),
                        painter = painterResource(R.drawable.ic_green_foreground),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Button(
                    onClick = onTurnOffClick,
                    shape = MaterialTheme.shapes.extraSmall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme
                            .colorScheme
                            .surface
                    )
                ) {
                    Icon(
                        modifier = Modifier.size(PaddingsDefaults.paddingLarge),
                        painter = painterResource(R.drawable.ic_red_foreground),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }
            // This weighted spacer takes all the leftover width, pushing the manual badge and the
            // expand button to the row's end.
            Spacer(Modifier.weight(1f))
            // The badge appears only in MANUAL mode; in other modes the expand button alone sits
            // at the right.
            if (sectionControlMode == SectionControlMode.MANUAL) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = LocalSizes.current.paddingSmall)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.secondary)
                        .padding(
                            horizontal = LocalSizes.current.paddingMedium,
                            vertical = LocalSizes.current.paddingSmall
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_warning_black_24px),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_manual),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }

            // Asks the caller for the opposite of the current state; the panel never changes
            // isExpanded itself.
            Button(
                onClick = { onExpandClick(!isExpanded) },
                shape = MaterialTheme.shapes.extraSmall,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme
                        .colorScheme
                        .surface
                )
            ) {
                // Down arrow while expanded (tap to collapse) and up arrow while collapsed (tap to
                // expand).
                Icon(
                    painter = painterResource(
                        id = when (isExpanded) {
                            true -> R.drawable.ic_double_arrow_down
                            false -> R.drawable.ic_double_arrow_up
                        }
                    ),
                    contentDescription = null
                )
            }
        }
    } else {
        // On non-tablet screens the badge becomes a full-width banner above the buttons, and the
        // on and off buttons stay visible whether or not the strip is expanded.
        Column(
            modifier = modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (sectionControlMode == SectionControlMode.MANUAL) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.secondary)
                        .padding(
                            horizontal = LocalSizes.current.paddingMedium,
                            vertical = LocalSizes.current.paddingSmall
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_warning_black_24px),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_manual),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
            // The on and off buttons each take weight 1f, so they split the width left after the
            // unweighted expand button takes its natural size.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = onTurnOnClick,
                    modifier = Modifier.weight(1f)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_green_foreground),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }

                IconButton(
                    onClick = onTurnOffClick,
                    modifier = Modifier.weight(1f)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_red_foreground),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }

                IconButton(
                    onClick = { onExpandClick(!isExpanded) }
                ) {
                    Icon(
                        painter = painterResource(
                            id = when (isExpanded) {
                                true -> R.drawable.ic_double_arrow_down
                                false -> R.drawable.ic_double_arrow_up
                            }
                        ),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Expects progress as a fraction, since the label multiplies it by 100. The bar animates linearly
 * over 300 ms toward each new target, while the percent text uses the raw value and jumps straight
 * to it.
 */
@Composable
fun SectionControlCalculatingProgress(modifier: Modifier, progress: Double) {
    val animatedProgress by animateFloatAsState(
        targetValue = progress.toFloat(),
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = "progress"
    )

    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingSmall),
        contentAlignment = Alignment.TopStart,
    ) {
        // The bar height is the bodyMedium font size taken as dp plus paddingMedium, so both
        // labels fit inside the bar. The butt cap, zero gap and empty stop indicator make it draw
        // as one plain filled band over the track.
        LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    MaterialTheme.typography.bodyMedium.fontSize.value.dp + LocalSizes.current.paddingMedium
                ),
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
            drawStopIndicator = { }
        )

        // This label and the percent label share the Box with the bar. They are aligned to its
        // vertical centre, so they draw on top of the bar rather than beside it.
        Text(
            text = "Preparing section control...",
            modifier = Modifier
                .padding(start = LocalSizes.current.paddingMedium)
                .align(Alignment.CenterStart),
            style = MaterialTheme.typography.bodyMedium
        )

        // For example, 0.1 becomes 10.0, which shows as "10 %", and 0.125 becomes 12.5, which
        // roundToInt rounds to "13 %". roundToInt throws if the value is NaN.
        Text(
            text = (100 * progress).roundToInt().toString() + " %",
            modifier = Modifier
                .padding(end = LocalSizes.current.paddingSmall)
                .align(Alignment.CenterEnd),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Shows the progress view at 0.1, so the label reads "10 %" and the bar is a tenth filled.
 */
@DensityPreviews
@Composable
fun SectionControlCalculatingProgressPreview() {
    ApplicationTheme {
        SectionControlCalculatingProgress(
            modifier = Modifier.fillMaxWidth(),
            progress = 0.1
        )
    }
}

/**
 * Shows a single expanded tile in OFF_AUTOMATIC state, so it keeps the sectionOff colour and
 * displays the number 1.
 */
@Composable
fun SectionItemPreview() {
    ApplicationTheme {
        SectionItem(
            modifier = Modifier,
            item = NavigationSectionControl(
                number = 1,
                state = SectionState.OFF_AUTOMATIC,
                valueRate = 2.0,
                width = 2.0
            ),
            isRootViewExpanded = true,
            onClick = {}
        )
    }
}

/**
 * Uses the mock list as the initial state and Initializing(0.0) as the status, so this preview
 * draws the progress bar at "0 %" rather than the tiles.
 */
@Composable
fun SectionViewPreview() {
    ApplicationTheme {
        var isDataChanged by remember { mutableStateOf(false) }
        var sectionControlState by rememberSaveable {
            mutableStateOf(mockedSectionData)
        }
         // onListUpdated writes the new list back into sectionControlState, closing the loop the
         // view relies on to show flipped sections.
         SectionControlView(
            isExpanded = true,
            modifier = Modifier.fillMaxWidth(),
            sections = sectionControlState,
            healthStatus = SectionControlHealthStatusEntity.Initializing(0.0),
            sectionControlMode = SectionControlMode.MANUAL,
            onListUpdated = {
                isDataChanged = true
                sectionControlState = it
            }
        )
    }
}
