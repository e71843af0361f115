/*
 * Provides two stepper rows, one for Int values and one for Float values, each with an optional
 * label, minus and plus buttons and a centered text field showing the number with a display-only
 * suffix. Button presses, Done on the keyboard and loss of focus pass a candidate value to a
 * helper that applies the caller's transform, clamps it into the range, writes both the remembered
 * number and the field text, and calls onValueChange. A clamped value sets a text color that
 * animates to the theme's error color and back. The remembered number resets only when key
 * changes, so a caller that wants a new value shown must also change key. changeValue and
 * changeValueFloat are separate clamp helpers that report whether clamping happened.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import com.selrivel.core.ui.compose.icons.Add
import com.selrivel.core.ui.compose.icons.Remove

/**
 * Matches any single character other than a digit, a dot or a minus sign; one match anywhere in
 * the Float field's text rejects the edit, so 1a is reverted while 1.-2 passes and is later
 * committed as 0.
 */
private val DigitsMinusAndDotRegex = "[^0-9.-]".toRegex()

/**
 * The stored Int is what the buttons step from, while the field text may hold partial input until
 * it is committed. Example with range 0..10, step 3 and value 9: plus gives 12, which is clamped
 * to 10 in the error color, and minus from 10 then gives 7.
 */
@Composable
fun FlatNumberPicker(
    key: Any? = null,
    modifier: Modifier = Modifier,
    range: IntRange,
    value: Int,
    label: String? = null,
    step: Int = 1,
    suffix: String = "",
    transform: (Int) -> Int = { it },
    onValueChange: (Int) -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // Keyed by key, so the stored number is reset to value only when key changes; a new value
    // passed with the same key is ignored.
    val state = remember(key) { mutableIntStateOf(value) }
    // Not keyed, so the LaunchedEffect below rewrites it whenever key changes to keep the text in
    // step with the reset number.
    val currentValueText = rememberTextFieldState(value.toString())

    val normalTextColor = MaterialTheme.colorScheme.onSurface
    val errorColor = MaterialTheme.colorScheme.error

    // Target color for the text; it is set to the error color on a clamp, and the finished
    // listener sets it back to onSurface, so an error shows as a brief flash that fades back.
    var textColor by remember { mutableStateOf(normalTextColor) }
    val animatedColor by animateColorAsState(
        targetValue = textColor,
        label = "",
        finishedListener = { textColor = normalTextColor }
    )

    // Runs on first composition and on each change of key, replacing all text with value; without
    // it the field would keep the old text after the stored number resets.
    LaunchedEffect(key) {
        currentValueText.edit {
            delete(0, length)
            append(value.toString())
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Gets the same weight as the label, so each takes half the row; with no label it fills
        // the whole row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Steps down from the stored number, not from the field text, and clamps at
            // range.first; focus is cleared first so the field stops editing.
            PickerIconButton(
                onClick = {
                    focusManager.clearFocus()
                    updateValue(
                        newValue = state.intValue - step,
                        transform = transform,
                        range = range,
                        state = currentValueText,
                        errorColor = errorColor,
                        onValueChange = onValueChange,
                        stateValue = state,
                        textColor = { textColor = it }
                    )
                },
                vector = Icons.Remove,
            )

            // The field's text holds only the number; the suffix is added by outputTransformation
            // for display, so parsing never sees it.
            BasicTextField(
                state = currentValueText,
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { value ->
                        if (!value.isFocused) {
                            // Text already committed by inputTransformation as it was typed
                            // matches the stored value, so only other text is committed here.
                            // Text that is not an Int counts as 0, which runs through transform
                            // and the clamp, so with range 5..10 the field ends at 5 in the
                            // error color.
                            if (currentValueText.text.toString() != state.intValue.toString()) {
                                updateValue(
                                    newValue = currentValueText.text.toString().toIntOrNull() ?: 0,
                                    transform = transform,
                                    range = range,
                                    state = currentValueText,
                                    errorColor = errorColor,
                                    onValueChange = onValueChange,
                                    stateValue = state,
                                    textColor = { textColor = it }
                                )
                            }
                        }
                    },
                inputTransformation = {
                    val number = toString().toIntOrNull()

                    if (number != null) {
                        // Each edit that parses as an Int is transformed and checked at once, so
                        // onValueChange fires while typing: in range 0..100, typing 42 reports 4
                        // and then 42.
                        val numberTransform = transform(number)

                        if (numberTransform in range) {
                            state.intValue = numberTransform
                            onValueChange(state.intValue)
                            // The text is replaced with the transformed number, so 007 becomes 7
                            // and a rounding transform shows its result as soon as it is typed.
                            delete(0, length)
                            append(numberTransform.toString())
                        } else if (if (number < 0) numberTransform < range.first else numberTransform > range.last) {
                            // Out-of-range values that more digits cannot bring back into range
                            // snap to the nearer end. Other out-of-range text stays as typed and
                            // is committed when the field loses focus or Done is pressed.
                            val last = if (numberTransform > range.last) range.last else range.first

                            // Example with range 0..100: typing 150 gives a non-negative number
                            // above 100, so the field snaps to 100, while typing 5 in 10..100
                            // stays because 50 could follow; in -50..-10, typing -500 snaps to
                            // -50.
                            state.intValue = last
                            onValueChange(state.intValue)
                            delete(0, length)
                            append(last.toString())
                            textColor = errorColor
                        }
                    } else {
                        // Text that is not an Int, such as an empty field or 1.5 from the decimal
                        // keyboard, is left as typed and is committed as 0 on focus loss or Done.
                        if (this.asCharSequence().isNotEmpty()) {
                            if (asCharSequence().equals('-')) {
                                revertAllChanges()
                            }
                        }
                    }
                },
                outputTransformation = {
                    append(suffix)
                },
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = animatedColor,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                ),
                onKeyboardAction = {
                    if (currentValueText.text.toString() != state.intValue.toString()) {
                        // After updateValue the text equals the stored number, so the loss of
                        // focus caused by clearFocus below skips a second commit.
                        updateValue(
                            newValue = currentValueText.text.toString().toIntOrNull() ?: 0,
                            transform = transform,
                            range = range,
                            state = currentValueText,
                            errorColor = errorColor,
                            onValueChange = onValueChange,
                            stateValue = state,
                            textColor = { textColor = it }
                        )
                    }
                    focusManager.clearFocus()
                },
                lineLimits = TextFieldLineLimits.SingleLine,
            )

            // Same as the minus button but adds step, clamping at range.last.
            PickerIconButton(
                onClick = {
                    focusManager.clearFocus()
                    updateValue(
                        newValue = state.intValue + step,
                        transform = transform,
                        range = range,
                        state = currentValueText,
                        errorColor = errorColor,
                        onValueChange = onValueChange,
                        stateValue = state,
                        textColor = { textColor = it }
                    )
                },
                vector = Icons.Add,
            )
        }
    }
}

