/*
 * Renders a floating panel for shifting guidance lines sideways. Two cards pick the left or right
 * side, a numeric field sets the shift distance, and a button resets the distance to zero. Side
 * and distance start from PassShiftWindowState and are then held as local Compose state, which is
 * rebuilt whenever the state's side or distance changes. Each user action that changes a value
 * calls onShiftLine with the current distance, the side and the remembered converter. The distance
 * passed is the number shown in user units, not converted back.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.components.NumericEditText
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter

/**
 * The distanceMeter argument of onShiftLine receives the user-unit number from this window, as
 * shown in the field.
 */
@Composable
fun ShiftLinesWindow(
    modifier: Modifier,
    shiftWindowState: PassShiftWindowState,
    onShiftLine: (distanceMeter: Float, sideType: Side, converter: Converter) -> Unit,
) {
    val context = LocalContext.current
    // Remembered without a key, so one converter instance serves this composable for as long as it
    // stays in composition. It supplies the unit label and is handed to every onShiftLine call.
    val metricConverter: Converter = remember { MetricConverter.getVeryShortLength(context) }
    // Keyed on the incoming side, so a new side arriving in the state replaces a local pick.
    // Otherwise only a card tap changes this value.
    var side by remember (shiftWindowState.side) { mutableStateOf(shiftWindowState.side) }
    // Starts at the state's distance in user units, then holds the last distance passed to
    // onShiftLine; reused when only the side changes
    var shiftDistance by remember (shiftWindowState.distance) {
        // The stored state distance is converted to user units, so the number here matches what
        // the user sees and types.
        mutableFloatStateOf(metricConverter.toUserSystem(shiftWindowState.distance).toFloat())
    }
    // Holds the value shown in the field. After it is first set, only two places write it: an
    // input error sets it to null and reset sets it to 0F. Typed values go to shiftDistance
    // instead. It also decides whether reset is enabled.
    var distanceMeter by remember (shiftWindowState.distance) {
        mutableStateOf<Float?>(
            metricConverter.toUserSystem(shiftWindowState.distance).toFloat()
        )
    }
    // On tablets the panel sits in the top-end corner with small padding on all sides. On phones
    // it sits in the bottom-end corner, and its vertical padding adds the bottom navigation widget
    // height plus medium padding.
    val paddingValues = if (isTablet())
        PaddingValues(LocalSizes.current.paddingSmall) else
        PaddingValues(
            horizontal = LocalSizes.current.paddingSmall,
            vertical = LocalSizes.current.bottomNavigationWidgetHeight + LocalSizes.current.paddingMedium
       )
    Box(
        modifier = modifier
            .padding(paddingValues),
        contentAlignment = if (isTablet()) Alignment.TopEnd else Alignment.BottomEnd
    ) {
        Column(
            modifier = Modifier
                .width(LocalSizes.current.shiftWindowWidth)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The left card's end padding leaves a gap before the right card. Both cards split
                // the row equally through weight(1f).
                BeeSelectableOutlinedCard(
                    selected = side == Side.LEFT,
                    modifier = Modifier
                        .weight(1f)
                        .height(LocalSizes.current.mapBigFabSize)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = LocalSizes.current.paddingSmall,
                            bottom = LocalSizes.current.paddingSmall,
                        )
                        .clickable {
                            // Tapping the side that is already selected returns early, so no
                            // duplicate shift is sent.
                            if (side == Side.LEFT) return@clickable
                            side = Side.LEFT
                            // Reuses the last distance with the new side. For example, with
                            // shiftDistance 1.5 and RIGHT selected, a tap here sends
                            // onShiftLine(1.5, LEFT, converter).
                            onShiftLine(shiftDistance, side, metricConverter)
                        },
                    content = {
                        Text(stringResource(R.string.shift_lines_window_left))
                    }
                )

                BeeSelectableOutlinedCard(
                    selected = side == Side.RIGHT,
                    modifier = Modifier
                        .weight(1f)
                        .height(LocalSizes.current.mapBigFabSize)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = LocalSizes.current.paddingSmall,
                        )
                        .clickable {
                            if (side == Side.RIGHT) return@clickable
                            side = Side.RIGHT
                            // Mirrors the left card and sends the current shiftDistance with
                            // RIGHT.
                            onShiftLine(shiftDistance, side, metricConverter)
                        },
                    content = {
                        Text(stringResource(R.string.shift_lines_window_right))
                    }
                )
            }

            // A bordered input row with a fixed 70 dp height. The field takes whatever width the
            // unit label leaves.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant,
                        shape = RoundedCornerShape(LocalSizes.current.paddingMedium)
                    )
                    .padding(8.dp)
            ) {
                // Each valid edit stores the value in shiftDistance and sends a shift at once, on
                // the current side. An invalid entry only sets the field's value to null and does
                // not call onShiftLine.
                NumericEditText(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    value = distanceMeter,
                    textAlign = TextAlign.Start,
                    alignment = Alignment.CenterStart,
                    onError = {
                        distanceMeter = null
                    },
                    onValueChanged = {
                        shiftDistance = it
                        onShiftLine(it, side, metricConverter)
                    }
                )

                // The converter's unit label, matching the units the field and onShiftLine use.
                Text(metricConverter.unit)
            }


            Spacer(Modifier.height(LocalSizes.current.paddingMedium))

            // Reset zeroes both distance values, then sends a zero shift on the current side. The
            // button is enabled whenever distanceMeter is not exactly 0F, and that includes null
            // after an input error. For example, after a reset it reads 0F and the button stays
            // disabled until the state's distance changes or an input error occurs.
            BeeTonalButton(
                onClick = {
                    distanceMeter = 0F
                    shiftDistance = 0F
                    onShiftLine(distanceMeter!!, side, metricConverter)
                },
                enabled = distanceMeter != 0F,
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                ) {
                Text(stringResource(R.string.shift_lines_window_reset))
            }
        }
    }
}
