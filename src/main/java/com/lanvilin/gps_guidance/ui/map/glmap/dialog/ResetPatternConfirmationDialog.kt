/*
 * Shows a modal dialog that asks the user to confirm a reset. It has a title, a message and two
 * buttons. The dialog holds no state of its own, so it stays on screen only while the caller keeps
 * composing it. The caller hides it from inside the two callbacks.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun ResetPatternConfirmationDialog(
    onDismiss: () -> Unit,
    onResetConfirmed: () -> Unit,
) {
    // A back press or a tap outside the card calls onDismissRequest, so these dismiss paths take
    // the same route as the Cancel button.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        OutlinedCard(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            shape = MaterialTheme.shapes.large
        ) {
            Column(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(LocalSizes.current.paddingExtraLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title and the confirm button read the same reset string, so changing that
                // resource changes both.
                Text(
                    text = stringResource(R.string.reset),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Spacer(modifier =  Modifier.Companion.height(LocalSizes.current.paddingLarge))
                // The message comes from the navigation-cancel confirmation resource, not from a
                // reset-specific one.
                Text(
                    text = stringResource(R.string.nav_cancel_confirmation_message),
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(modifier = Modifier.Companion.height(LocalSizes.current.paddingLarge))
                Row(
                    modifier = Modifier.Companion,
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Companion.Top
                ) {
                    // The weighted spacer takes all width left over in the row. This pushes both
                    // buttons to the right end of the card.
                    Spacer(modifier = Modifier.Companion.weight(1f))
                    TextButton(
                        onClick = onDismiss,
                        colors = ButtonDefaults.textButtonColors().copy(
                            contentColor = MaterialTheme.colorScheme.onBackground,
                        )
                    ) {
                        Text(stringResource(R.string.cancel), style = MaterialTheme.typography.bodyMedium)
                    }
                    // A fixed medium gap keeps Cancel and Reset from touching.
                    Spacer(
                        modifier = Modifier.Companion
                            .wrapContentHeight()
                            .width(LocalSizes.current.paddingMedium)
                    )
                    // Only this button calls onResetConfirmed, so no dismiss path can trigger the
                    // reset.
                    TextButton(
                        onClick = onResetConfirmed,
                        colors = ButtonDefaults.textButtonColors().copy(
                            contentColor = MaterialTheme.colorScheme.onBackground,
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.reset),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }
    }
}
