/*
 * Renders the body of a card in the multiple-headland dialog: a stepper for the number of headland
 * lines, an optional rounded-corners switch, a hint with an inner-pattern picker, and Cancel and
 * Save buttons. The class gets Compose state holders from its caller and writes user edits
 * straight into them, so the caller's state is what the card both shows and changes. Save reads
 * all three states at click time and packs them into one MultiHeadlandParam for onSaveClick.
 * Cancel only forwards to onCancelClick.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Keeps no state of its own: amount holds the line count as text, isRounded the corner choice and
 * navPatternState the chosen inner pattern, all owned by the caller and mutated here.
 * headlandLineRange bounds every number the stepper and text field write. coerceIn throws
 * IllegalArgumentException on an empty range, so the caller must pass a non-empty one.
 */
internal class MultipleHeadlandDialogOutlinedCardContent(
    private val innerPatterns: List<NavPattern>,
    private val headlandLineRange: IntRange,
    private val amount: MutableState<String>,
    private val isRounded: MutableState<Boolean>,
    private val navPatternState: MutableState<NavPattern>,
    private val onCancelClick: () -> Unit,
    private val onSaveClick: (MultiHeadlandParam) -> Unit,
) {

    /**
     * As an operator invoke, an instance is called like a composable function with the card's
     * column scope. The state values are read during composition, so each write made by the
     * controls below triggers recomposition and the new value is shown.
     */
    @Composable
    operator fun invoke(outlinedCardScope: ColumnScope) {

        // Local copies of the constructor values, which the click and change lambdas below
        // capture.
        val mhlInnerPatterns = innerPatterns
        val headlandLineRange = headlandLineRange
        val mhlsAmountState = amount
        val isRoundedState = isRounded
        val navPatternState = navPatternState
        val onCancelClick = onCancelClick
        val onSaveClick = onSaveClick

        Column(modifier = Modifier.padding(PaddingsDefaults.paddingExtraLarge)) {

            Text(
                text = stringResource(R.string.headlands_parameters_title),
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            Row(modifier = Modifier.padding(vertical = PaddingsDefaults.paddingMedium)) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(weight = 2f, fill = true),
                    text = stringResource(id = R.string.set_headland_lines),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Decrements the count. The text is parsed through toIntOrDefault with 1 as the
                // fallback, and the result is clamped, so with a range of 1..10 the value "1"
                // stays "1" instead of going to 0. Clip comes before background, so the fill is
                // drawn inside the circle.
                IconButton(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(56.dp)
                        .align(alignment = Alignment.CenterVertically)
                        .background(MaterialTheme.colorScheme.secondaryContainer),

                    onClick = {
                        with(mhlsAmountState) {
                            val intValue = value.toIntOrDefault(1)
                            value = (intValue - 1).coerceIn(headlandLineRange).toString()
                        }
                    },
                ) { Icon(imageVector = Icons.Default.Remove, contentDescription = null) }
                // Worked example with range 1..10: typing "a123" keeps the digits "123", takes
                // "12", clamps it to 10 and stores "10". Clearing the field leaves an empty digit
                // string, toIntOrNull returns null and the empty text is stored, so the user can
                // retype. Input with no digits, such as "x", is also stored as is, so the value is
                // not always a number. The buttons and Save then parse it through
                // toIntOrDefault(1).
                OutlinedTextField(
                    modifier = Modifier.weight(weight = 1f, fill = true),
                    value = mhlsAmountState.value,
                    // Keeps at most two digits, clamped to headlandLineRange; otherwise the raw input is kept
                    onValueChange = {
                        mhlsAmountState.value = it.filter { it.isDigit() }
                            .take(2).toIntOrNull()
                            ?.coerceIn(headlandLineRange)?.toString()
                            ?: it
                    },
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                    ),
                    colors = OutlinedTextFieldDefaults.colors().copy(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent,
                    ),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                )
                // Increments the count with the same parse and clamp as the minus button. At the
                // top of the range a tap leaves the text unchanged: for example, "10" stays "10"
                // in 1..10.
                IconButton(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer),
                    onClick = {
                        with(mhlsAmountState) {
                            value = (value.toIntOrDefault(1) + 1)
                                .coerceIn(headlandLineRange)
                                .toString()
                        }
                    },
                ) { Icon(imageVector = Icons.Default.Add, contentDescription = null) }
            }
            // A 1 dp full-width spacer with a background serves as the divider between sections.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.outlineVariant),
            )
            // The rounded-corners section appears only when isAsb() returns true. When it is
            // hidden, isRounded keeps whatever value the caller gave it, and Save still passes
            // that value on.
            if (isAsb()) {
                Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                Row {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .weight(weight = 1f, fill = true),
                        text = stringResource(id = R.string.build_headland_rounded_corners),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Delegating to isRoundedState makes the switch write directly into the
                    // caller's state. The thumb label reads the same state, so it shows Yes or No
                    // in step with the checked position.
                    var isRountedChecked by isRoundedState
                    Switch(
                        checked = isRountedChecked,
                        onCheckedChange = { isRountedChecked = it },
                        thumbContent = {
                            val text = if (isRoundedState.value) "Yes" else "No"
                            Text(
                                text = text,
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(top = 2.dp),
                            )
                        },
                    )
                }
                Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                // Closes the optional section with its own divider, so a line separates the switch
                // from the hint below only when the switch is shown.
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.outlineVariant),
                )
            }
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            Text(
                text = stringResource(id = R.string.internal_pattern_hint),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Passes the inner pattern list, the current selection and a setter that writes the
            // chosen pattern into navPatternState, which Save reads later.
            MHLInnerContent(
                mhlInnerPatterns,
                navPatternState.value,
                { navPatternState.value = it },
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
            // On phones a 0.9-weight spacer comes before the buttons, so the flexible width splits
            // 0.9:1:1. Each button then gets 1/2.9 of it, and both are pushed to the right. On
            // tablets the spacer is absent and the two buttons share the width equally.
            Row {
                val buttonsWeight = 1f
                if (!isTablet()) Spacer(modifier = Modifier.weight(weight = 0.9f))
                BeeTonalButton(
                    modifier = Modifier.weight(weight = buttonsWeight),
                    onClick = onCancelClick,
                ) { Text(text = stringResource(id = R.string.cancel)) }
                Spacer(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(PaddingsDefaults.paddingMedium),
                )
                // The count is parsed with toIntOrDefault(1) at click time, so text left empty or
                // without digits is handed to that parse rather than rejected here. The
                // constructor arguments go in the order pattern, count, rounded flag.
                BeeButton(
                    modifier = Modifier.weight(weight = buttonsWeight),
                    onClick = {
                        MultiHeadlandParam(
                            navPatternState.value,
                            mhlsAmountState.value.toIntOrDefault(1),
                            isRoundedState.value,
                        ).let(onSaveClick)
                    },
                ) { Text(text = stringResource(id = R.string.save)) }
            }
        }
    }
}
