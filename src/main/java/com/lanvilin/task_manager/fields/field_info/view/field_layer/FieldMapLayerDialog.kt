/*
 * Builds stateless Compose dialogs and a popup for the field map layer screen: a no-connection
 * notice with one button, a two-button confirmation for deleting a map layer, and a failure notice
 * in the top end corner. Each composable only shows caller-supplied text and reports taps through
 * lambda callbacks. None holds state or decides when it is shown, so callers hide them by reacting
 * to those callbacks. Button labels go through small label composables that share the labelLarge
 * style.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Popup

import com.selrivel.core.ui.compose.components.BeeTextButton
import com.alvorix.lanvilin.R

@Composable
fun NoInternetConnectionAlertDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    onYesClick: () -> Unit,
) {
    // The only button sits in the dismiss slot and the confirm slot is empty. onDismissRequest
    // also calls onYesClick, so a back press or an outside tap acts like pressing the button, and
    // the caller sees a single outcome.
    AlertDialog(
        onDismissRequest = { onYesClick() },
        confirmButton = { },
        dismissButton = {
            BeeTextButton(
                onClick = { onYesClick() },
            ) {
                NoInternetConnectionAlertDialogYesText(
                    text = btnYesText
                )
            }
        },
        title = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                // The icon has no content description, so accessibility services skip it and the
                // title text alone announces the problem.
                Icon(
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    painter = painterResource(id = R.drawable.ic_internet_no_connection),
                    contentDescription = null,
                )
                Text(
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    text = title,
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                    )
                )
            }

        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.titleSmall,
            )
        },
    )
}

@Composable
fun DeleteMapLayerDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    onYesClick: () -> Unit,
    btnNoText: String,
    onNoClick: () -> Unit,
) {
    // A back press or an outside tap calls onNoClick, so any dismissal counts as cancelling and
    // only the confirm button reaches onYesClick.
    AlertDialog(
        onDismissRequest = { onNoClick() },
        confirmButton = {
            BeeTextButton(
                onClick = { onYesClick() },
            ) {
                DeleteMapLayerDialogYesText(
                    text = btnYesText
                )
            }
        },
        dismissButton = {
            BeeTextButton(
                onClick = { onNoClick() },
            ) {
                DeleteMapLayerDialogNoText(
                    text = btnNoText
                )
            }
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold,
                )
            )
        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.titleSmall,
            )
        },
    )
}

@Composable
fun UploadMapFailedPopup(
    visible: Boolean,
    onClickOutside: () -> Unit,
) {
    // When visible is false nothing is composed. The popup never changes visible itself, so it
    // stays shown until the caller reacts to onClickOutside and passes false.
    if (visible) {
        // TopEnd places the popup at the top end corner of the layout that contains this call, not
        // of the whole screen.
        Popup(
            alignment = Alignment.TopEnd,
            onDismissRequest = { onClickOutside() },
        ) {
            ElevatedCard(
                modifier = Modifier.wrapContentSize()
            ) {
                UploadMapFailedCardContent(
                    onClickOutside = onClickOutside
                )
            }
        }
    }
}

/**
 * Label of the single button of NoInternetConnectionAlertDialog.
 */
@Composable
fun NoInternetConnectionAlertDialogYesText(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Label of the confirming button of DeleteMapLayerDialog.
 */
@Composable
fun DeleteMapLayerDialogYesText(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Label of the cancelling button of DeleteMapLayerDialog.
 */
@Composable
fun DeleteMapLayerDialogNoText(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Body of UploadMapFailedPopup: the failure message and a close button, which runs the same
 * callback as a tap outside the popup.
 */
@Composable
fun UploadMapFailedCardContent(
    onClickOutside: () -> Unit,
) {
    // The 360 dp cap keeps the card narrow on wide screens, so a longer message wraps onto more
    // lines instead of widening the card.
    Row(
        modifier = Modifier
            .widthIn(max = 360.dp)
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight 1f, the text is measured after the unweighted close button and gets only the
        // width left over. The button therefore stays fully visible whatever the message length.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.field_map_layer_download_failed_message),
            style = MaterialTheme.typography.bodyMedium,
        )
        IconButton(onClick = { onClickOutside() }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = stringResource(id = R.string.common_close),
            )
        }
    }
}
