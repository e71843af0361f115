/*
 * Draws a crown image inside a circle filled with the theme's primary color, inset by 2dp so a
 * primary ring shows around the image. The preview renders it at 100dp inside the app theme.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

@Composable
internal fun PremiumIcon(modifier: Modifier = Modifier) {
    // Clipping before the background keeps the primary fill inside the circle, and the padding
    // comes last so the image sits 2dp inside it. The caller's modifier runs first, so a size set
    // there is the outer diameter, 2dp ring included.
    Box(
        modifier =
            modifier
                .clip(
                    CircleShape
                ).background(MaterialTheme.colorScheme.primary)
                .padding(2.dp),
    ) {
        // A null description makes accessibility services treat the crown as decorative.
        Image(
            painter = painterResource(id = R.drawable.ic_crown),
            contentDescription = null,
        )
    }
}

@Composable
@Preview
@Suppress("UnusedPrivateMember")
private fun PremiumIconPreview() {
    // The theme wrapper makes MaterialTheme colors resolve as they do in the app.
    ApplicationTheme {
        PremiumIcon(
            modifier =
                Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.scrim),
        )
    }
}
