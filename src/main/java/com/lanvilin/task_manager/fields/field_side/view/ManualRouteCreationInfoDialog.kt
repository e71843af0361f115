/*
 * Shows two modal help dialogs for manual route creation, each with two steps. Each dialog keeps
 * its own remembered step value, BASIC or LEARN_MORE, and every part of the card (image, title,
 * body, both button labels and both click handlers) branches on that value.
 * ManualCreationFaqDialog also branches on the building mode to choose the BASIC-step content.
 * ManualCreationGreetingDialog takes no mode and walks through straight content, then copy-side
 * content. In both dialogs, the tonal button either closes or steps back, the filled button either
 * steps forward or closes, and the dialog hands all closing to the caller through onDismiss.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Help dialog for the given building mode. On BASIC it shows the image, title and body for that
 * mode. On LEARN_MORE it shows a move-points image that still depends on the mode, with a title
 * and body shared by both modes. The dialog never hides itself: the caller must remove it from
 * composition when onDismiss fires. Example: it opens on BASIC; "Learn more" switches to
 * LEARN_MORE; "Previous" goes back to BASIC; "Close" on either step calls onDismiss.
 */
@Composable
internal fun ManualCreationFaqDialog(
    mode: ManualRouteCreationBuildingMode,
    onDismiss: () -> Unit,
) {
    // The step lives in remember, so it survives recomposition but starts again at BASIC each time
    // the dialog enters composition. The mode is not a key here, so a change of mode while the
    // dialog is shown keeps the current step and only swaps the mode-dependent content.
    var dialogStep by remember { mutableStateOf(ManualRouteCreationDialogSteps.BASIC) }

    // Only the default width is changed in DialogProperties, so back press and taps outside the
    // card still close the dialog. Both paths go to onDismiss on either step, and neither one
    // steps back.
    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        // The card wraps its content. Its container colour is set to the theme surface instead of
        // the card default, which gives the dialog a plain surface background.
        Card(
            modifier = Modifier.wrapContentSize(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            // All children share one fixed width taken from a dimension resource. The header image
            // is sized to that same width, so the image and the text block line up edge to edge.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(dimensionResource(R.dimen.asb_common_dialog_width)),
                verticalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                //title image
                Image(
                    painter = painterResource(when (dialogStep) {
                        // The nested when is used as an expression over both enums, so the
                        // compiler requires every combination to be covered. A new mode or step
                        // will not compile until an image is added here and in every other when
                        // block in this function.
                        ManualRouteCreationDialogSteps.BASIC -> when (mode) {
                            ManualRouteCreationBuildingMode.STRAIGHT -> R.drawable.ic_manual_route_creation_straight_basic
                            ManualRouteCreationBuildingMode.COPY_SIDE -> R.drawable.ic_manual_route_creation_copy_side_basic
                        }
                        // The second step still chooses its image by mode, even though its title
                        // and body below are the same for both modes.
                        ManualRouteCreationDialogSteps.LEARN_MORE -> when (mode) {
                            ManualRouteCreationBuildingMode.STRAIGHT -> R.drawable.ic_manual_route_creation_straight_moving_points
                            ManualRouteCreationBuildingMode.COPY_SIDE -> R.drawable.ic_manual_route_creation_copy_side_moving_points
                        }
                    }),
                    contentDescription = null,
                    modifier = Modifier.size(
                        dimensionResource(R.dimen.asb_common_dialog_width),
                        dimensionResource(R.dimen.whats_new_image_height)
                    ),
                    contentScale = ContentScale.FillBounds
                )
                //title
                Text(
                    text = when (dialogStep) {
                        // The title depends on the mode only on the first step.
                        ManualRouteCreationDialogSteps.BASIC -> {
                            when (mode) {
                                ManualRouteCreationBuildingMode.STRAIGHT -> stringResource(R.string.manual_route_creation_straight_dialog_title)
                                ManualRouteCreationBuildingMode.COPY_SIDE -> stringResource(R.string.manual_route_creation_copy_side_dialog_title)
                            }
                        }
                        // One move-points title serves both modes on the second step.
                        ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_move_points_title)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(R.dimen.asb_default_margin)),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                //content
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(2f, true)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The enclosing column has weight 2 with fill, while the button row below has
                    // weight 1 without fill. As a result, the body claims the space left after the
                    // image, title and buttons, and it scrolls vertically when the text is taller
                    // than that space, so the buttons stay visible.
                    Text(
                        text = when (dialogStep) {
                            ManualRouteCreationDialogSteps.BASIC -> {
                                when (mode) {
                                    ManualRouteCreationBuildingMode.STRAIGHT -> stringResource(R.string.manual_route_creation_straight_dialog_body)
                                    ManualRouteCreationBuildingMode.COPY_SIDE -> stringResource(R.string.manual_route_creation_copy_side_dialog_body)
                                }
                            }
                            // On the second step the body does not depend on the mode, which
                            // matches the title.
                            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_maove_points_body)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = PaddingsDefaults.paddingLarge),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                //buttons
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f, false)
                        .padding(horizontal = PaddingsDefaults.paddingMedium, vertical = PaddingsDefaults.paddingSmall),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer takes up the free width in the row and pushes both
                    // buttons to its end edge.
                    Spacer(modifier = Modifier.weight(1f, true))
                    // The secondary action depends on the step: on BASIC it closes the dialog, and
                    // on LEARN_MORE it returns to BASIC without closing. Its label below must stay
                    // in step with these branches.
                    BeeTonalButton(
                        onClick = {
                            when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    // The dialog keeps no visibility flag of its own, so closing
                                    // means asking the caller to stop showing it.
                                    onDismiss()
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    // Assigning the state triggers recomposition, and every when
                                    // block then shows the BASIC content again.
                                    dialogStep = ManualRouteCreationDialogSteps.BASIC
                                }
                            }
                        },
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
                    ) {
                        // The labels mirror the click branches: "close" on BASIC, "previous" on
                        // LEARN_MORE.
                        Text(
                            text = when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    stringResource(R.string.common_close)
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    stringResource(R.string.common_previous)
                                }
                            },
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The primary action moves from BASIC to LEARN_MORE and closes on LEARN_MORE.
                    // This means the dialog also has a close action on its last step.
                    BeeButton(
                        onClick = {
                            when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    dialogStep = ManualRouteCreationDialogSteps.LEARN_MORE
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    onDismiss()
                                }
                            }
                        },
                    ) {
                        // The labels mirror the primary click branches: "learn more" leads to the
                        // second step, and "close" ends the dialog there.
                        Text(
                            text = when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    stringResource(R.string.common_learn_more)
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    stringResource(R.string.common_close)
                                }
                            },
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Two-step introduction dialog that takes no building mode. BASIC shows the straight-mode image,
 * title and body, and LEARN_MORE shows the copy-side ones, so stepping forward walks through both
 * modes in turn. Its layout, weights and button wiring match ManualCreationFaqDialog. Only the
 * content mapping, the button labels and the explicit text colours differ.
 */
