package com.lanvilin.ui.dialogs.inactivity_safety_dialog

/**
 * This enum represents the reason why the inactivity dialog should be
 * closed by force
 */
internal enum class InactivityDialogForceCloseReason {
    /** Runs the "I'm here" callback and hides the dialog */
    ImHere,

    /** Runs the "Disengage" callback and hides the dialog */
    Disengage
}
