/*
 * Shows a yes/no prompt about snapping to a boundary as a popup anchored at the top end of the
 * screen, below the top app bar, plus a preview of it. The popup composable works out its width
 * from the screen configuration and its pixel offset from the shared size tokens, then stacks
 * title, body and a No/Yes button row. The prompt only reports choices through the caller's
 * callbacks. Dismissing it without pressing a button calls onDismiss, which falls back to onNo.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toPx

import com.alvorix.lanvilin.R

/**
 * Title and body default to string resources, resolved during composition. Because onDismiss
 * defaults to onNo, a dismissal counts as "No" unless the caller passes something else.
 */
@Composable
fun SnapToBoundaryPopup(
    modifier: Modifier = Modifier,
    title: String = stringResource(R.string.snap_to_boundary_question),
    body: String = stringResource(R.string.snap_to_Boundary_message),
    onYes: () -> Unit,
    onNo: () -> Unit,
    onDismiss: () -> Unit = onNo,
) {
    // For example, a 360 dp phone gets a 240 dp popup, and an 800 dp tablet gets a 320 dp one.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Two fifths of the screen width on tablets, two thirds otherwise
    val popupWidth: Dp = (screenWidth * 2) / if (isTablet()) 5 else 3
    // Anchored to the top end, just below the top app bar
    val offsetX = -LocalSizes.current.paddingMedium.toPx().toInt()
    // Clears the expanded app bar height plus a small gap. toInt truncates any fractional pixel.
    val offsetY =
        (TopAppBarDefaults.TopAppBarExpandedHeight + LocalSizes.current.paddingSmall).toPx().toInt()

    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(offsetX, offsetY),
        onDismissRequest = onDismiss
    ) {
        // The caller's modifier goes on this inner Column, not on the Popup, ahead of the fixed
        // width. Clip comes before background so the surface colour takes the rounded shape.
        Column(
            modifier
                .width(popupWidth)
                .clip(MaterialTheme.shapes.large)
                .background(MaterialTheme.colorScheme.surface)
                .padding(LocalSizes.current.paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(LocalSizes.current.paddingExtraSmall))
            Text(
                text = body,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(LocalSizes.current.paddingExtraSmall))
            // Arrangement.End packs both buttons at the end, with No placed before Yes.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BeeOutlinedButton(
                    onClick = onNo,
                    modifier = Modifier.padding(end = LocalSizes.current.paddingExtraSmall)
                ) {
                    Text(
                        text = stringResource(R.string.no)
                    )
                }
                BeeButton(onClick = onYes, text = {
                    Text(
                        text = stringResource(R.string.yes)
                    )
                })
            }
        }
    }
}

/**
 * Uses the default title and body, and no-op callbacks, so dismissal also does nothing.
 */
@DensityPreviews
@Composable
fun SnapToBoundaryPopupPreview() {
    ApplicationTheme {
        SnapToBoundaryPopup(
            onYes = { },
            onNo = { }
        )
    }
}