/**
 * Works like the Int picker, except typing never commits a value: the input filter only rejects
 * characters, and the value is set on focus loss, Done or a button press. The text shows
 * Float.toString output, so 3f appears as 3.0.
 */
@Composable
fun FlatNumberPickerFloat(
    key: Any? = null,
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float>,
    value: Float,
    label: String? = null,
    step: Float = 1f,
    suffix: String = "",
    transform: (Float) -> Float = { it },
    onValueChange: (Float) -> Unit,
) {
    val focusManager = LocalFocusManager.current

    val state = remember(key) { mutableFloatStateOf(value) }
    val currentValueText = rememberTextFieldState(value.toString())

    val normalTextColor = MaterialTheme.colorScheme.onSurface
    val errorColor = MaterialTheme.colorScheme.error

    var textColor by remember { mutableStateOf(normalTextColor) }
    val animatedColor by animateColorAsState(
        textColor,
        label = "",
        finishedListener = { textColor = normalTextColor }
    )

    LaunchedEffect(key) {
        currentValueText.edit {
            delete(0, length)
            append(value.toString())
        }
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall
            )
        }

        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            PickerIconButton(
                onClick = {
                    focusManager.clearFocus()
                    updateValueFloat(
                        newValue = state.floatValue - step,
                        transform = transform,
                        range = range,
                        state = currentValueText,
                        errorColor = errorColor,
                        onValueChange = onValueChange,
                        stateValue = state,
                        textColor = { textColor = it }
                    )
                },
                vector = Icons.Remove,
            )

            BasicTextField(
                state = currentValueText,
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { value ->
                        if (!value.isFocused) {
                            // Unlike the Int picker, there is no comparison with the stored
                            // number, so every loss of focus commits and calls onValueChange,
                            // including the one that follows Done.
                            updateValueFloat(
                                newValue = currentValueText.text.toString().toFloatOrNull() ?: 0f,
                                transform = transform,
                                range = range,
                                state = currentValueText,
                                errorColor = errorColor,
                                onValueChange = onValueChange,
                                stateValue = state,
                                textColor = { textColor = it }
                            )
                        }
                    },
                inputTransformation = {
                    val isError = DigitsMinusAndDotRegex
                        .containsMatchIn(toString())

                    if (isError) revertAllChanges()
                },
                outputTransformation = {
                    append(suffix)
                },
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = animatedColor,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                ),
                onKeyboardAction = {
                    if (
                        currentValueText.text.isEmpty() || currentValueText.text.toString() == "-"
                    ) {
                        // Empty text or a lone minus commits 0, which still goes through transform
                        // and the clamp, so with range 1f..5f the field ends at 1.0 in the error
                        // color.
                        updateValueFloat(
                            newValue = 0f,
                            transform = transform,
                            range = range,
                            state = currentValueText,
                            errorColor = errorColor,
                            onValueChange = onValueChange,
                            stateValue = state,
                            textColor = { textColor = it }
                        )
                    } else {
                        // Text that passes the character filter but is not a Float, such as 1.2.3,
                        // also falls back to 0.
                        updateValueFloat(
                            newValue = currentValueText.text.toString().toFloatOrNull() ?: 0f,
                            transform = transform,
                            range = range,
                            state = currentValueText,
                            errorColor = errorColor,
                            onValueChange = onValueChange,
                            stateValue = state,
                            textColor = { textColor = it }
                        )
                    }
                    focusManager.clearFocus()
                },
                lineLimits = TextFieldLineLimits.SingleLine,
            )

            // Adds step to the stored number rather than to the field text, clamping at
            // endInclusive.
            PickerIconButton(
                onClick = {
                    focusManager.clearFocus()
                    updateValueFloat(
                        newValue = state.floatValue + step,
                        transform = transform,
                        range = range,
                        state = currentValueText,
                        errorColor = errorColor,
                        onValueChange = onValueChange,
                        stateValue = state,
                        textColor = { textColor = it }
                    )
                },
                vector = Icons.Default.Add,
            )
        }
    }
}

