/*
 * Accepts work-area and lazy work-area values, and each method pairs with a
 * FieldWorkAreaDataObserver stream.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity

@Suppress("unused")
interface FieldWorkAreaDataReceiver {
    fun receiveWorkArea(workArea: FieldWorkAreaEntity)
    fun receiveWorkLazyArea(workArea: FieldWorkAreaEntity)
}
