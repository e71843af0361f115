/*
 * Lets a parent fragment react whenever the safety dialog is dismissed.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.content.DialogInterface

interface OnAutosteerSafetyDialogDismissListener {
    fun onSafetyDialogDismiss(dialog: DialogInterface)
}
