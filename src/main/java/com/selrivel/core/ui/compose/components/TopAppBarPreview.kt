/*
 * Previews BeeDarkTopAppBar in the app theme at each DensityPreviews density with only a title
 * set. The navigation icon, actions, insets and scroll behavior keep their defaults.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.selrivel.core.ui.compose.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@DensityPreviews
@Composable
fun BeeDarkAppTopBarPreview() {
    ApplicationTheme {
        // The title text takes its color from the bar's titleContentColor, which is onSecondary.
        BeeDarkTopAppBar(
            title = {
                Text(
                    text = "TopAppBar",
                    style = MaterialTheme.typography.labelMedium,
                )
            },
        )
    }
}
