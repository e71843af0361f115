/*
 * Draws the standard Material back-arrow vector as an icon.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun SavedTrackArrowBackIcon() {
    // The AutoMirrored variant flips horizontally in right-to-left layouts.
    Icon(imageVector = Icons.AutoMirrored.Default.ArrowBack, contentDescription = "")
}
