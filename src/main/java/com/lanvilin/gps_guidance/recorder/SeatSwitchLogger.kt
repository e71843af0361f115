/*
 * Writes each received seat switch value to the debug log under the AS_TAG tag.
 */
package com.lanvilin.gps_guidance.recorder

import android.util.Log
import io.reactivex.functions.Consumer

internal object SeatSwitchLogger : Consumer<Double> {
    override fun accept(d: Double) {
        Log.d("AS_TAG", "seatSwitchValue = $d")
    }
}
