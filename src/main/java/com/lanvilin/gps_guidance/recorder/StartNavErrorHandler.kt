/*
 * Kotlin function type that reports each Throwable it receives through
 * CrashlyticsUtils.logThrowable.
 */
package com.lanvilin.gps_guidance.recorder

import com.alvorix.lanvilin.utils.CrashlyticsUtils

internal object StartNavErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashlyticsUtils.logThrowable(e)
    }
}
