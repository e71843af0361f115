/*
 * Lays out the dialog's elements one under another in a ConstraintLayout. Each element links its
 * top to the bottom of the element before it with the medium padding, and its start and end to the
 * parent, which centres it horizontally. The function extends ConstraintLayoutScope, so it can
 * only be called inside a ConstraintLayout. The buttons share their row by equal weights.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Image, title, subtitle and the buttons of [InfoDialogWithImage], stacked top to bottom and
 * centred. Without a yes text only the no button is shown, across the whole row.
 */
@Composable
internal fun ConstraintLayoutScope.InfoDialogWithImageContent(
    image: Painter,
    title: String,
    subtitle: String,
    onYeasClick: () -> Unit,
    btnYesText: String?,
    btnNoText: String,
    onNoClick: () -> Unit,
) {
    // One reference per element, in the order they are chained from top to bottom.
    val (refImage, refTitle, refSubtitle, refButtons) = createRefs()
    val padding = PaddingsDefaults.paddingMedium

    Image(
        modifier = Modifier.constrainAs(refImage) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        },
        painter = image,
        contentDescription = "",
    )
    Text(
        modifier = Modifier
            .constrainAs(refTitle) {
                // The gap between each element and the one above it is the same medium padding.
                top.linkTo(refImage.bottom, padding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            .padding(horizontal = PaddingsDefaults.paddingMedium),
        text = title,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
    )
    Text(
        modifier = Modifier
            .constrainAs(refSubtitle) {
                top.linkTo(refTitle.bottom, padding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            .padding(horizontal = PaddingsDefaults.paddingMedium),
        text = subtitle,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The large padding separates the two buttons. The vertical padding adds space above and below
    // the row.
    Row(
        modifier = Modifier
            .constrainAs(refButtons) {
                top.linkTo(refSubtitle.bottom, padding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            .padding(vertical = PaddingsDefaults.paddingMedium),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each button has weight 1. With both buttons present they split the row's width equally
        // after the spacing. With only this button it takes the whole row.
        BeeOutlinedButton(
            onClick = onNoClick,
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.asb_button_height)),
            content = { Text(btnNoText) }
        )
        // The yes button exists only for a non-null btnYesText. Otherwise onYeasClick is never
        // attached to anything.
        btnYesText?.let {
            BeeButton(
                onClick = onYeasClick,
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.asb_button_height)),
                content = { Text(btnYesText) }
            )
        }
    }
}
