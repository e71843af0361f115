/*
 * Builds the Compose form for editing a tram line, with a name field, an optional section for
 * spacing and the start line, and a color picker. Each edit is not stored here but sent out as a
 * TramLineManagerUserEvent through onUserAction. The shown values always come from the parameters,
 * so the caller has to feed each updated value back. The panel's only own state is the toggle
 * between the distance picker and the skipped-lines picker. On first composition it also reports
 * the current color once, resolved against the palette.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import android.content.Context
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.lanvilin.task_manager.view.GeneralEditText
import com.selrivel.core.ui.compose.components.FlatNumberPicker
import com.selrivel.core.ui.compose.components.FlatNumberPickerFloat
import com.selrivel.core.ui.compose.components.HorizontalColorPicker
import com.selrivel.core.ui.compose.theme.LocalMapColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import kotlin.math.round

@Composable
fun TramLineEditPanel(
    modifier: Modifier = Modifier,
    scrollable: Boolean = true,
    startLineIndex: Int,
    skipLines: Int,
    @ColorInt selectedTramLineColor: Int,
    tramLineName: String,
    lineNumber: Int,
    lineIndices: IntRange,
    veryShortDistance: Int,
    distance: Double,
    hideDistance: Boolean,
    showNameError: Boolean,
    onUserAction: (event: TramLineManagerUserEvent) -> Unit,
) {
    val context = LocalContext.current
    val veryShortUnit = MetricConverter.getVeryShortLength(context).unit
    val shortUnit = MetricConverter.getShortLength(context).unit
    val veryShortValue = MetricConverter.getVeryShortLength(context).toUserSystem(veryShortDistance.toDouble())
    // One line spacing in the user's short unit, which is the step of the distance picker; the
    // distance between lines is (skipLines + 1) times this value.
    val shortValue = MetricConverter.getShortLength(context).toUserSystem(distance).toFloat()
    // 0 selects the distance picker, any other value the skipped lines picker
    val distanceType = remember { mutableIntStateOf(0) }
    val colors = LocalMapColors.current.tramLinesColors

    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = PaddingsDefaults.paddingLarge)
            .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each keystroke emits OnNameChanged, but the field keeps showing tramLineName until the
        // caller passes the new name back in.
        GeneralEditText(
            hint = stringResource(R.string.tramline_add_name_title),
            value = tramLineName,
            errorMessage = if (showNameError) stringResource(R.string.tramline_name_empty_field_error) else "",
            onValueChange = { onUserAction(TramLineManagerUserEvent.OnNameChanged(it.toString())) },
        )

        // With hideDistance set, the spacing controls and the start line picker are left out, so
        // only the name and color remain.
        if (!hideDistance) {
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            Text(
                text = stringResource(R.string.tramline_distance_hint),
                style = MaterialTheme.typography.bodySmall,
            )

            // The toggle changes only local state; both pickers read and write the same skipLines,
            // so switching modes keeps the chosen spacing.
            TramLineDistanceTypeSwitcher(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = LocalSizes.current.paddingLarge),
                selectedValue = distanceType.intValue,
                onToggled = {
                    distanceType.intValue = it
                },
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))

            if (distanceType.intValue == 0) {
                // For shortValue 3.5, skipLines 2 and lineIndices 0..9, the value is 3 × 3.5 =
                // 10.5 within 3.5..35. transform snaps a drag to 12.1 to round(3.457) = 3 steps,
                // giving 10.5 rounded to hundredths. onValueChange then sends 10.5 / 3.5 − 1 = 2
                // skip lines. The top of the range, 35, maps to 9 skip lines, which matches the
                // top of the other picker.
                FlatNumberPickerFloat(
                    shortValue,
                    label = stringResource(R.string.tramline_distance_between),
                    range = shortValue .. shortValue * (lineIndices.last - lineIndices.first + 1),
                    value = round(((skipLines + 1) * shortValue * 100f).toDouble()).toFloat() / 100f,
                    step = shortValue,
                    suffix = shortUnit,
                    transform = {
                        val step = 100f
                        val stepAndRound = round((Math.round(it / shortValue) * shortValue).times(step).toDouble()).toFloat()
                        stepAndRound / step
                    },
                    onValueChange = {
                        onUserAction(
                            TramLineManagerUserEvent.OnSkipLinesNumberChanged(
                                (round((it / shortValue).toDouble()).toFloat() - 1)
                                    .toInt())
                        )
                    },
                )
            } else {
                // Allows 0 up to one less than the number of lines in lineIndices; for 0..9 that
                // is 0..9.
                FlatNumberPicker(
                    label = stringResource(R.string.tramline_skip_lines),
                    range = IntRange(0, lineIndices.last - lineIndices.first),
                    value = skipLines,
                    onValueChange = { onUserAction(TramLineManagerUserEvent.OnSkipLinesNumberChanged(it)) },
                )
            }
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            HorizontalDivider()

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
            // The start line is picked directly from lineIndices, so it can only be one of the
            // indices passed in.
            FlatNumberPicker(
                label = stringResource(R.string.tramline_start_from_line),
                range = lineIndices,
                value = startLineIndex,
                onValueChange = { onUserAction(TramLineManagerUserEvent.OnStartLineIndexChanged(it)) },
            )
        }

        Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
        HorizontalDivider()

        Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
        // If the current color is not in the palette, the first swatch is shown as selected.
        HorizontalColorPicker(
            text = stringResource(R.string.color),
            colors = colors,
            selectedIndex = selectedTramLineColor.indexOfColor(colors),
            onColorSelected = { onUserAction(TramLineManagerUserEvent.OnColorChanged(it)) },
        )

        Spacer(modifier = Modifier.height(LocalSizes.current.paddingLarge))
        HorizontalDivider()
    }

    // A constant key makes this run once each time the panel enters composition. It sends the
    // palette color at the resolved index, so a color outside the palette is reported as the first
    // palette color. This needs a non-empty palette, because index 0 is read when nothing matches.
    LaunchedEffect(key1 = null) {
        onUserAction(
            TramLineManagerUserEvent.OnColorChanged(
                colors[selectedTramLineColor.indexOfColor(colors)].toArgb()
            )
        )
    }
}


/**
 * Wraps the ARGB int in a Color and finds the first exact match in the list. No match gives −1,
 * which coerceAtLeast turns into 0.
 */
fun @receiver:ColorInt Int.indexOfColor(
    availableColors: List<Color>
) = availableColors.indexOfFirst { it == Color(this) }.coerceAtLeast(0)
