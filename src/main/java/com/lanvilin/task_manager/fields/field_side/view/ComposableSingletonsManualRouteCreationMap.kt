/*
 * Stores a map pin image as one top-level composable lambda that callers can reuse.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

internal val mapPinIcon: @Composable () -> Unit = @Composable {
    // Passes an empty content description, and the padding constant sets both the width and the
    // height.
    Image(
        painterResource(R.drawable.map_pin_point_regular_blue),
        "",
        Modifier.size(PaddingsDefaults.paddingLarge),
    )
}
