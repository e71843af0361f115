/*
 * Accepts the coverage width and pairs with NavigationParametersDataObservable.
 */
package com.lanvilin.gps_guidance.data_mediators

interface NavigationParametersDataReceiver {
    fun receiveCoverageWidth(coverageWidth: Double)
}
