/*
 * Draws a circular icon button for the section-control bitmap. The icon is coloured by the bitmap
 * state and is replaced by a spinner while the bitmap loads. The state is only read here, and
 * clicks go straight to the caller's onClick, so the action for each state is decided by the
 * caller.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.LocalSuccessColors
import com.alvorix.lanvilin.R

/**
 * btnSize defaults to a dimension resource resolved during composition, so callers pass it only to
 * override the standard control size.
 */
@Composable
fun SCBitmapBtn(
    modifier: Modifier,
    btnSize: Dp = dimensionResource(id = R.dimen.btn_controls_normal),
    state: SectionControlBitmapState,
    onClick: () -> Unit,
) {
    ApplicationTheme {
        // Ready uses the theme's success colour and Error the error colour, while NotReady and
        // LoadBitmap both use onSurface.
        val color = when (state) {
            is SectionControlBitmapState.NotReady -> MaterialTheme.colorScheme.onSurface
            is SectionControlBitmapState.Ready -> LocalSuccessColors.current.success
            is SectionControlBitmapState.Error -> MaterialTheme.colorScheme.error
            is SectionControlBitmapState.LoadBitmap -> MaterialTheme.colorScheme.onSurface
        }
        // The surface-coloured container is clipped to a circle and drawn in every state, whether
        // it holds the icon or the spinner.
        IconButton(
            onClick = { onClick() },
            modifier = modifier
                .size(btnSize)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        ) {
            if (state is SectionControlBitmapState.LoadBitmap) {
                // The spinner fills the button, minus a small padding, so it stays inside the
                // circular clip.
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(LocalSizes.current.paddingSmall),
                )
            } else {
                // contentDescription is null, so the icon has no accessibility label of its own.
                Icon(
                    painter = painterResource(id = R.drawable.ic_section_control_btn_icon),
                    contentDescription = null,
                    tint = color
                )
            }
        }

    }

}
