/*
 * Passes only error statuses whose hasError flag is set, dropping statuses without an error.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Predicate

internal object StartNavErrorPredicate : Predicate<AutosteerErrorHandler.ErrorStatus> {
    override fun test(errorStatus: AutosteerErrorHandler.ErrorStatus): Boolean = errorStatus.hasError
}
