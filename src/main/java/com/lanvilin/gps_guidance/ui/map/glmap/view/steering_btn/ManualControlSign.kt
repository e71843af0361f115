/*
 * Shows a small bordered card that marks manual steering control, with a steer-mode icon and a
 * label side by side in one row. The card's outline and the icon share the theme's secondary
 * colour so both read as one sign. Spacing comes from the sizes in LocalSizes, so the gaps follow
 * the app's theme rather than fixed values.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.alvorix.lanvilin.R

@Composable
fun ManualControlSign() {
    val shape = MaterialTheme.shapes.large
    val sizes = LocalSizes.current
    // The thin secondary-coloured border outlines the card, in the same colour used to tint the
    // icon below.
    Card(
        shape = shape,
        border = BorderStroke(
            width = StrokeDefaults.strokeWidthThin,
            color = MaterialTheme.colorScheme.secondary
        )
    ) {
        // The same small spacing pads all four sides of the row and separates the icon from the
        // label, so the gaps match.
        Row(
            modifier = Modifier.padding(all = LocalSizes.current.spacingSmall),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is null because the label beside the icon already gives its
            // meaning.
            Icon(
                modifier = Modifier.padding(end = LocalSizes.current.spacingSmall),
                painter = painterResource(id = R.drawable.ic_jump_steer_mode),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary
            )
            Text(
                text = stringResource(id = R.string.map_steer_manual_control),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}

/**
 * The preview wraps the sign in ApplicationTheme so that LocalSizes and the theme colours resolve
 * as they do in the app.
 */
@DensityPreviews
@Composable
fun ManualControlSignPreview() = ApplicationTheme {
    ManualControlSign()
}
