/*
 * Shows a down-arrow icon button that, when tapped, sets the caller-owned expanded flag to true
 * and then asks the given focus requester for focus, so that the search field can take input.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Кнопка раскрытия SearchBar.
 */
@Composable
internal fun AnimatedVisibilityScope.SearchBarExpandButtonContent(
    focusRequester: FocusRequester,
    isExpandedState: MutableState<Boolean>
) {
    // The click writes directly into the shared state. Anything that reads isExpandedState
    // recomposes, and focus is requested in the same handler right after.
    IconButton(
        onClick = {
            isExpandedState.value = true
            focusRequester.requestFocus()
        }
    ) {
        // The contentDescription is the accessibility label that screen readers announce for this
        // icon.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = "Развернуть строку поиска"
        )
    }
}
