/*
 * Write side paired with NavigationStateDataObservable, where each method takes the value for the
 * matching stream.
 */
package com.lanvilin.gps_guidance.data_mediators

@Suppress("unused")
interface NavigationStateDataReceiver {
    fun receiveIsMovesBackwards(isMovesBackwards: Boolean)
    fun receiveIsReturnToPass(isReturnToPass: Boolean)
    fun receiveIsAutosteerEnabled(isAutosteerEnabled: Boolean)
    fun receiveIsNavigating(isNavigating: Boolean)
    fun receiveCancelBackwardsEvent(isCancel: Boolean)
    fun receiveAdditionalPointDisplacement(additionalPointDisplacement: Array<Double>)
}
