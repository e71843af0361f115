/*
 * Draws the expanded search input as a single-line outlined field that fills the leftover width of
 * the caller's row. The text is hoisted: the field shows searchText and reports each edit through
 * onSearchTextChanged, so the caller must pass the new value back in or the field will not change.
 * Focus changes are written into showClearButtonState, which the trailing button reads to pick its
 * look. The same isExpandedState and row scope are passed down to that button. The Done key only
 * hides the software keyboard.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * Контент TextField для SearchBar.
 * 
 * Содержит OutlinedTextField с кнопкой закрытия/очистки.
 */
@Composable
internal fun AnimatedVisibilityScope.SearchBarTextFieldContent(
    topAppBar: RowScope,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    searchText: String,
    onSearchTextChanged: (String) -> Unit,
    showClearButtonState: MutableState<Boolean>,
    placeholderText: String,
    onClearClick: () -> Unit,
    isExpandedState: MutableState<Boolean>
) {
    // weight(1f) is taken from the passed RowScope because this function's receiver is
    // AnimatedVisibilityScope, not the row. The focusRequester modifier lets an outside
    // requestFocus call, such as the expand button's, land on this field. Both indicator colors
    // are set to transparent, so no underline or outline colour shows whether the field is focused
    // or not. If keyboardController is null, Done does nothing.
    OutlinedTextField(
        value = searchText,
        onValueChange = onSearchTextChanged,
        modifier = with(topAppBar) { Modifier.weight(1f) }
            .wrapContentHeight()
            .padding(vertical = 2.dp)
            .onFocusChanged { focusState ->
                showClearButtonState.value = focusState.isFocused
            }
            .focusRequester(focusRequester),
        singleLine = true,
        placeholder = { 
            Text(
                text = placeholderText
            )
        },
        trailingIcon = {
            SearchBarTrailingButton(
                showClearButton = showClearButtonState.value,
                onClearClick = onClearClick,
                isExpandedState = isExpandedState,
                topAppBar = topAppBar
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            }
        ),
        colors = OutlinedTextFieldDefaults.colors().copy(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
