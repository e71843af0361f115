/*
 * Compose previews for three shared controls: each public preview wraps a private sample in
 * ApplicationTheme, and the samples give InfoButton, ConfirmButton and GeneralEditText fixed text.
 */
package com.lanvilin.task_manager.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * showSystemUi draws the preview inside a device frame with system bars.
 */
@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
fun InfoButtonPreview() {
    ApplicationTheme {
        InfoButtonView()
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
fun ConfirmButtonPreview() {
    ApplicationTheme {
        ConfirmButtonView()
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true,
)
@Composable
fun GeneralEditTextPreview() {
    ApplicationTheme {
        GeneralEditTextView()
    }
}

@Composable
private fun InfoButtonView() {
    InfoButton(text = "Info")
}

@Composable
private fun ConfirmButtonView() {
    // The empty onClick makes taps do nothing here.
    ConfirmButton(text = "Confirm", onClick = {})
}

@Composable
private fun GeneralEditTextView() {
    GeneralEditText(value = "Field name", hint = "Name")
}
