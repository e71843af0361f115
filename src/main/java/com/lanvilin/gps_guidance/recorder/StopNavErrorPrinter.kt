/*
 * RxJava Consumer that prints each received Throwable's stack trace and nothing more.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Consumer

internal object StopNavErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
