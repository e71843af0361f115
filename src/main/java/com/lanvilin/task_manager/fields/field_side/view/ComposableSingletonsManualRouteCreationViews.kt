/*
 * Holds three reusable composable lambdas for the undo, delete and redo icons, each drawn with an
 * empty content description and filling its container's height.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

/**
 * Filling the height lets the icon scale to the height of the row or button that holds it.
 */
internal val undoIcon: @Composable () -> Unit = @Composable {
    Icon(
        painterResource(R.drawable.ic_undo_arrow),
        "",
        Modifier.fillMaxHeight()
    )
}
internal val deleteIcon: @Composable () -> Unit = @Composable {
    Icon(painterResource(R.drawable.ic_delete), "", Modifier.fillMaxHeight())
}
internal val redoIcon: @Composable () -> Unit = @Composable {
    Icon(
        painterResource(R.drawable.ic_redo_arrow),
        "",
        Modifier.fillMaxHeight()
    )
}
