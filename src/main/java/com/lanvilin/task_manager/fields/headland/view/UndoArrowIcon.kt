/*
 * A stored composable lambda that draws the undo-arrow drawable as a Material 3 Icon. It is tinted
 * with the current content colour and fills the parent's height.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

val undoArrowIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_undo_arrow),
        contentDescription = "",
        modifier = Modifier.fillMaxHeight()
    )
}
