/*
 * RxJava Consumer form of the same error reporting, sending each Throwable to
 * CrashlyticsUtils.logThrowable.
 */
package com.lanvilin.gps_guidance.recorder

import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.functions.Consumer

internal object StartNavErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        CrashlyticsUtils.logThrowable(e)
    }
}
