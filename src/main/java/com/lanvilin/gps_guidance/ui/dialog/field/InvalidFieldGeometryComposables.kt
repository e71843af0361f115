/*
 * Builds the Compose dialogs and the inline banner shown when a field's geometry is invalid.
 * InvalidTrackFieldGeometryDialog takes a DialogType and passes it to TipsList,
 * negativeButtonStringResource and positiveButtonStringResource, which pick the tips and button
 * labels. CREATING_GPS_FIELD is the only type with its own branch; the other three types share
 * one. GpsFieldWarningDialog is a variant with fixed text and its own tips, and every tip list is
 * built from TipRow. No composable here holds state, so the caller keeps each dialog on screen by
 * composing it and learns the user's choice only through the onPositive, onNegative and
 * onDismissRequest callbacks.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.window.Dialog

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes

import com.alvorix.lanvilin.R

/**
 * Lays out a header image over a padded body with a title, a scrollable description with tips, and
 * a right-aligned button row. The DialogType is the only input that changes what is shown.
 */
@Composable
fun InvalidTrackFieldGeometryDialog(
    dialogType: InvalidFieldGeometryDialog.DialogType,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    // onDismissRequest defaults to a no-op, so a back press or an outside tap fires the callback
    // but changes nothing unless the caller supplies a handler that stops composing the dialog.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        // The rounded surface background is drawn here. The image below clips its own top corners
        // to match, because the Column itself is not clipped.
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(Constants.roundRadius)
                )
        ) {
            // The null content description marks the image as decorative. Only the top corners are
            // rounded, so the image sits flush with the container's rounded top edge while its
            // bottom edge meets the body squarely.
            Image(
                painterResource(R.drawable.im_invalid_field_geometry),
                null,
                Modifier
                    .clip(
                        RoundedCornerShape(
                            topStart = Constants.roundRadius,
                            topEnd = Constants.roundRadius
                        )
                    ),
                contentScale = ContentScale.Fit
            )
            Column(
                Modifier.padding(LocalSizes.current.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
            ) {
                Text(
                    stringResource(R.string.invalid_field_geometry_dialog_title),
                    style = MaterialTheme.typography.titleMedium
                )
                // This is the only weighted child in its Column, so the 0.6 value does not scale
                // it down. It is measured against all the height left after the title and buttons,
                // and fill = false lets it be shorter when the text is short. Long text therefore
                // scrolls here while the title and buttons stay visible.
                Column(
                    Modifier
                        .weight(0.6f, false)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        buildAnnotatedString {
                            // The explicit space joins the plain first sentence to the bold second
                            // part, so neither string resource needs to carry a leading or
                            // trailing space.
                            append(stringResource(R.string.invalid_field_geometry_dialog_description_1))
                            append(" ")
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(R.string.invalid_field_geometry_dialog_description_2))
                            }
                        },
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        stringResource(R.string.invalid_field_geometry_dialog_tips_title),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The description, tips title and tips list all scroll together inside the
                    // weighted Column.
                    TipsList(dialogType)
                }
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        LocalSizes.current.paddingMedium,
                        Alignment.End
                    )
                ) {
                    // With Alignment.End, the outlined negative button sits to the left of the
                    // filled positive button, and both hug the right edge.
                    BeeOutlinedButton({ onNegative() }) {
                        Text(stringResource(negativeButtonStringResource(dialogType)))
                    }
                    BeeButton({ onPositive() }) {
                        Text(stringResource(positiveButtonStringResource(dialogType)))
                    }
                }
            }
        }
    }
}

/**
 * Every DialogType currently maps to the same "continue" label. The when is an expression with no
 * else branch, so a new DialogType value will not compile until it is listed here.
 */
internal fun negativeButtonStringResource(dialogType: InvalidFieldGeometryDialog.DialogType) =
    when (dialogType) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
        -> R.string.common_continue
    }

/**
 * Example: CREATING_GPS_FIELD gives R.string.common_recreate, while CREATING_MANUAL_FIELD,
 * EDITING_MANUAL_FIELD and TRACK_FIELD_PARAMETER all give R.string.common_edit_now. As with the
 * negative label, a new type must be added here before the code compiles.
 */
internal fun positiveButtonStringResource(dialogType: InvalidFieldGeometryDialog.DialogType) =
    when (dialogType) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
        -> R.string.common_recreate

        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
        -> R.string.common_edit_now
    }

/**
 * Renders the GPS-creation variant with empty callbacks and the default dismiss handler.
 */
@Composable
fun InvalidTrackFieldGeometryDialogPreview() {
    ApplicationTheme {
        InvalidTrackFieldGeometryDialog(
            InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            {},
            {}
        )
    }
}

/**
 * Unlike InvalidTrackFieldGeometryDialog, this dialog has no header image, applies its padding on
 * the same Column that draws the background, and uses fixed labels. Those labels match what the
 * CREATING_GPS_FIELD type resolves to: "continue" on the negative button and "recreate" on the
 * positive one.
 */
