/*
 * Compose dialogs for the map screen: a one-button notice, an exit prompt that deletes or saves a
 * track, a prompt for naming a track, and a general alert with optional cancel and confirm
 * buttons, plus a preview of that alert. Each one wraps a BasicAlertDialog around a Column with a
 * rounded, surface-coloured background and 20dp padding. The caller decides whether a dialog is
 * shown, so tapping an action or outside the dialog only runs a callback, and the dialog stays
 * open until the caller stops composing it. Only SaveTrackDialog keeps state of its own, which is
 * the edited name.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

/**
 * Tapping the "got it" label and dismissing from outside both call onDismiss, so the caller gets
 * the same signal for either.
 */
@Composable
fun PatternInfoDialog(
    onDismiss: () -> Unit,
    title: String,
    message: String
) {
    // BasicAlertDialog draws no container for its content, so the Column's background and shape
    // form the visible card.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(15.dp),
                )
                .padding(20.dp)
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium
            )
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The action is a clickable Text rather than a button, so only the text's own
                // bounds respond to a tap.
                Text(
                    text = stringResource(id = R.string.got_it).uppercase(),
                    modifier = Modifier.clickable {
                        onDismiss.invoke()
                    }
                )
            }
        }
    }
}

/**
 * Dismissing from outside calls onDismiss and neither track callback, so the caller decides what
 * happens to the track in that case.
 */
@Composable
fun ExitDialog(
    onDismiss: () -> Unit,
    onSaveTrack: () -> Unit,
    onDeleteTrack: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(15.dp),
                )
                .padding(20.dp)
        ) {
            Text(
                text = stringResource(id = R.string.dlg_track_delete_title),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(id = R.string.dlg_track_delete_message),
                style = MaterialTheme.typography.bodyMedium
            )
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The Row keeps its children in order and packs them to the end, so Delete sits to
                // the left of Save and the pair is right-aligned.
                Text(
                    text = stringResource(id = R.string.common_delete).uppercase(),
                    modifier = Modifier.clickable {
                        onDeleteTrack.invoke()
                    }
                )
                Spacer(Modifier.size(20.dp))
                Text(
                    text = stringResource(id = R.string.common_save).uppercase(),
                    modifier = Modifier.clickable {
                        onSaveTrack.invoke()
                    }
                )
            }
        }
    }
}

@Composable
fun SaveTrackDialog(
    name: String,
    onDismiss: () -> Unit,
    onSaveTrack: (String) -> Unit,
) {
    // remember has no key, so name is read only on first composition; if the caller passes a
    // different name while the dialog stays shown, the field keeps its current text.
    var trackName by remember { mutableStateOf(name) }
    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(15.dp),
                )
                .padding(20.dp)
        ) {
            OutlinedTextField(
                value = trackName,
                onValueChange = { trackName = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Track name")} ,
            )
            Spacer(Modifier.size(20.dp))
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = stringResource(id = R.string.common_cancel).uppercase(),
                    modifier = Modifier.clickable {
                        // The edited text lives only in this composition, so cancelling or
                        // dismissing from outside discards it.
                        onDismiss.invoke()
                    }
                )
                Spacer(Modifier.size(20.dp))
                Text(
                    text = stringResource(id = R.string.common_save).uppercase(),
                    modifier = Modifier.clickable {
                        // Passes the current field text rather than the original name, including
                        // an empty or blank string, because nothing checks it first.
                        onSaveTrack.invoke(trackName)
                    }
                )
            }
        }
    }
}

/**
 * Both labels default to an empty string, which hides that button. With both empty, the only exit
 * is dismissing from outside, which calls onCancelClick.
 */
@Composable
fun BaseAlertInfoDialog(
    title: String,
    message: String,
    confirmButtonText: String = "",
    cancelButtonText: String = "",
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Dismissing from outside is routed to onCancelClick, so the caller handles it the same way as
    // the cancel button.
    BasicAlertDialog(
                onDismissRequest = onCancelClick,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .background(
                            color = MaterialTheme.colorScheme.surface,
                            shape = RoundedCornerShape(15.dp),
                        )
                        .padding(20.dp)
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Text(
                        text = message,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.size(20.dp))
                    Row(
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A button is shown only when its label is not empty
                        if (cancelButtonText.isNotEmpty()) {
                            BeeOutlinedButton(
                                onClick = { onCancelClick.invoke() },
                            ) {
                                Text(
                                    text = cancelButtonText.uppercase(),
                                )
                            }
                        }
                        // The spacer is added whatever the labels are. With only cancelButtonText
                        // set, the cancel button ends up 20dp from the right edge. With only
                        // confirmButtonText set, the gap sits to the confirm button's left and
                        // cannot be seen.
                        Spacer(Modifier.size(20.dp))
                        if (confirmButtonText.isNotEmpty()) {
                            BeeButton(
                                onClick = { onConfirmClick.invoke() },
                            ) {
                                Text(
                                    text = confirmButtonText.uppercase(),
                                )
                            }
                        }
                    }
                }
            }
}

/**
 * Both labels are non-empty, so the preview renders both buttons and the spacer between them.
 */
@DensityPreviews
@Composable
fun BaseAlertDialogPreview() {
    // Wrapping the dialog in ApplicationTheme lets the MaterialTheme colours and typography that
    // it reads resolve to the app theme.
    ApplicationTheme {
        BaseAlertInfoDialog(
            title = "Title",
            message = "Message bla bla bla",
            confirmButtonText = "Okay",
            cancelButtonText = "Cancel",
            onConfirmClick = {},
            onCancelClick = {}
        )
    }
}
