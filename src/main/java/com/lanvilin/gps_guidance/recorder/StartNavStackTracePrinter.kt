/*
 * Prints each received Throwable's stack trace to standard error.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Consumer

internal object StartNavStackTracePrinter : Consumer<Throwable> {
    override fun accept(e: Throwable): Unit = e.printStackTrace()
}
