/*
 * The dialog's two pages: sync-date details, then the unsynced-data warning.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

enum class SignOutDialogSteps {
    UPDATE_SYNC_DATE, WARNING
}
