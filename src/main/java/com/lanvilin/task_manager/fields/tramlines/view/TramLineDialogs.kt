/*
 * Builds a modal dialog with a title, a body text and two clickable text actions, all taken from
 * string resources. It only reports choices through its two callbacks and keeps no state of its
 * own.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * Both callbacks default to no-ops, and nothing here hides the dialog. The caller must drop it
 * from composition inside onDone or onDismiss, or it stays on screen.
 */
@Composable
fun CloseWithoutChangesDialog(
    onDone: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The content reads MaterialTheme colors, shapes and typography as well as LocalSizes
    // paddings, so it is composed inside ApplicationTheme.
    ApplicationTheme {
        // onDismissRequest shares onDismiss with the second text action, so a back press or a tap
        // outside acts the same as that action. Only the common_close action calls onDone. In the
        // button row, a spacer weighted 1F takes all leftover width and pushes both actions to the
        // trailing edge. A gap of paddingLarge separates the two actions.
        Dialog(
            onDismissRequest = onDismiss,
            content = {
                Column(
                    modifier =
                        Modifier
                            .background(
                                color = MaterialTheme.colorScheme.onSecondary,
                                shape = MaterialTheme.shapes.large,
                            ).padding(LocalSizes.current.paddingExtraLarge),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = {
                        Text(
                            text = stringResource(id = R.string.tramline_exit_dialog_title),
                            modifier = Modifier.padding(end = LocalSizes.current.paddingMedium),
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Spacer(Modifier.height(LocalSizes.current.paddingMedium))
                        Text(
                            text = stringResource(id = R.string.tramline_exit_dialog_body),
                            modifier = Modifier.padding(end = LocalSizes.current.paddingMedium),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Spacer(Modifier.height(LocalSizes.current.paddingLarge))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            content = {
                                Spacer(Modifier.weight(1F))
                                Text(
                                    text = stringResource(id = R.string.common_close),
                                    modifier = Modifier.clickable(onClick = onDone),
                                )
                                Spacer(Modifier.width(LocalSizes.current.paddingLarge))
                                Text(
                                    text = stringResource(id = R.string.tramline_exit_dialog_positive),
                                    modifier = Modifier.clickable(onClick = onDismiss),
                                )
                            },
                        )
                    },
                )
            },
        )
    }
}
