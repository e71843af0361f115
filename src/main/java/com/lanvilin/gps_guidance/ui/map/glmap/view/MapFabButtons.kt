/*
 * Supplies the round history and calculations buttons placed on the map. Both public functions
 * only choose a drawable and pass it, with the caller's modifier, size and click handler, to one
 * private builder, so a change there changes both buttons alike.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

// Round map button that opens the saved tracks of the field.
@Composable
fun HistoryRecordsBtn(modifier: Modifier, size: Dp, onClick: () -> Unit) {
    MapFabButton(modifier, size, R.drawable.ic_pattern_recent_used, onClick)
}

// Round map button for the calculations.
@Composable
fun CalculationsBtn(modifier: Modifier, size: Dp, onClick: () -> Unit) {
    MapFabButton(modifier, size, R.drawable.ic_gps_measure, onClick)
}

// Same look as the save track button beside them: a shadowed surface-coloured circle.
@Composable
private fun MapFabButton(modifier: Modifier, size: Dp, icon: Int, onClick: () -> Unit) {
    // The caller's modifier is applied first, then the size, shadow and circular clip, so a
    // caller's offset or alignment acts outside the button's own shape.
    IconButton(
        modifier = modifier
            .size(size)
            .shadow(4.dp, CircleShape)
            .clip(CircleShape),
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        // Icon size comes from the theme's LocalSizes, not from the size argument, so a larger
        // button keeps the same icon; no content description is given.
        Icon(
            modifier = Modifier.size(LocalSizes.current.imageSize),
            painter = painterResource(icon),
            contentDescription = null
        )
    }
}
