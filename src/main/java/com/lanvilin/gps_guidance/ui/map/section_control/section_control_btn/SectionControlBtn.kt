/*
 * Draws a round, surface-coloured icon button for section control and reports taps through a
 * callback, leaving any mode change to the caller. The icon is picked from the mode passed in, and
 * a preview renders the button in automatic mode inside the app theme.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme

import com.alvorix.lanvilin.R

/**
 * The size default is read from a dimension resource during composition, so callers can override
 * it per screen, while mode defaults to AUTOMATIC.
 */
@Composable
fun SectionControlBtn(
    modifier: Modifier = Modifier,
    mode: SectionControlMode = SectionControlMode.AUTOMATIC,
    size: Dp = dimensionResource(R.dimen.btn_controls_normal),
    onSectionBtnClick: () -> Unit
) {
    // wrapContentSize lets the box shrink to the button, so the BottomEnd alignment only matters
    // when the caller's modifier makes the box larger than the button.
    Box(
        contentAlignment = Alignment.BottomEnd,
        modifier = modifier
            .wrapContentSize()
    ) {
        IconButton(
            onClick = { onSectionBtnClick() },
            modifier = Modifier
                .size(size)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        ) {
            Icon(
                // The icon shows the opposite of the current mode
                painter = when (mode) {
                    SectionControlMode.AUTOMATIC -> painterResource(R.drawable.ic_implement_section_control_mode_manual)
                    SectionControlMode.MANUAL -> painterResource(R.drawable.ic_implement_section_control_mode_auto)
                },
                contentDescription = stringResource(R.string.asb_vehicle_implement_with_section_control)
            )
        }
    }
}

@DensityPreviews
@Composable
fun SectionControlBtnPreview() {
    ApplicationTheme {
        // With AUTOMATIC passed, the preview shows the manual-mode icon.
        SectionControlBtn(
            mode = SectionControlMode.AUTOMATIC,
            onSectionBtnClick = {}
        )
    }
}
