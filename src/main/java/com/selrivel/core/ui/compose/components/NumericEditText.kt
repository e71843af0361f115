package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

/**
 * Matches any character that is not a digit, '.' or '-'. One match in the typed text makes the
 * field revert the edit.
 */
private val NumericCharsRegex = "[^0-9.-]".toRegex()

@Composable
fun NumericEditText(
    modifier: Modifier = Modifier,
    value: Float?,
    textAlign: TextAlign = TextAlign.Center,
    alignment: Alignment = Alignment.Center,
    onError: () -> Unit,
    onValueChanged: (Float) -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // A null value shows an empty field.
    val currentValueText = rememberTextFieldState(value?.toString() ?: "")

    // Each new value from the caller overwrites whatever was typed.
    LaunchedEffect(value) {
        currentValueText.edit {
            delete(0, length)
            append(value?.toString() ?: "")
        }
    }

    // The field commits when it loses focus or Done is pressed: parsed text goes to
    // onValueChanged, text that does not parse as a Float to onError.
    val commit = {
        val parsed = currentValueText.text.toString().toFloatOrNull()
        if (parsed != null) onValueChanged(parsed) else onError()
    }

    Box(
        modifier = modifier,
        contentAlignment = alignment,
    ) {
        BasicTextField(
            state = currentValueText,
            modifier = Modifier
                .onFocusChanged { focusState ->
                    // Unchanged text is not committed again.
                    if (!focusState.isFocused && currentValueText.text.toString() != (value?.toString() ?: "")) {
                        commit()
                    }
                },
            inputTransformation = {
                val isError = NumericCharsRegex
                    .containsMatchIn(toString())

                if (isError) revertAllChanges()
            },
            textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = textAlign
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            ),
            // Done clears the focus, and the focus loss commits.
            onKeyboardAction = {
                focusManager.clearFocus()
            },
            lineLimits = TextFieldLineLimits.SingleLine,
        )
    }
}
