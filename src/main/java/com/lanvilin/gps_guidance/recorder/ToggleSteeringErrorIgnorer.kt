/*
 * RxJava Consumer that discards every Throwable it receives, with no logging.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.functions.Consumer

internal object ToggleSteeringErrorIgnorer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }

}
