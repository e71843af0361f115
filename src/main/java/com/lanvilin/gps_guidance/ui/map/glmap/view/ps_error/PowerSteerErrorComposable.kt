/*
 * Renders a steering-error card from an AsbSteeringError. A steering wheel icon tinted with the
 * error color sits above the status title and the list of suggested fixes. A close button overlays
 * the card's top-right corner and forwards taps to onCloseClick. All text comes from string
 * resource ids carried by the error, so the card follows the current locale.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.ps_error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.AsbSteeringError
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun PowerSteerErrorComposable(
    modifier: Modifier = Modifier,
    asbError: AsbSteeringError,
    onDismiss: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraLarge,
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        // The Box lets the close button float over the column's corner instead of taking up its
        // own row.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .sizeIn(maxWidth = 270.dp)
                    .padding(all = LocalSizes.current.paddingExtraLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With a null contentDescription, screen readers skip this icon, so the title text
                // carries the meaning.
                Icon(
                    modifier = Modifier.size(40.dp), tint = MaterialTheme.colorScheme.error,
                    painter = painterResource(R.drawable.btn_steer_wheel),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                Text(
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    text = stringResource(asbError.statusResId),
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                // Each fix message goes on its own line: two resource ids give two lines, and an
                // empty list gives empty text below the spacer.
                Text(
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = asbError.solveMsgResIds.map {
                        // This works inside map because map is inline, so stringResource still
                        // runs in the composable scope.
                        stringResource(it)
                    }.joinToString(separator = "\n"),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Declared after the Column, so it is drawn on top of it; the padding keeps it inside
            // the rounded corner.
            IconButton(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(all = LocalSizes.current.paddingMedium),
                onClick = onCloseClick
            ) {
                Icon(
                    imageVector = Icons.Filled.Close, contentDescription = null
                )
            }
        }
    }
}


@DensityPreviews
@Composable
fun PowerSteerErrorComposablePreview() {
    ApplicationTheme {

    }
}
