/*
 * Write side paired with NavigationOpenGLDataObservable. The methods that take no argument
 * correspond to the Unit streams there.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern

import kotlin.Pair

interface NavigationOpenGLDataReceiver {
    fun receiveTrackRecordStatus(recording: Boolean)
    fun receiveCurrentImplementStatus(isImplementDown: Boolean)
    fun receiveImplementSwitchEvent()
    /**
     * The second element of the pair may be null.
     */
    fun receiveResetPattern(patternInfo: Pair<NavPattern, MultiHeadlandParam?>)
    fun receiveSaveTrack(trackName: String)
    fun receiveCancelRecording()
    fun receiveSwitchRouteMapManagerEvent(switchRouteMapManagerEntity: SwitchRouteMapManagerEntity)
}
