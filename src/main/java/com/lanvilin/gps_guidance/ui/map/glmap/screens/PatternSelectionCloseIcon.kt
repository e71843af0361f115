/*
 * Draws the ic_close drawable as a Material 3 icon.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

@Composable
fun PatternSelectionCloseIcon() {
    // With a null description, screen readers skip this icon.
    Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
}
