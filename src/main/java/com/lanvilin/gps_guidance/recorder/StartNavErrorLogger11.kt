/*
 * Logs each Throwable at error level with its stack trace under AS_TAG, then reports it to
 * CrashlyticsUtils.
 */
package com.lanvilin.gps_guidance.recorder

import android.util.Log
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.functions.Consumer

internal object StartNavErrorLogger11 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.e("AS_TAG", e.message, e)
        CrashlyticsUtils.logThrowable(e)
    }
}
