/*
 * Wraps a composable that draws the info drawable, tinted from the color resource id passed at
 * construction.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

@Suppress("FunctionName")
private class PatternInfoIcon(
    private val infoColor: Int
) {

    @Composable
    operator fun invoke() {
        // A null description marks the icon as decorative for accessibility.
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            tint = colorResource(id = infoColor)
        )
    }
}
