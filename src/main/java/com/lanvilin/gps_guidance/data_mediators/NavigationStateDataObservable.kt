/*
 * Read side of navigation state, made up of Boolean flag streams plus one stream of Double arrays
 * for additional point displacement.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable

@Suppress("unused")
interface NavigationStateDataObservable {
    fun observeIsMovesBackwards(): Observable<Boolean>
    fun observeIsReturnToPass(): Observable<Boolean>
    fun observeIsAutosteerEnabled(): Observable<Boolean>
    fun observeIsNavigating(): Observable<Boolean>
    fun observeCancelBackwardsEvent(): Observable<Boolean>
    fun observeAdditionalPointDisplacement(): Observable<Array<Double>>
}
