/*
 * Sends each received Throwable to CrashlyticsUtils.logThrowable, with no local log or rethrow.
 */
package com.lanvilin.gps_guidance.recorder

import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.functions.Consumer

internal object StartNavErrorLogger3 : Consumer<Throwable> {
    override fun accept(e: Throwable): Unit = CrashlyticsUtils.logThrowable(e)
}
