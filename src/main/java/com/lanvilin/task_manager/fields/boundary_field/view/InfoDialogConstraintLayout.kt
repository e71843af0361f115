/*
 * Renders a confirmation-style dialog body inside a caller-supplied ConstraintLayoutScope: an
 * image, a bold title, a subtitle and a row of one or two buttons, stacked top to bottom. Calling
 * the instance resets the scope, rebuilds the constraint references and places each element
 * relative to the one above it. It then reports through a callback when the scope's helper state
 * changed during that rebuild, so the owner of the scope can react.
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
 * Holds the content and click handlers for one dialog; the shared scope is owned by the caller,
 * and this class only writes into it while invoke runs.
 */
class InfoDialogConstraintLayout(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val image: Painter,
    private val title: String,
    private val subtitle: String,
    private val onNoClick: () -> Unit,
    private val btnYesText: String?,
    private val btnNoText: String,
    private val onYeasClick: () -> Unit,
) {
    /**
     * Operator invoke lets a caller use an instance as a composable call, for example dialog(),
     * inside the ConstraintLayout that owns the scope.
     */
    @Composable
    operator fun invoke() {
        // Remember the helpers hash before rebuilding the layout to detect changes afterwards
        val helpersHashCode = scope.helpersHashCode
        // Clears references and helpers recorded by the previous composition so that createRefs
        // below starts fresh instead of adding to the old state.
        scope.reset()
        with(scope) {
            // The four references must be created before any constrainAs call, because each
            // element's constraints point at the reference of the element above it.
            val (refImage, refTitle, refSubtitle, refButtons) = createRefs()
            val padding = PaddingsDefaults.paddingMedium

            // Изображение
            Image(
                modifier = Modifier.constrainAs(refImage) { imageConstraints() },
                painter = image,
                contentDescription = "",
            )

            // Заголовок
            Text(
                modifier = Modifier
                    .constrainAs(refTitle) { titleConstraints(refImage, padding) }
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                text = title,
                style = MaterialTheme.typography.titleMedium
                    .copy(fontWeight = FontWeight.Bold),
            )

            // Описание
            Text(
                modifier = Modifier
                    .constrainAs(refSubtitle) {
                        // The subtitle is anchored to the title, not the image, so it follows the
                        // title's height.
                        subtitleConstraints(refTitle, padding)
                    }
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
            )

            // Кнопки
            Row(
                modifier = Modifier
                    .constrainAs(refButtons) {
                        // The button row hangs off the subtitle, which closes the image, title,
                        // subtitle, buttons chain.
                        buttonRowConstraints(refSubtitle, padding)
                    }
                    .padding(vertical = PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(
                    PaddingsDefaults.paddingLarge
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The No button is always drawn; with weight 1f it fills the whole row when it is
                // alone.
                BeeOutlinedButton(
                    onClick = onNoClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.asb_button_height)),
                    content = {
                        noButtonLabel(btnNoText)
                    },
                    contentPadding = PaddingValues(
                        vertical = PaddingsDefaults.paddingSmall, horizontal = 0.dp
                    )
                )
                // A null Yes label drops the second button entirely, leaving a single-button
                // dialog; with a label, both buttons take equal halves of the row.
                btnYesText?.let {
                    BeeButton(
                        onClick = onYeasClick,
                        modifier = Modifier
                            .weight(1f)
                            .height(dimensionResource(R.dimen.asb_button_height)),
                        content = {
                            yesButtonLabel(btnYesText)
                        }
                    )
                }
            }
        }

        // The callback fires only when the rebuild actually changed the helper hash, so an
        // unchanged layout never triggers it.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
