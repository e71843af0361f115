/*
 * A stored composable lambda that draws the regular map-pin drawable as an untinted Image.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

val mapPinIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.map_pin_point_regular),
        contentDescription = "",
        modifier = Modifier.size(dimensionResource(R.dimen.headland_map_pin_regular_size))
    )
}
