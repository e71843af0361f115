package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.view.GeneralEditText
import com.alvorix.lanvilin.R

// Draws an editable boundary field covered by a clickable overlay.
@Composable
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    value: String?,
    hint: String,
    maxLength: Int = 30,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.height(dimensionResource(R.dimen.headland_distance_item_height)),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null value is shown as the select string rather than as empty text.
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            text = value ?: stringResource(R.string.select),
            hint = hint,
            maxLength = maxLength,
            enable = true,
        )
        // Declared after the text field, so this empty box is drawn over it with the same bounds,
        // and taps go to onClick instead of the field.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onClick() },
        )
    }
}
