/*
 * Fills a dialog body for one CanUIItem: its title as a headline, its tip message as body text,
 * and one OK button placed at the end edge. Pressing the button only calls onDismiss; nothing here
 * holds state or closes anything itself, so hiding the dialog is left to the caller.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.asb_connect.R
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.LocalSizes

@Composable
fun ColumnScope.CanStatusTipDialogContent(
    canUIItem: CanUIItem,
    onDismiss: () -> Unit
) {
    // Surface background and extra-large padding frame the whole content; both sizes come from
    // LocalSizes, so they follow whatever the enclosing composition provides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // titleStringId and tipMessage must both be string resource ids; stringResource throws if
        // an id does not resolve.
        Text(
            text = stringResource(id = canUIItem.titleStringId),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
        Spacer(Modifier.height(LocalSizes.current.paddingLarge))

        Text(
            text = stringResource(id = canUIItem.tipMessage),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface
        )

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Because this spacer has weight, the row stretches to the column's width and the
            // spacer takes all free space, pushing the button to the end edge.
            Spacer(Modifier.weight(1f))
            BeeTextButton(
                text = {
                    Text(
                        text = stringResource(R.string.device_settings_can_status_ok_button_title),
                        style = MaterialTheme.typography.bodyLarge
                    )
                },
                onClick = onDismiss
            )
        }
    }
}
