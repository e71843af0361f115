/*
 * Read side of track-recording and pattern events. It streams recording and implement status,
 * implement-switch and cancel signals that carry Unit, pattern resets with an optional
 * multi-headland parameter, save-track names and route-map-manager switches. It pairs with
 * NavigationOpenGLDataReceiver.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern

import io.reactivex.Observable

import kotlin.Pair
import kotlin.Unit

interface NavigationOpenGLDataObservable {
    fun observeTrackRecordStatus(): Observable<Boolean>
    fun observeCurrentImplementStatus(): Observable<Boolean>
    fun observeImplementSwitchEvent(): Observable<Unit>
    fun observeReceiveResetPattern(): Observable<Pair<NavPattern, MultiHeadlandParam?>>
    fun observeReceiveSaveTrack(): Observable<String>
    fun observeCancelTrackRecording(): Observable<Unit>
    fun observeSwitchRouteMapManagerEvent(): Observable<SwitchRouteMapManagerEntity>
}
