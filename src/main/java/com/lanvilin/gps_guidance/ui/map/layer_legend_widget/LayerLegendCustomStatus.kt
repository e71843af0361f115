/*
 * Draws a horizontal map legend as one row: the first legend's description on the left, a colour
 * strip in the middle and the last legend's description on the right. The middle row takes all the
 * width left over by the two labels, and each legend gets an equal share of it.
 */
package com.lanvilin.gps_guidance.ui.map.layer_legend_widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun LayerLegendHorizontalMapWidget(
    layerLegends: List<LayerLegendEntity>
) {
    ApplicationTheme {
        // The list must not be empty, since first() and last() throw on an empty list. A null
        // description becomes an empty label.
        val start = layerLegends.first().description ?: ""
        val end = layerLegends.last().description ?: ""
        // Without parentheses, fillMaxWidth applies only to the else branch. Phones wrap height
        // and fill the width, while tablets fill the whole available space.
        Row(
            modifier = if (isTablet()) Modifier.fillMaxSize() else Modifier.wrapContentHeight()
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = start,
                modifier = Modifier.wrapContentSize()
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.surface,
                style = MaterialTheme.typography.bodyLarge
            )
            Row(
                modifier = (if (isTablet()) Modifier.fillMaxHeight() else Modifier.wrapContentHeight())
                    .weight(1f)
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Every box has weight 1f, so three legends give three strips of a third each.
                // Each color string must be parseable by parseColor, which throws on an
                // unrecognised value.
                layerLegends.forEach { item ->
                    Box(
                        modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge)
                            .weight(1f)
                            .background(Color(android.graphics.Color.parseColor(item.color)))
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            // With one legend, first and last are the same item, so the end label is skipped
            // rather than showing the same text twice.
            if (layerLegends.size > 1) {
                Text(
                    text = end,
                    modifier = Modifier.wrapContentSize()
                        .padding(PaddingsDefaults.paddingSmall)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.surface,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
