/*
 * Builds three modal dialogs (rename, delete and a generic confirm) that share one shell: a
 * Compose Dialog holding a full-width outlined card with large rounded corners. Each public dialog
 * passes its texts and callbacks to a private content composable, which lays out a title, optional
 * body and the shared two-button row. No button closes a dialog by itself; the caller removes it
 * from composition inside onDismiss or the confirm callback. Null texts are shown as empty strings
 * throughout.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun CommonRenameDialog(
    itemTypeName: String,
    itemName: String? = "",
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    // The edited name lives here in the outer dialog and is handed down, so typing survives
    // recomposition of the content. It is seeded once from itemName: remember has no key, so a new
    // itemName while the dialog stays shown does not reset the field.
    val newName = remember { mutableStateOf(itemName) }
    // Back press and taps outside the card call onDismiss, the same callback as the cancel button.
    Dialog(onDismissRequest = onDismiss) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // Both the state holder and the original itemName go down: the holder drives the field
            // and the original name serves as its placeholder.
            RenameDialogContent(itemTypeName, newName, itemName, onDismiss, onRename)
        }
    }
}

@Composable
fun CommonDeleteDialog(
    itemName: String? = "",
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // Dialog content
            DeleteDialogContent(itemName, onDismiss, onDelete)
        }
    }
}

@Composable
fun CommonDialog(
    title: String? = "",
    subtitle: String? = "",
    positiveBtnTxt: String? = "",
    negativeBtnTxt: String? = "",
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // Arguments follow the content's parameter order, which puts the negative text before
            // the callbacks and the positive text last, unlike this function's own order.
            CommonDialogContent(title, subtitle, negativeBtnTxt, onDismiss, onPositiveClick, positiveBtnTxt)
        }
    }
}


/**
 * Preview only, rendered under the density variants that DensityPreviews declares.
 */
@DensityPreviews
@Composable
fun CommonDeleteDialogPreview(){
    MaterialTheme{
        CommonDeleteDialog(itemName = "TEST_MAP",
            onDismiss = {},
            onDelete = {})
    }
}

/**
 * The trailing lambda fills onRename and ignores the new name.
 */
@DensityPreviews
@Composable
fun CommonRenameDialogPreview(){
    MaterialTheme{
        CommonRenameDialog(itemTypeName = "Map", itemName = "TEST_MAP", onDismiss = { }) {
            //on rename
        }
    }
}

@Composable
private fun RenameDialogContent(
    itemTypeName: String,
    newName: MutableState<String?>,
    itemName: String?,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingExtraLarge)) {
        // The title is the localized rename word plus the type name, e.g. "Rename Map" for
        // itemTypeName "Map" in English.
        Text(
            text = "${stringResource(R.string.rename)} $itemTypeName",
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        // A null state value shows as an empty field. Every keystroke writes straight back into
        // the shared state, so the rename button always reads the latest text.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = newName.value.orEmpty(),
            onValueChange = { newName.value = it },
            placeholder = { Text(text = itemName.orEmpty()) },
            singleLine = true,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
        DialogButtons(
            negativeBtnTxt = stringResource(R.string.cancel),
            positiveBtnTxt = stringResource(R.string.rename),
            onDismiss = onDismiss,
            onPositiveClick = { onRename(newName.value.orEmpty()) },
        )
    }
}

@Composable
private fun DeleteDialogContent(
    itemName: String?,
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingExtraLarge)) {
        // The item name fills the format string's argument, and a null name becomes "".
        Text(
            text = stringResource(R.string.common_delete_item_title_format, itemName.orEmpty()),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
        DialogButtons(
            negativeBtnTxt = stringResource(R.string.cancel),
            positiveBtnTxt = stringResource(R.string.common_delete),
            onDismiss = onDismiss,
            onPositiveClick = onDelete,
        )
    }
}

@Composable
private fun CommonDialogContent(
    title: String?,
    subtitle: String?,
    negativeBtnTxt: String?,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit,
    positiveBtnTxt: String?
) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingExtraLarge)) {
        Text(
            text = title.orEmpty(),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        Text(
            text = subtitle.orEmpty(),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
        // Null button texts become "", which leaves a blank button that still fires its callback.
        DialogButtons(
            negativeBtnTxt = negativeBtnTxt.orEmpty(),
            positiveBtnTxt = positiveBtnTxt.orEmpty(),
            onDismiss = onDismiss,
            onPositiveClick = onPositiveClick,
        )
    }
}

// Cancel-style button first, confirming button last, both of equal width.
@Composable
private fun DialogButtons(
    negativeBtnTxt: String,
    positiveBtnTxt: String,
    onDismiss: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // Each button has weight 1f, so after the fixed spacer the two split the remaining width
    // equally, whatever their text length.
    Row {
        BeeTonalButton(
            modifier = Modifier.weight(weight = 1f),
            onClick = onDismiss,
        ) { Text(text = negativeBtnTxt) }
        // The spacer only sets the gap between the buttons; its height takes no part in the row
        // layout.
        Spacer(
            modifier = Modifier
                .wrapContentHeight()
                .width(PaddingsDefaults.paddingMedium),
        )
        // The filled button marks the confirming action, next to the tonal cancel button.
        BeeButton(
            modifier = Modifier.weight(weight = 1f),
            onClick = onPositiveClick,
        ) { Text(text = positiveBtnTxt) }
    }
}
