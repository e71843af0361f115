/*
 * Forwards every received Throwable to CrashlyticsUtils.logThrowable; nothing is logged locally or
 * rethrown here.
 */
package com.lanvilin.gps_guidance.recorder

import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.functions.Consumer

internal object OnUnbindErrorLogger2 : Consumer<Throwable> {
    override fun accept(e: Throwable): Unit = CrashlyticsUtils.logThrowable(e)
}
