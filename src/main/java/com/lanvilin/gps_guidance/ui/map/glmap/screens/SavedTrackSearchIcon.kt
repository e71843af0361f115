/*
 * Draws the standard Material search vector as an icon, tinted by the enclosing content color.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SavedTrackSearchIcon() {
    Icon(imageVector = Icons.Default.Search, contentDescription = "")
}
