/*
 * RxJava Function that maps each AutosteerDevice to the CompletableSource its stopSteering()
 * returns, turning a device value into a completion.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import mobi.lanvilin.device.autosteer.AutosteerDevice

internal object StopSteeringMapper : Function<AutosteerDevice, CompletableSource> {
    override fun apply(it: AutosteerDevice): CompletableSource = it.stopSteering()
}
