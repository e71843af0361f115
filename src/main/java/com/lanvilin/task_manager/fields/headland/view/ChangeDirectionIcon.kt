/*
 * A stored composable lambda that draws the change-direction drawable as an Image with no content
 * description.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

val changeDirectionIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.change_headland_direction_icon),
        contentDescription = null
    )
}
