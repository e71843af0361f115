package com.lanvilin.task_manager.fields.tramlines.view

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerState
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R

/**
 * A stateless composable that displays the Tram Line Manager screen in landscape mode.
 *
 * Layout:
 *  Left  (33%) — Tram Line Edit Panel: all input widgets
 *  Right (66%) — Tram Line Map: field perimeter, paths,
 *                tram line indices and base route overlay
 *
 * @param uiState The current [TramLineManagerState] to display.
 * @param onUserAction Callback invoked for all user interactions.
 */
@Composable
fun TramLineManagerLandscapeScreen(
    uiState: TramLineManagerState,
    onUserAction: (TramLineManagerUserEvent) -> Unit
) {
    // Row weights split the width in proportion to their sum: 0.33 / 0.99 and 0.66 / 0.99 give
    // exactly one third and two thirds. The offsets passed to the panel are truncated to whole
    // units; an implementWidth of 27 gives a defaultLineOffset of 13. A null baseRoute draws no
    // route because it becomes an empty list.
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // ── Tram Line Edit Panel: 33% ──────────────────────────────
        TramLineEditPanel(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.33f)
                .padding(horizontal = 0.dp, vertical = dimensionResource(R.dimen.def_padding_4)),
            startLineIndex = uiState.startLineIndex,
            skipLines = uiState.skipLineNumber,
            selectedTramLineColor = uiState.color,
            tramLineName = uiState.name,
            lineNumber = uiState.lineOffset.toInt(),
            lineIndices = uiState.pathIndices,
            veryShortDistance = (uiState.implementWidth * 0.5f).toInt(),
            distance = uiState.implementWidth,
            hideDistance = uiState.existing,
            showNameError = uiState.showNameError,
            onUserAction = { onUserAction(it) }
        )
        // Base route converted from JTS coordinates (x = longitude, y = latitude)
        val baseRoutePoints =
            uiState.baseRoute?.coordinates?.map { coord -> LatLng(coord.y, coord.x) } ?: emptyList()
        // ── Tram Line Map: 66% ──────────────────────────────
        TramLineMap(
            modifier = Modifier
                .fillMaxHeight()
                .weight(0.66f),
            mapType = Configuration.ORIENTATION_LANDSCAPE,
            field = uiState.fieldPerimeter,
            paths = uiState.paths,
            selectedIndexes = uiState.tramLineIndices,
            selectedTramLineColor = Color(uiState.color),
            startLineIndex = uiState.startLineIndex,
            points = baseRoutePoints,
        )
    }
}

/**
 * Renders a toggle button with a drawable icon and a text label below it.
 *
 * - Border changes colour and width when selected.
 * - Background changes from [MaterialTheme.colorScheme.surface] to a translucent
 *   [MaterialTheme.colorScheme.onPrimaryContainer] when selected.
 * - Tapping the button invokes [onToggled] with this button's [value].
 *
 * The default icon is `R.drawable.handland_rect_area`.
 *
 * @param modifier Modifier applied to the outer [Column].
 * @param iconRes Drawable resource to display inside the toggle button.
 * @param selectedValue The currently selected value.
 * @param value This button's own value.
 * @param label Text label shown below the button.
 * @param onToggled Callback invoked with this button's value when tapped.
 */
@Composable
fun TramLineSkipLineToggle(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.handland_rect_area,
    selectedValue: Int,
    value: Int,
    label: String,
    onToggled: (Int) -> Unit = {}
) {
    // The surface colour is used when the button is not selected. When it is selected,
    // onPrimaryContainer is used at 20% alpha as a translucent fill.
    val primaryColor = MaterialTheme.colorScheme.primary
    val primaryContainerColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
    val secondaryBorderColor = MaterialTheme.colorScheme.outlineVariant
    val backgroundColor = MaterialTheme.colorScheme.surface
    // Re-derived only when selectedValue changes, so the highlight follows whatever selection the
    // parent passes down.
    val isSelected by remember(selectedValue) {
        mutableStateOf(selectedValue == value)
    }

    // The modifier order matters here: the background and border are drawn first, then clip bounds
    // the click ripple to the same small shape.
    Column(modifier = modifier) {
        // Toggle button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isSelected) primaryContainerColor else backgroundColor,
                    shape = MaterialTheme.shapes.small
                )
                .border(
                    width = dimensionResource(if (isSelected) R.dimen.stroke_selected else R.dimen.stroke_default),
                    color = if (isSelected.not()) secondaryBorderColor else primaryColor,
                    shape = MaterialTheme.shapes.small
                )
                .clip(MaterialTheme.shapes.small)
                .clickable { onToggled(value) },
            contentAlignment = Alignment.Center
        ) {
            // The icon has no content description because the label text below it names the
            // option. It fills 70% of the button height.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxHeight(0.7f),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        // Text label below
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth(),
            fontStyle = MaterialTheme.typography.bodySmall.fontStyle,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Two toggle modes for tram line creation:
 * - Width (value 0): lines are spaced by a fixed offset distance.
 * - Skip lines (value 1): lines are spaced by skipping a number of lines.
 *
 * Displayed as two [TramLineSkipLineToggle] icon buttons. Only one can be active at a time.
 *
 * @param modifier Modifier applied to the outer [Row].
 * @param selectedValue The currently selected mode (0 = Width, 1 = SkipLines).
 * @param onToggled Callback with the updated selection value when the user taps a button.
 */
@Composable
fun TramLineDistanceTypeSwitcher(
    modifier: Modifier = Modifier,
    selectedValue: Int,
    onToggled: (Int) -> Unit
) {
    // Local copy of the parent's selection so the tapped button highlights at once, before the
    // parent sends back a new state. Keyed on selectedValue, so a new value from the parent
    // replaces any local choice.
    val localSelectedValue = remember(selectedValue) { mutableIntStateOf(selectedValue) }
    // Equal-height row for the two toggle buttons
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.side_padding)),
        verticalAlignment = Alignment.Top
    ) {
        // Value 0 selects the fixed-offset width mode. Tapping it while it is already selected
        // still calls onToggled with 0.
        TramLineSkipLineToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.tramline_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.tram_line_select_distance,
            selectedValue = localSelectedValue.intValue,
            value = 0,
            label = stringResource(id = R.string.tramline_width_button_label),
            onToggled = { newValue ->
                localSelectedValue.intValue = newValue
                onToggled(localSelectedValue.intValue)
            }
        )
        // Value 1 selects the skip-lines mode. Like the width button, it reports its value on
        // every tap, even when it is already selected.
        TramLineSkipLineToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.tramline_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.tram_line_select_lines,
            selectedValue = localSelectedValue.intValue,
            value = 1,
            label = stringResource(id = R.string.tramline_skip_lines_button_label),
            onToggled = { newValue ->
                localSelectedValue.intValue = newValue
                onToggled(localSelectedValue.intValue)
            }
        )
    }
}
