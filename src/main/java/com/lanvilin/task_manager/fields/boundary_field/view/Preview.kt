/*
 * Holds Compose previews for two dialog components, both wrapped in the application theme. The
 * first is a text alert dialog with long sample text and no-op callbacks. The second is a base
 * dialog whose body shows a field caption followed by an error row made of an icon and a message.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * Renders AlertDialogText with its positive button label taken from resources and every callback
 * left empty. The long multi-paragraph text shows how the dialog lays out and wraps a large body.
 */
@Composable
fun DialogPreview() {
    ApplicationTheme(
        content = {
            AlertDialogText(
                positiveBtnText = stringResource(R.string.imported_fields_dialog_btn_continue),
                positiveCallback = {},
                negativeCallback = {},
                text = "Lorem Ipsum is simply dummy text of the printing and typesetting industry. \n" +
                        "\n" +
                        "Lorem Ipsum has been the industry's standard dummy text " +
                        "ever since the 1500s, when an unknown printer took a " +
                        "galley of type and scrambled it to make a type specimen book. " +
                        "It has survived" + " not only five centuries, " +
                        "but also the leap into electronic typesetting, remaining essentially unchanged. " +
                        "It was popularised in the 1960s with the release of Letraset sheets containing " +
                        "Lorem Ipsum passages, and more recently with desktop publishing software like " +
                        "Aldus PageMaker including versions of Lorem Ipsum.",
                onDismiss = { }

            )
        }
    )
}

/**
 * Previews BaseAlertDialog with custom content: a column on a WhiteSmoke background, aligned to
 * the start. The yes, no and dismiss handlers are all empty.
 */
@Preview
@Composable
fun BaseAlertDialogPreview() {
    ApplicationTheme(
        content = {
            BaseAlertDialog(
                btnYesText = stringResource(R.string.imported_fields_dialog_btn_continue),
                onYesClick = {},
                onNoClick = {},
                content = {
                    Column(
                        modifier = customModifier.background(WhiteSmoke),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The caption comes from the first-name edit field resource of the
                        // personal profile dialog.
                        EditTextStyleM(title = R.string.personal_edit_profile_alert_dialog_first_name_edit_field_caption)
                        VerticalSpacer(dimens.paddingMSmall)
                        // The row centres the icon and the message vertically, so the icon stays
                        // level with the error text.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon reuses the caption string as its content description.
                            Icon(
                                LanvilinIcons.ErrorAlert,
                                tint = OrangePeel,
                                contentDescription = stringResource(R.string.personal_edit_profile_alert_dialog_first_name_edit_field_caption)
                            )
                            // The gap between the icon and the message uses the same dimension as
                            // the vertical spacer above.
                            Spacer(modifier = customModifier.width(dimens.paddingMSmall))
                            BodyLarge14Sp(
                                textAlign = TextAlign.Start,
                                title = R.string.personal_edit_profile_alert_dialog_first_name_edit_field_error,
                            )
                        }
                    }
                },
                onDismissRequest = { }

            )
        }
    )
}
