/*
 * Sealed event type whose only case is SwitchPassType.
 */
package com.lanvilin.gps_guidance.data_mediators

sealed class CurrentPassTypeEvent {
    data object SwitchPassType : CurrentPassTypeEvent()
}
