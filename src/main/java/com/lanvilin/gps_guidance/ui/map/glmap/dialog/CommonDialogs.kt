package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import com.selrivel.core.ui.compose.DensityPreviews

@Composable
fun CommonRenameDialog(
    itemTypeName: String,
    itemName: String? = "",
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    // Seeded only on first composition, so a later itemName does not reset the edited text while
    // this dialog stays shown.
    val newName = remember { mutableStateOf(itemName) }
    // Back press or an outside tap calls onDismiss. The dialog closes only when the caller stops
    // composing it.
    Dialog(onDismissRequest = onDismiss) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // The child gets the mutable state to edit, plus the unchanged itemName.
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
            // Arguments are positional and several are String?, so this order, with positiveBtnTxt
            // last, must match CommonDialogContent's parameters or the texts swap without a
            // compile error.
            CommonDialogContent(title, subtitle, negativeBtnTxt, onDismiss, onPositiveClick, positiveBtnTxt)
        }
    }
}


@DensityPreviews
@Composable
fun CommonDeleteDialogPreview(){
    MaterialTheme{
        CommonDeleteDialog(itemName = "TEST_MAP",
            onDismiss = {},
            onDelete = {})
    }
}

@DensityPreviews
@Composable
fun CommonRenameDialogPreview(){
    MaterialTheme{
        CommonRenameDialog(itemTypeName = "Map", itemName = "TEST_MAP", onDismiss = { }) {
            //on rename
        }
    }
}

/**
 * Title, a field editing newName (itemName shows as its placeholder) and Cancel / Rename buttons.
 * Rename hands on the edited text; closing is left to the caller.
 */
@Composable
private fun RenameDialogContent(
    itemTypeName: String,
    newName: MutableState<String?>,
    itemName: String?,
    onDismiss: () -> Unit,
    onRename: (String) -> Unit
) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingMedium)) {
        Text(text = itemTypeName, style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(
            value = newName.value.orEmpty(),
            onValueChange = { newName.value = it },
            placeholder = { Text(text = itemName.orEmpty()) },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = PaddingsDefaults.paddingMedium)
        )
        DialogButtons(
            negativeBtnTxt = stringResource(R.string.common_cancel),
            onDismiss = onDismiss,
            positiveBtnTxt = stringResource(R.string.rename),
            onPositiveClick = { onRename(newName.value.orEmpty()) }
        )
    }
}

/**
 * Asks to delete itemName, with Cancel / Delete buttons; closing is left to the caller.
 */
@Composable
private fun DeleteDialogContent(itemName: String?, onDismiss: () -> Unit, onDelete: () -> Unit) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingMedium)) {
        Text(
            text = stringResource(R.string.delete_item, itemName.orEmpty()),
            style = MaterialTheme.typography.titleSmall
        )
        DialogButtons(
            negativeBtnTxt = stringResource(R.string.common_cancel),
            onDismiss = onDismiss,
            positiveBtnTxt = stringResource(R.string.common_delete),
            onPositiveClick = onDelete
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
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingMedium)) {
        Text(text = title.orEmpty(), style = MaterialTheme.typography.titleSmall)
        Text(
            text = subtitle.orEmpty(),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(vertical = PaddingsDefaults.paddingMedium)
        )
        DialogButtons(negativeBtnTxt.orEmpty(), onDismiss, positiveBtnTxt.orEmpty(), onPositiveClick)
    }
}

@Composable
private fun DialogButtons(
    negativeBtnTxt: String,
    onDismiss: () -> Unit,
    positiveBtnTxt: String,
    onPositiveClick: () -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        BeeTextButton(onClick = onDismiss) { Text(text = negativeBtnTxt) }
        BeeButton(onClick = onPositiveClick) { Text(text = positiveBtnTxt) }
    }
}
