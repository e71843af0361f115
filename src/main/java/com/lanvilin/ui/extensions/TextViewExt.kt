/*
 * Small TextView helpers for copying the shown text to the clipboard and setting a start drawable.
 */
package com.lanvilin.ui.extensions

import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lanvilin.core.ui.R

fun TextView.copyTextWithConfirmationToast() {
    val copyText = text.toString().also { text ->
        context.copyToClipBoard(text)
    }
    // The raw string wraps the copied text in literal double quotes before formatting.
    context.toast(context.getString(R.string.common_copied_to_clipboard_format, """"$copyText""""))
}

fun TextView.setStartDrawable(@DrawableRes drawableId: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
}
