/*
 * Runs a reset-password request for an email through the task loader and reports the server's
 * response to the user.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.api.LanviLinApiHelper
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader
import com.alvorix.lanvilin.enums.ServerResponse

class RestorePasswordTask(val context: Context, val dialog: AlertDialog?) : BaseTaskLoader.OnTaskExecuteListeners {
    override fun OnBeforeExecute() {}

    override fun OnExecute(context: Context, vararg params: Any?): Any? {
        // params[0] must be the email as a String; any other type fails the cast.
        return LanviLinApiHelper.resetPasswordByEmail(params[0] as String)
    }

    override fun OnAfterExecute(result: Any) {
        // The result must be the ServerResponse returned by OnExecute, or the cast throws.
        val response = result as ServerResponse
        // On success, shows a confirmation and closes the reset dialog, if one was given.
        if (response == ServerResponse.SUCCESSFUL) {
            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.reset_password_success).translate())
                .setPositiveButton(android.R.string.ok, null)
                .show()
            dialog?.dismiss()
        } else {
            // ACCESS_DENIED is reported as user not found; every other non-success response is
            // shown as a server error.
            val errorStringId = if (response == ServerResponse.ACCESS_DENIED) {
                R.string.reset_password_user_not_found
            } else {
                R.string.reset_password_error_on_server
            }
            MessageToast.showToastInfo(context, context.getString(errorStringId).translate(), 1)
        }
    }

    override fun onURLError() {}

    override fun OnCancelExecute() {}
}
