/*
 * Describes each screen of the sync dialog as a fixed set of texts and flags, all resolved from
 * Resources when the state is built, so a view only copies fields across. A null details, toggle
 * or action text means that part has nothing to show, and a new state must be built to change any
 * text.
 */
package com.lanvilin.task_manager.user

import android.content.res.Resources
import com.alvorix.lanvilin.R

internal sealed class DialogState(
    val title: String,
    val message: String,
    val progressVisible: Boolean,
    val details: String?,
    val toggleDetails: String?,
    val actionName: String?,
    val logInVisible: Boolean = false
) {

    /**
     * count is exposed as a property next to the texts; the message string is read as is.
     */
    class ReadyToSync(res: Resources, val count: Int) : DialogState(
        title = res.getString(R.string.sync_now),
        message = res.getString(R.string.sync_unsync_data_count),
        progressVisible = false,
        details = null,
        toggleDetails = null,
        actionName = res.getString(R.string.sync),
        logInVisible = false
    )

    class ErrorNoInternet(res: Resources) : DialogState(
        title = res.getString(R.string.sync_now),
        message = res.getString(R.string.sync_error_no_internet),
        progressVisible = false,
        details = null,
        toggleDetails = null,
        actionName = res.getString(R.string.common_retry),
        logInVisible = false
    )

    /**
     * The only state with progressVisible true and the only one with no action text.
     */
    class SyncInProgress(res: Resources) : DialogState(
        title = res.getString(R.string.synchronization),
        message = res.getString(R.string.sync_progress_message),
        progressVisible = true,
        details = null,
        toggleDetails = null,
        actionName = null,
        logInVisible = false
    )

    /**
     * The message gets the capitalized retry label and the support contact as its two format
     * arguments, in that order. The more toggle appears only when errorDetails is not null;
     * details stay hidden.
     */
    class ErrorCollapsed(res: Resources, supportContact: String, val errorDetails: String?) :
        DialogState(
            title = res.getString(R.string.sync_now),
            message = String.format(
                res.getString(R.string.sync_error_general),
                res.getString(R.string.common_retry).capitalize(),
                supportContact
            ),
            progressVisible = false,
            details = null,
            toggleDetails = errorDetails?.let { res.getString(R.string.more) },
            actionName = res.getString(R.string.common_retry),
            logInVisible = false
        )

    /**
     * Differs from ErrorCollapsed only in filling details from errorDetails and labelling the
     * toggle less instead of more.
     */
    class ErrorExpanded(res: Resources, supportContact: String, val errorDetails: String?) :
        DialogState(
            title = res.getString(R.string.sync_now),
            message = String.format(
                res.getString(R.string.sync_error_general),
                res.getString(R.string.common_retry).capitalize(),
                supportContact
            ),
            progressVisible = false,
            details = String.format(
                res.getString(R.string.sync_error_details),
                errorDetails
            ),
            toggleDetails = errorDetails?.let { res.getString(R.string.less) },
            actionName = res.getString(R.string.common_retry),
            logInVisible = false
        )

    /**
     * The only state with logInVisible true; it shows errorDetails unformatted, offers no toggle,
     * and its action is the log in label.
     */
    class ErrorAuthorization(res: Resources, val errorDetails: String?) : DialogState(
        title = res.getString(R.string.sync_now),
        message = res.getString(R.string.sync_authorization_error),
        progressVisible = false,
        details = errorDetails,
        toggleDetails = null,
        actionName = res.getString(R.string.fragment_sign_in_log_in),
        logInVisible = true
    )
}
