/*
 * Draws a countdown ring in a Box sized only by the caller's modifier: a Material circular
 * indicator fills the box and a centered label sits over it.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alvorix.lanvilin.R

/**
 * Ring that empties as the subscription runs out, with the days left text in its middle. A progress
 * above 1 is shown as a full ring.
 */
@Composable
internal fun CircularCountdownProgress(
    subscriptionProgress: Float,
    days: Int,
    modifier: Modifier = Modifier,
    activeColor: Color,
    progressColor: Color,
    trackColor: Color,
) {
    // Center alignment puts the label in the ring's middle, and because the Text comes after the
    // indicator it is drawn on top.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // coerceIn clamps at both ends, so -0.2 draws an empty ring and 1.5 a full one; the track
        // color shows the part not yet filled.
        CircularProgressIndicator(
            progress = { subscriptionProgress.coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxSize(),
            color = progressColor,
            strokeWidth = 8.dp,
            trackColor = trackColor,
        )
        Text(
            text = stringResource(R.string.subscription_days_left, days.toString()),
            style = MaterialTheme.typography.titleMedium,
            color = activeColor,
            textAlign = TextAlign.Center,
        )
    }
}
