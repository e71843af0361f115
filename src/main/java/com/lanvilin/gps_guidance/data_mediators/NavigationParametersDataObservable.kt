/*
 * Exposes the coverage width as a stream of Double values.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable

@Suppress("unused")
interface NavigationParametersDataObservable {
    fun observeCoverageWidth(): Observable<Double>
}
