/*
 * Shows a warning message as a row with an error-tinted warning icon, a gap, then the caller's
 * text. The row sits on a surface-coloured, extra-small-shaped background and is padded with the
 * theme's medium size.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun SectionControlChangeModeWarning(
    modifier: Modifier = Modifier,
    warningText: String
) {
    // Background comes before padding, so the coloured shape also fills the padded area. Top
    // alignment keeps the icon level with the first line when the text wraps.
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.extraSmall)
            .padding(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.Top
    ) {
        // With a null content description, accessibility services skip the icon, so only the text
        // is announced.
        Icon(
            painter = painterResource(R.drawable.ic_warning_black_24px),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
        // The gap reuses the outer padding size, so inner and outer spacing match.
        Spacer(modifier = Modifier.width(LocalSizes.current.paddingMedium))
        Text(
            text = warningText,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
