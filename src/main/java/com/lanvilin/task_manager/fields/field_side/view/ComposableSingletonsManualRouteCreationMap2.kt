/*
 * Stores the center-location button icon as a reusable composable lambda.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

internal val centerLocationIcon: @Composable () -> Unit = @Composable {
    // Passes a null content description, and the tint follows whatever secondary color the
    // enclosing MaterialTheme provides.
    Icon(
        painterResource(R.drawable.ic_btn_center_location),
        null,
        tint = MaterialTheme.colorScheme.secondary
    )
}
