package com.lanvilin.ui.extensions

import android.app.Dialog

/**
 * Shows the dialog unless it is already showing, so a repeated call does not stack it.
 */
fun Dialog.showIfNotPresent() {
    if (!isShowing) show()
}
