package com.lanvilin.gps_guidance.ui.map.glmap.dialog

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
