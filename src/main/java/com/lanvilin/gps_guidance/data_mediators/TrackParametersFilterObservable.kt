/*
 * Read side for low-speed mode, with the same Boolean type as the TrackParametersFilterEmitter
 * argument.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable

interface TrackParametersFilterObservable  {

    fun observeLowSpeedModeStatus(): Observable<Boolean>

}
