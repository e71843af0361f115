/*
 * Combines the steering flag with the error status into one status string. Any error's message
 * wins, so steering true with hasError true yields errorMessage. Otherwise steering picks the
 * translated enabled or disabled text.
 */
package com.lanvilin.gps_guidance.recorder

import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import io.reactivex.functions.BiFunction

internal object UnbindStatusMessage :
        BiFunction<Boolean, AutosteerErrorHandler.ErrorStatus, String> {

    override fun apply(steering: Boolean, errorStatus: AutosteerErrorHandler.ErrorStatus): String {
        return when {
            errorStatus.hasError -> errorStatus.errorMessage
            steering -> translate(R.string.as_status_enabled)
            else -> translate(R.string.as_status_disabled)
        }
    }
}
