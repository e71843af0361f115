/*
 * Declares the autosteer contract. It exposes streams of steering status, steering state, errors,
 * current pass index, remote engage and parameters. It also offers Completable commands that
 * switch WiFi mode and start or stop steering.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.Completable
import io.reactivex.Observable
import mobi.lanvilin.device.autosteer.ParamObservable
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus

interface AutosteerProvider {

    val steeringStatus: Observable<SteeringStatus>
    val isSteering: Observable<Boolean>
    val autoSteerErrorStatus: Observable<AutosteerErrorHandler.ErrorStatus>
    fun getCurrentPassIndex(): Observable<Int>
    val remoteEngage: Observable<Any>
    val paramObservable: Observable<ParamObservable>
    val wifiStatus: Completable

    /**
     * Switch to WIFI client mode
     */
    fun setWifiClientMode(ssid: String, pass: String): Completable

    fun setWifiHotSpotMode(): Completable

    fun startSteering(): Completable

    fun stopSteering(): Completable
}
