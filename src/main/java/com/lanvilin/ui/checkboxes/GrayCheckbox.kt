/*
 * Draws a Material 3 checkbox tinted with the light scheme's secondary color, with a white
 * checkmark, and can enlarge its tap target. When extraHitbox is nonzero, the caller's modifier
 * gains a clickable with no indication, padded by extraHitbox, so taps around the box also report
 * the inverted value through onCheckedChange.
 */
package com.lanvilin.ui.checkboxes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvilin.core.ui.R
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme

@Composable
fun GrayCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    extraHitbox: Dp = 0.dp,
) {
    // One color serves the checked, unchecked and all disabled states, so only the white checkmark
    // sets them apart.
    val checkboxColor = selrivelLightColorScheme.secondary
    // Enlarges the touch area around the checkbox without a ripple
    val checkboxModifier = if (extraHitbox != 0.dp) {
        // remember keeps the same interaction source across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // clickable comes before padding, so its area includes the padding band; with 8.dp extra
        // the tap target grows by 16.dp in each dimension.
        modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { onCheckedChange(!checked) }
            .padding(extraHitbox)
    } else {
        // With no extra hitbox, only the Checkbox's own click handling applies.
        modifier
    }
    // The box itself still calls onCheckedChange directly, so taps on the box and taps in the
    // padding both end up in the same callback.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = checkboxModifier,
        colors = CheckboxDefaults.colors(
            checkedColor = checkboxColor,
            uncheckedColor = checkboxColor,
            checkmarkColor = Color.White,
            disabledCheckedColor = checkboxColor,
            disabledIndeterminateColor = checkboxColor,
            disabledUncheckedColor = checkboxColor
        )
    )
}

@DensityPreviews
@Composable
private fun Preview() {
    GrayCheckbox(
        checked = true,
        onCheckedChange = {},
        extraHitbox = dimensionResource(R.dimen.checkbox_extra_hitbox_dp)
    )
}
