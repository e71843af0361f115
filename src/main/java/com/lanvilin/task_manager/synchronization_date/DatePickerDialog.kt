/*
 * Wraps the Material3 DatePicker in a Compose dialog that picks a single day as epoch
 * milliseconds, limited to the days PastOrPresentSelectableDates allows. The caller supplies the
 * current date, and the picker's selection is reset to it whenever that value changes. Closing,
 * whether by the X button, back press or tapping outside, calls onDismissRequested. Save reports
 * the chosen millis, or the incoming date if nothing is selected. The caller decides when the
 * dialog is shown, and saving does not hide it by itself.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.alvorix.lanvilin.R

@Composable
fun DatePickerDialog(
    date: Long,
    onDismissRequested: () -> Unit,
    onSaveClicked: (Long) -> Unit
) {
    // The state survives recomposition; its initial selection is not set here but by the effect
    // below.
    val datePickerState = rememberDatePickerState(
        initialDisplayMode = DisplayMode.Picker,
        selectableDates = PastOrPresentSelectableDates,
    )
    // Keyed on date, so a new date from the caller overwrites the selection. If the date is
    // unchanged, the user's pick is kept across recompositions.
    LaunchedEffect(date) {
        datePickerState.selectedDateMillis = date
    }
    // A back press or a tap outside the card also routes to onDismissRequested.
    Dialog(
        onDismissRequest = { onDismissRequested() }
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // The title slot holds the action row; headline is empty and the mode toggle hidden,
            // so only the calendar view is offered.
            DatePicker(
                state = datePickerState,
                title = {
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        BeeIconButton(
                            onClick = { onDismissRequested() },
                            icon = { modifier ->
                                Icon(
                                    Icons.Default.Close,
                                    contentDescription = "Close",
                                    modifier = modifier,
                                )
                            }
                        )
                        // Takes all free width, pushing Save to the far end of the row.
                        Spacer(Modifier.weight(1f))
                        // If selectedDateMillis is null, the original date is returned, so the
                        // callback always gets a value.
                        BeeTextButton(
                            onClick = { onSaveClicked(datePickerState.selectedDateMillis ?: date) },
                            content = { Text(stringResource(R.string.save)) }
                        )
                    }
                },
                headline = {},
                showModeToggle = false
            )
        }
    }
}