// Clamps the transformed value into the range; a clamped value is shown in the error color.
private fun updateValueFloat(
    newValue: Float,
    transform: (Float) -> Float,
    range: ClosedFloatingPointRange<Float>,
    state: TextFieldState,
    errorColor: Color,
    onValueChange: (Float) -> Unit,
    stateValue: MutableFloatState,
    textColor: (Color) -> Unit,
) {
    // transform runs before the range check, so it can move a value into or out of range; the
    // check and the clamp see only its result.
    val valueTransform = transform(newValue)

    if (valueTransform in range) {
        stateValue.floatValue = valueTransform
        onValueChange(stateValue.floatValue)
        // The text is cleared and rewritten even when it already holds the same number, so the
        // field always ends in normalized form, for example 2.50 becomes 2.5.
        state.clearText()
        state.edit { append(valueTransform.toString()) }
    } else {
        // Only values above endInclusive take the top end; anything else out of range takes start,
        // including NaN, because every comparison with NaN is false.
        val last = if (valueTransform > range.endInclusive) range.endInclusive else range.start

        stateValue.floatValue = last
        onValueChange(stateValue.floatValue)
        state.clearText()
        state.edit { append(last.toString()) }
        // Only the clamp path changes the color; the picker's finished listener returns it to
        // normal.
        textColor(errorColor)
    }
}

// Clamps the transformed value into the range; a clamped value is shown in the error color.
private fun updateValue(
    stateValue: MutableIntState,
    newValue: Int,
    transform: (Int) -> Int,
    range: IntRange,
    state: TextFieldState,
    errorColor: Color,
    onValueChange: (Int) -> Unit,
    textColor: (Color) -> Unit,
) {
    // Example with transform { it / 5 * 5 } and range 0..20: 23 becomes 20 and fits, while 27
    // becomes 25 and is clamped to 20 in the error color.
    val valueTransform = transform(newValue)

    if (valueTransform in range) {
        stateValue.intValue = valueTransform
        onValueChange(stateValue.intValue)
        state.clearText()
        state.edit { append(valueTransform.toString()) }
    } else {
        // IntRange.last is inclusive, so with 0..10 a value of 11 becomes 10 and -1 becomes 0.
        val last = if (valueTransform > range.last) range.last else range.first

        stateValue.intValue = last
        onValueChange(stateValue.intValue)
        state.clearText()
        state.edit { append(last.toString()) }
        textColor(errorColor)
    }
}

/**
 * Outlined button that shows vector with no content description and runs onClick.
 */
@Composable
private fun PickerIconButton(
    vector: ImageVector,
    onClick: () -> Unit
) {
    OutlinedIconButton(
        onClick = onClick,
        content = {
            Icon(
                imageVector = vector,
                contentDescription = null,
            )
        }
    )
}

/**
 * Clamps newValue into range without any transform and passes the result to change, with true when
 * clamping happened: with 0f..10f, 12f gives (10f, true), -1f gives (0f, true) and 4f gives (4f,
 * false).
 */
fun changeValueFloat(
    newValue: Float,
    range: ClosedFloatingPointRange<Float>,
    change: (Float, Boolean) -> Unit,
) {
    if (newValue in range) {
        change(newValue, false)
    } else if (newValue > range.endInclusive) {
        change(range.endInclusive, true)

    } else {
        change(range.start, true)
    }
}

/**
 * Int form of the same clamp: with 1..5, 9 gives (5, true), 0 gives (1, true) and 3 gives (3,
 * false).
 */
fun changeValue(
    newValue: Int,
    range: IntRange,
    change: (Int, Boolean) -> Unit,
) {
    if (newValue in range) {
        change(newValue, false)
    } else if (newValue > range.last) {
        change(range.last, true)
    } else {
        change(range.first, true)
    }
}
