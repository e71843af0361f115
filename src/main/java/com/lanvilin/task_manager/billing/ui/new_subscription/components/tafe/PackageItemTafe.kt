/*
 * Renders one package as a rounded card on the surfaceContainer color. The package name is shown
 * uppercased, centered and in the tertiary color, with equal gaps above and below it. The
 * description follows, start-aligned. On phones the card grows to fit the description, while on
 * tablets the description is confined to the leftover height and scrolls.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
internal fun PackageItemTafe(
    modifier: Modifier = Modifier,
    name: String,
    description: String,
) {
    // The corner radius reuses paddingLarge, and clipping before the background makes the fill
    // follow those rounded corners.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
                .background(MaterialTheme.colorScheme.surfaceContainer),
    ) {
        // fillMaxSize gives the column the card's full bounds, which the tablet branch's weight
        // needs in order to split the remaining height.
        Column(
            modifier = Modifier.fillMaxSize().padding(PaddingsDefaults.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each spacer has zero width and adds paddingMedium of height, so the name ends up
            // with matching gaps above and below. The top gap stacks on the column's own padding.
            Spacer(
                modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium),
            )
            // This align overrides the column's Start alignment for the name only. uppercase() is
            // locale-independent, so "pro plan" becomes "PRO PLAN".
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = name.uppercase(),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(
                modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium),
            )
            // On tablets the description takes the remaining height and scrolls
            Box(modifier = if (isTablet()) Modifier.weight(1f).verticalScroll(rememberScrollState()) else Modifier) {
                // On phones the wrapping box has no weight, so a long description makes the card
                // taller instead of scrolling.
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