@Composable
fun GpsFieldWarningDialog(
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(Constants.roundRadius)
                )
                .padding(LocalSizes.current.paddingLarge),
            verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
        ) {
            Text(
                stringResource(R.string.common_warning),
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                stringResource(R.string.gps_field_geometry_warning_dialog_description),
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                stringResource(R.string.invalid_field_geometry_dialog_tips_title),
                style = MaterialTheme.typography.bodyMedium
            )
            // The tips offer web editing and assistance only. Recreating is offered through the
            // positive button instead.
            GpsFieldCaseTips()
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    LocalSizes.current.paddingMedium,
                    Alignment.End
                )
            ) {
                BeeOutlinedButton({ onNegative() }) {
                    Text(stringResource(R.string.common_continue))
                }
                BeeButton({ onPositive() }) {
                    Text(stringResource(R.string.common_recreate))
                }
            }
        }
    }
}

/**
 * Shows the warning dialog with no-op callbacks under the shared DensityPreviews annotation.
 */
@DensityPreviews
@Composable
fun GpsFieldWarningDialogPreview() {
    ApplicationTheme {
        GpsFieldWarningDialog({}, {})
    }
}

@Composable
fun InvalidGeometryWarningPreview() {
    ApplicationTheme {
        InvalidGeometryWarning()
    }
}

/**
 * An inline banner rather than a dialog: a full-width row with a warning icon and a text line on a
 * rounded, tinted background. It takes no parameters and has no callbacks.
 */
@Composable
fun InvalidGeometryWarning() {
    Row(
        Modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.invalid_geometry_warning_background),
                RoundedCornerShape(Constants.roundRadius)
            )
            .padding(LocalSizes.current.paddingLarge),
        horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is tinted with the warning color, separate from the banner's background color,
        // and sized square from Constants.warningIconSize.
        Icon(
            painterResource(R.drawable.ic_error_attention),
            null,
            Modifier
                .width(Constants.warningIconSize)
                .height(Constants.warningIconSize),
            colorResource(R.color.invalid_geometry_warning)
        )
        Text(
            stringResource(R.string.invalid_field_geometry_warning),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Chooses the tip set from the dialog type. GPS creation gets three tips (recreate, edit in web,
 * ask for assistance), and every other type gets two (edit manually, ask for assistance).
 */
@Composable
private fun TipsList(type: InvalidFieldGeometryDialog.DialogType) {
    when (type) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD -> CreatingGpsFieldTips()
        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
        -> OtherCaseTips()
    }
}

/**
 * The order of the rows here is the order the user sees. The recreate tip comes first.
 */
@Composable
private fun CreatingGpsFieldTips() =
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
    ) {
        TipRow(
            R.drawable.ic_navi_grid_navigation,
            R.string.invalid_field_geometry_dialog_tip_recreate_field
        )
        TipRow(R.drawable.ic_edit, R.string.invalid_field_geometry_dialog_tip_edit_field_in_web)
        TipRow(
            R.drawable.ic_help_feedback,
            R.string.invalid_field_geometry_dialog_tip_ask_assistance
        )
    }

/**
 * Shared by the manual-creation, manual-editing and track-parameter types, none of which offers a
 * recreate tip.
 */
@Composable
private fun OtherCaseTips() =
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
    ) {
        TipRow(R.drawable.ic_edit, R.string.invalid_field_geometry_dialog_tip_edit_field_manualy)
        TipRow(
            R.drawable.ic_help_feedback,
            R.string.invalid_field_geometry_dialog_tip_ask_assistance
        )
    }

/**
 * This list carries its own verticalScroll because GpsFieldWarningDialog has no scrolling wrapper
 * around its body.
 */
@Composable
private fun GpsFieldCaseTips() =
    Column(
        Modifier
            .verticalScroll(
                rememberScrollState()
            ),
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
    ) {
        TipRow(R.drawable.ic_edit, R.string.invalid_field_geometry_dialog_tip_edit_field_in_web)
        TipRow(
            R.drawable.ic_help_feedback,
            R.string.invalid_field_geometry_dialog_tip_ask_assistance
        )
    }

/**
 * Draws one tip as an icon plus text. Both are passed in as resource ids, and the Int type accepts
 * any id, so the caller must supply a drawable id and a string id respectively.
 */
@Composable
private fun TipRow(iconRes: Int, textRes: Int) =
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative (null description), sized square from Constants.tipIconSize and
        // tinted with the accent color, whatever colors the drawable itself contains.
        Icon(
            painterResource(iconRes),
            null,
            Modifier
                .width(Constants.tipIconSize)
                .height(Constants.tipIconSize),
            colorResource(R.color.Smooch_accent)
        )
        Text(
            stringResource(textRes),
            style = MaterialTheme.typography.bodyMedium
        )
    }
