/*
 * Matches a status when its short message equals the localized not-connected string, looked up
 * from the component's context on every call.
 */
package com.lanvilin.gps_guidance.recorder

import com.alvorix.lanvilin.R

internal class StartNavNotConnectedPredicate(
        private val transformer: StartNavTransformer
) : (AutosteerErrorHandler.ErrorStatus) -> Boolean {

    override fun invoke(it: AutosteerErrorHandler.ErrorStatus): Boolean {
        return it.shortErrorMessage ==
                transformer.component.context.getString(R.string.as_error_not_connected)
    }
}
