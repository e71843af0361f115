/*
 * Draws the standard Material close vector as an icon. With no tint given, it takes the enclosing
 * content color.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SavedTrackCloseIcon() {
    Icon(imageVector = Icons.Default.Close, contentDescription = "")
}
