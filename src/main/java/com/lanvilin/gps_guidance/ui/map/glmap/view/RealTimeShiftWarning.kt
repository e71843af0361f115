/*
 * Shows a rounded warning banner with an icon and the given text, and calls onDismiss when a timer
 * runs out. Nothing here hides the banner, so removing it is up to the caller's onDismiss.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.theme.LocalSizes
import kotlinx.coroutines.delay

@Composable
fun RealTimeShiftWarning(
    modifier: Modifier = Modifier,
    text: String = "",
    timeShowing: Long = 30000L,
    onDismiss: () -> Unit = {},
) {
    // Dismiss automatically after timeShowing milliseconds
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once each time the banner enters composition, so a later
        // change to timeShowing does not restart the wait. If the banner leaves composition first,
        // the coroutine is cancelled and onDismiss is not called.
        delay(timeShowing)
        onDismiss()
    }
    // Clipping before background rounds the fill; padding comes after both, so it lies inside the
    // coloured area.
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(LocalSizes.current.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_warning_icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(Modifier.width(LocalSizes.current.paddingMedium))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
