/*
 * Passes the first two point arrays from CalculatePassFunction to setABCurve and returns the
 * device's Int result.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import mobi.lanvilin.device.autosteer.AutosteerDevice

internal class CalculatePassCurveMapper(
        private val autosteer: AutosteerDevice
) : Function<Array<DoubleArray>, SingleSource<out Int>> {
    override fun apply(latLngs: Array<DoubleArray>): SingleSource<out Int> {
        // An array shorter than two throws, and entries after index 1 are ignored.
        val latLng1 = latLngs[0]
        val latLng2 = latLngs[1]
        return autosteer.setABCurve(latLng1, latLng2)
    }
}
