/*
 * Compose dialogs for the boundary field screen: an info dialog with an image, a two-button alert,
 * and two full-screen numeric entry dialogs that host a MeasurementsInputView through AndroidView.
 * In each entry dialog, the view's change listener writes into a remembered double state. Every
 * way of closing (a system dismiss request, a press on the tinted backdrop Box, or the save strip)
 * sends that number to uiEvent as a BoundaryInnerEvent and then calls onDismiss. The offset dialog
 * sends the number as entered, while the area dialog first passes it through MetricConverter's
 * area converter. None of these dialogs hides itself: the caller must stop composing it, for
 * example from onNoClick or onDismiss.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

/**
 * Shows the image, texts and buttons inside a platform Dialog on a rounded background with medium
 * padding. A back press or an outside tap calls onNoClick, so dismissing counts as answering No.
 * btnYesText is nullable and is passed through unchanged.
 */
@Composable
fun InfoDialogWithImage(
    image: Painter,
    title: String,
    subtitle: String,
    btnYesText: String?,
    btnNoText: String,
    onYeasClick: () -> Unit,
    onNoClick: () -> Unit
) {
    Dialog(
        onDismissRequest = { onNoClick() }
    ) {
        ConstraintLayout(
            Modifier
                .wrapContentWidth()
                .background(MaterialTheme.colorScheme.background, MaterialTheme.shapes.large)
                .padding(PaddingsDefaults.paddingMedium)
        ) {
            InfoDialogWithImageContent(
                image = image,
                title = title,
                subtitle = subtitle,
                onYeasClick = onYeasClick,
                btnYesText = btnYesText,
                btnNoText = btnNoText,
                onNoClick = onNoClick
            )
        }
    }
}

/**
 * Material3 alert whose buttons call onYesClick and onNoClick. onDismissRequest defaults to an
 * empty lambda, so a back press or an outside tap does nothing unless the caller passes a handler
 * that removes the dialog.
 */
@Composable
fun BaseAlertDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    btnNoText: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    onDismissRequest: () -> Unit = {}
) {
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            BeeTextButton({ onYesClick() }) {
                Text(text = btnYesText)
            }
        },
        dismissButton = {
            BeeTextButton({ onNoClick() }) {
                Text(text = btnNoText)
            }
        },
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    )
}

/**
 * Lets the user edit an offset distance in the given lengthUnits. Whatever number the input view
 * last reported is sent as OnOffsetDistanceChange when the dialog closes, however it is closed.
 */
@Composable
fun OffsetMeasurementDialog(
    value: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so state is seeded from value only on first composition. A later change
    // to the value parameter resets neither this state nor the already-created input view.
    val state = remember {
        mutableDoubleStateOf(value)
    }
    // Turning off the platform default width lets the content Box fill the whole window, so the
    // tinted backdrop covers the screen instead of a narrow card.
    val properties = DialogProperties(
        usePlatformDefaultWidth = false
    )

    // A dismiss request also commits the current number, so a back press saves the edit rather
    // than cancelling it.
    Dialog(
        properties = properties,
        onDismissRequest = {
            uiEvent(BoundaryInnerEvent.OnOffsetDistanceChange(state.value))
            onDismiss()
        }
    ) {
        Box(
            modifier = Modifier
                .pointerInput(Unit) {
                    // onPress runs at press-down, not on release, and commits then dismisses
                    // exactly as the save strip does.
                    detectTapGestures(
                        onPress = {
                            uiEvent(BoundaryInnerEvent.OnOffsetDistanceChange(state.value))
                            onDismiss()
                        }
                    )
                }
                .background(colorResource(R.color.dialog_default_background_tint))
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = MaterialTheme.shapes.large
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // factory runs once and seeds the view with the original value. update runs on
                // each recomposition and reassigns the listener, which only copies each reported
                // number into state. If the user never edits, state keeps value and that is what
                // gets sent.
                AndroidView(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .height(dimensionResource(id = R.dimen.headland_measure_dialog_height)),
                    factory = { context ->
                        MeasurementsInputView(context).apply {
                            setNumber(value, lengthUnits, false)
                        }
                    },
                    update = { customInput ->
                        customInput.onValueChangeListener = {
                            state.value = it
                        }
                    })

                // Save strip with the same fixed width as the input view, coloured with the
                // primary colour and rounded only at the bottom so it closes off the card.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(
                                bottomStart = PaddingsDefaults.paddingMedium,
                                bottomEnd = PaddingsDefaults.paddingMedium
                            )
                        )
                        .clickable {
                            // The event is sent before onDismiss, so the value reaches the handler
                            // before the caller removes the dialog.
                            uiEvent(BoundaryInnerEvent.OnOffsetDistanceChange(state.value))
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.padding(vertical = PaddingsDefaults.paddingLarge),
                        text = stringResource(id = R.string.common_save),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

@DensityPreviews
@Composable
fun GpsFieldWarningDialogPreview() {
    ApplicationTheme {

    }
}

/**
 * Works like OffsetMeasurementDialog but takes no unit parameter and sends OnAreaChange. state
 * holds the number as the view reports it, and each commit converts it with
 * MetricConverter.getArea(context).fromUserSystem. For example, if the user enters 3, the event
 * carries fromUserSystem(3), not 3.
 */
@Composable
fun AreaMeasurementDialog(
    value: Double,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit,
) {
    // Read during composition so the commit lambdas below can build the area converter when they
    // run.
    val context = LocalContext.current
    val state = remember {
        mutableDoubleStateOf(value)
    }
    val properties = DialogProperties(
        usePlatformDefaultWidth = false
    )

    // As in the offset dialog, a dismiss request commits the converted area instead of discarding
    // it.
    Dialog(
        properties = properties,
        onDismissRequest = {
            uiEvent(BoundaryInnerEvent.OnAreaChange(MetricConverter.getArea(context).fromUserSystem(state.value)))
            onDismiss()
        }
    ) {
        Box(
            modifier = Modifier
                .pointerInput(Unit) {
                    // A press here commits and dismisses in the same order as the save strip: the
                    // converted event first, then onDismiss.
                    detectTapGestures(
                        onPress = {
                            uiEvent(BoundaryInnerEvent.OnAreaChange(MetricConverter.getArea(context).fromUserSystem(state.value)))
                            onDismiss()
                        }
                    )
                }
                .background(colorResource(R.color.dialog_default_background_tint))
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = MaterialTheme.shapes.large
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AndroidView(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .height(dimensionResource(id = R.dimen.headland_measure_dialog_height)),
                    factory = { context ->
                        MeasurementsInputView(context).apply {
                            // The unit is fixed here, unlike the offset dialog, which takes it
                            // from its caller. The extra AREA argument selects the view's area
                            // value type. value is given to the view as it arrives, without
                            // conversion.
                            setNumber(value, LengthUnits.INCHES, false, MeasurementsInputView.ValueType.AREA)
                        }
                    },
                    update = { customInput ->
                        customInput.onValueChangeListener = {
                            state.value = it
                        }
                    })

                // Save strip matching the offset dialog's strip in width, colour and shape. Only
                // its commit path differs.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(
                                bottomStart = PaddingsDefaults.paddingMedium,
                                bottomEnd = PaddingsDefaults.paddingMedium
                            )
                        )
                        .clickable {
                            // The conversion runs at commit time, so it uses the converter
                            // obtained from the context at that moment.
                            uiEvent(BoundaryInnerEvent.OnAreaChange(MetricConverter.getArea(context).fromUserSystem(state.value)))
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.padding(vertical = PaddingsDefaults.paddingLarge),
                        text = stringResource(id = R.string.common_save),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
