package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

// The text argument is supplied by the caller's content slot and is not shown.
@Composable
fun SavedTrackDistanceIcon2(text: String) {
    // Tint tracks the bodyMedium text color. An Unspecified color leaves the drawable's own colors
    // untinted.
    Icon(
        painter = painterResource(R.drawable.ic_horizontal_distance),
        contentDescription = null,
        tint = MaterialTheme.typography.bodyMedium.color
    )
}