@Composable
internal fun ManualCreationGreetingDialog(
    onDismiss: () -> Unit,
) {
    // This step state is separate from the FAQ dialog's state and also starts at BASIC each time
    // the dialog enters composition.
    var dialogStep by remember { mutableStateOf(ManualRouteCreationDialogSteps.BASIC) }

    // As in the FAQ dialog, back press and outside taps call onDismiss on either step, so the user
    // can leave the introduction from any point.
    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        Card(
            modifier = Modifier.wrapContentSize(),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(dimensionResource(R.dimen.asb_common_dialog_width)),
                verticalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                //title image
                Image(
                    painter = painterResource(when (dialogStep) {
                        // Here the step alone picks the image: the straight basic image first,
                        // then the copy-side basic image.
                        ManualRouteCreationDialogSteps.BASIC -> R.drawable.ic_manual_route_creation_straight_basic
                        ManualRouteCreationDialogSteps.LEARN_MORE -> R.drawable.ic_manual_route_creation_copy_side_basic
                    }),
                    contentDescription = null,
                    modifier = Modifier.size(
                        dimensionResource(R.dimen.asb_common_dialog_width),
                        dimensionResource(R.dimen.whats_new_image_height)
                    ),
                    contentScale = ContentScale.FillBounds
                )
                //title
                Text(
                    text = when (dialogStep) {
                        // The titles reuse the per-mode titles of the FAQ dialog, one per step,
                        // instead of the move-points title.
                        ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.manual_route_creation_straight_dialog_title)
                        ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_copy_side_dialog_title)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = dimensionResource(R.dimen.asb_default_margin)),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                //content
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(2f, true)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The body follows the same mapping as the title, and its text colour is set
                    // explicitly to onSurface so that it matches the surface container.
                    Text(
                        text = when (dialogStep) {
                            ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.manual_route_creation_straight_dialog_body)
                            ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_copy_side_dialog_body)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = PaddingsDefaults.paddingLarge),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                //buttons
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f, false)
                        .padding(horizontal = PaddingsDefaults.paddingMedium, vertical = PaddingsDefaults.paddingSmall),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The spacer pushes both buttons to the end of the row, as in the FAQ dialog.
                    Spacer(modifier = Modifier.weight(1f, true))
                    // On BASIC this button skips the whole introduction by calling onDismiss, and
                    // on LEARN_MORE it steps back. The label below changes between "skip" and
                    // "previous" to match.
                    BeeTonalButton(
                        onClick = {
                            when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    onDismiss()
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    dialogStep = ManualRouteCreationDialogSteps.BASIC
                                }
                            }
                        },
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
                    ) {
                        // Both button labels here are coloured with the theme secondary colour,
                        // which the FAQ dialog does not set.
                        Text(
                            text = when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    stringResource(R.string.common_skip)
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    stringResource(R.string.common_previous)
                                }
                            },
                            color = MaterialTheme.colorScheme.secondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // The primary button advances to the copy-side step and closes the dialog from
                    // there. Example: "Next" moves to LEARN_MORE, and "Close" then calls
                    // onDismiss.
                    BeeButton(
                        onClick = {
                            when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    dialogStep = ManualRouteCreationDialogSteps.LEARN_MORE
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    onDismiss()
                                }
                            }
                        },
                    ) {
                        // The labels match the primary click branches: "next" on BASIC and "close"
                        // on LEARN_MORE.
                        Text(
                            text = when (dialogStep) {
                                ManualRouteCreationDialogSteps.BASIC -> {
                                    stringResource(R.string.common_next)
                                }
                                ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                    stringResource(R.string.common_close)
                                }
                            },
                            color = MaterialTheme.colorScheme.secondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
